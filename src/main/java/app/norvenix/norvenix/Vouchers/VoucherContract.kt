/*
 * Pairs a voucher presenter, which loads the list and redeems one voucher by reference id, with
 * the view callbacks for loading, list, empty, error and redemption results.
 */
package app.norvenix.norvenix.Vouchers

import app.norvenix.norvenix.model.voucher.Voucher

interface VoucherContract {

    interface VoucherPresenter {
        fun getVoucherList()
        fun redeemVoucher(vRefId: String?)
    }

    interface VoucherView {
        fun showInPageLoading()
        fun showLoadingDialog()
        fun showError(error: String)
        fun showVoucherList(voucherList: ArrayList<Voucher>)
        fun showNoVouchers(msg: String)
        fun showVoucherResponse(msg: String, points: String)
    }
}
