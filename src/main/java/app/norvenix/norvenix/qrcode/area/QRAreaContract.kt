/*
 * Pairs a view that shows loading, vendors or an error with a presenter fetching vendors by area.
 */
package app.norvenix.norvenix.qrcode.area

import app.norvenix.norvenix.model.qrcode.area.Vendor

interface QRAreaContract
{
    interface QRAreaView
    {
        fun showVendorList(vendorList: List<Vendor>)
        fun showLoading()
        fun showError(error: String)
    }

    interface QRAreaPresenter
    {
        fun getVendors(area: String)
    }
}
