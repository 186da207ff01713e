/*
 * Turns three REST requests into calls on the injected list view. Each method builds a call from
 * RestManager's service, adding the current user's uRefId from Cache where the endpoint takes it.
 * It then hands the call to sendNetworkRequest with a handler that routes success and failure to
 * view methods. The coupon-list and survey fetches call showLoading first; redeem does not.
 */
package app.norvenix.norvenix.qrcode.coupons

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.qrcode.ResponseQRGetSurvey
import app.norvenix.norvenix.model.qrcode.ResponseVendorCoupons
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class CouponPresenterImpl(private val qrCouponListView: QRCouponContract.QRCouponListView) : QRCouponContract.QRCouponPresenter {

    /**
     * Redemption results go only to the redeem-specific view methods, so its errors never reach
     * showError; the server's msg and points are passed on as returned.
     */
    override fun redeemCoupon(id: String) {

        val call = RestManager.getRestService().redeemCoupon(Cache.userInfo.uRefId, id)
        RestManager.sendNetworkRequest(call, object : OnResponseHandler<BaseResponseModel> {
            override fun onSuccess(response: BaseResponseModel, url: String) {
                if (response.success) {
                    qrCouponListView.showRedeemResult(response.msg, response.points)
                } else {
                    qrCouponListView.showRedeemError(response.msg)
                }
            }

            override fun onFailure(apiError: APIError) {
                qrCouponListView.showRedeemError(apiError.message())
            }
        })

    }

    /**
     * The same id is passed to showSurvey when a survey is flagged, so a survey takes priority
     * over showing coupons.
     */
    override fun getCouponList(id: String) {
        qrCouponListView.showLoading()
        val call = RestManager.getRestService().getQRCoupons(id, Cache.userInfo.uRefId)
        RestManager.sendNetworkRequest(call, object : OnResponseHandler<ResponseVendorCoupons> {
            override fun onSuccess(response: ResponseVendorCoupons, url: String) {

                // Only success together with code 672 is accepted; any other code, even with
                // success true, shows the same "No Coupons Found" text as an empty list.
                if (response.success!! && response.code == 672) {
                    val coupons = response.coupon
                    // If coupon or data is null, no view call follows the earlier showLoading.
                    if (coupons != null) {
                        val data = response.data
                        if (data != null) {
                            val survey = data.isSurvey
                            // A missing survey flag leaves the view unchanged
                            if (survey != null) {
                                if (survey) {
                                    qrCouponListView.showSurvey(id)
                                } else if (coupons.size > 0) {
                                    qrCouponListView.showCouponList(coupons)
                                } else {
                                    qrCouponListView.showError("No Coupons Found")
                                }
                            }

                        }
                    }
                } else {
                    qrCouponListView.showError("No Coupons Found")
                }
            }

            override fun onFailure(apiError: APIError) {
                qrCouponListView.showError(apiError.message())
            }
        })
    }

    override fun getQrSurvey(vendorId: String) {
        qrCouponListView.showLoading()
        val call = RestManager.getRestService().getQRSurvey(vendorId)
        RestManager.sendNetworkRequest(call, object : OnResponseHandler<ResponseQRGetSurvey> {
            override fun onSuccess(response: ResponseQRGetSurvey, url: String) {
                // Only success plus code 550 passes the whole response to startSurvey; any other
                // code reuses the coupon error text.
                when (response.success!! && response.code == 550) {
                    true -> qrCouponListView.startSurvey(response)
                    else -> qrCouponListView.showError("No Coupons Found")
                }
            }

            override fun onFailure(apiError: APIError) {
                qrCouponListView.showError(apiError.message())
            }
        })

    }

}
