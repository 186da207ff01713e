/*
 * Defines the contract between the coupon presenter, which starts the network requests, and the
 * list view, which shows loading, coupon lists, surveys, redemption results and the errors the
 * presenter reports.
 */
package app.norvenix.norvenix.qrcode.coupons

import app.norvenix.norvenix.model.qrcode.Coupon
import app.norvenix.norvenix.model.qrcode.ResponseQRGetSurvey

interface QRCouponContract {

    interface QRCouponPresenter {
        fun redeemCoupon(id: String)

        fun getCouponList(id: String)

        fun getQrSurvey(vendorId: String)
    }

    interface QRCouponListView {

        fun showLoading()

        fun showCouponList(coupon: List<Coupon>)

        fun showError(error: String)

        fun startSurvey(response: ResponseQRGetSurvey)

        fun showSurvey(vendorId: String)

        fun showRedeemResult(result: String, points: String)

        fun showRedeemError(error: String)
    }
}
