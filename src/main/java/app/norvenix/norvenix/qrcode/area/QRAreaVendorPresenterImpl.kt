/*
 * Fetches one area's vendors for the cached user and reports to the view: loading first, then the
 * vendor list when the response has success and code 672, otherwise an error text.
 */
package app.norvenix.norvenix.qrcode.area

import app.norvenix.norvenix.model.qrcode.area.ResponseVendorArea
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class QRAreaVendorPresenterImpl(private var areaView: QRAreaContract.QRAreaView) : QRAreaContract.QRAreaPresenter
{
    override fun getVendors(area: String)
    {
        areaView.showLoading()

        // The user id comes from Cache, the area from the caller.
        val call = RestManager.getRestService().getVendorList(Cache.getUserInfo().uRefId, area)

        RestManager.sendNetworkRequest(call, object : OnResponseHandler<ResponseVendorArea>
        {
            override fun onSuccess(response: ResponseVendorArea, url: String)
            {
                // Any other success or code value, or a reply with no vendor list, shows the fixed
                // "No Vendors Found" text.
                if (response.success!! && response.code != null && response.code == 672)
                {
                    if(response.data != null && response.data!!.vendor != null)
                    {
                        areaView.showVendorList(response.data!!.vendor!!)
                    }
                    else
                    {
                        areaView.showError("No Vendors Found")
                    }
                }
                else
                {
                    areaView.showError("No Vendors Found")
                }
            }

            override fun onFailure(apiError: APIError)
            {
                // Transport or API failures show APIError's message instead.
                areaView.showError(apiError.message())
            }

        })
    }
}
