/*
 * Drives the voucher screen by turning two server calls into calls on the view it is given. Each
 * public method first puts the view into a loading state, then sends one request through
 * RestManager with the cached user's uRefId and routes the reply to either a result method or an
 * error method. The view is expected to leave its loading state from whichever result method is
 * called.
 */
package app.norvenix.norvenix.Vouchers

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.voucher.ResponseGetVouchers
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class VoucherPresenterImpl(private val voucherView: VoucherContract.VoucherView) :
    VoucherContract.VoucherPresenter {

    /**
     * vRefId is passed to the request unchanged, null included. The reply's success flag alone
     * picks between showing msg with points and showing msg as an error; a transport failure also
     * ends in showError.
     */
    override fun redeemVoucher(vRefId: String?) {
        voucherView.showLoadingDialog()
        RestManager.sendNetworkRequest(RestManager.getRestService().redeemVoucher(
            Cache.getUserInfo().uRefId, vRefId),object:OnResponseHandler<BaseResponseModel>{
            override fun onSuccess(response: BaseResponseModel, url: String) {
                if(response.success)
                    voucherView.showVoucherResponse(response.msg,response.points)
                else
                    voucherView.showError(response.msg)
            }

            override fun onFailure(apiError: APIError) {
                voucherView.showError(apiError.message())
            }

        })
    }


    override fun getVoucherList() {
        voucherView.showInPageLoading()

        // Shows the list only when success is true and code equals 440; every other reply,
        // including a missing code or a failed request, goes to showNoVouchers with the server or
        // error message.
        RestManager.sendNetworkRequest(RestManager.getRestService().getAllVouchers(Cache.getUserInfo().uRefId
        ),object : OnResponseHandler<ResponseGetVouchers>{
            override fun onSuccess(response: ResponseGetVouchers, url: String) {

                if(response.success)
                {
                    if(response.code!=null) {
                        if (response.code!! == 440)
                            voucherView.showVoucherList(response.vouchers!!)
                        else
                            voucherView.showNoVouchers(response.msg)
                    }
                    else
                        voucherView.showNoVouchers(response.msg)
                }
                else
                    voucherView.showNoVouchers(response.msg)

            }

            override fun onFailure(apiError: APIError) {
                voucherView.showNoVouchers(apiError.message())
            }

        })

    }


}
