/*
 * Shows the coupons for the id passed in the launching intent and lets the user redeem one by
 * tapping its row. The activity is the view for a presenter it builds in initView, and the
 * overridden methods are that view's callbacks. showLoading, showCouponList and showError each
 * leave exactly one of the loading, empty and list views visible. A row tap shows a progress
 * dialog tagged "1", and both redeem callbacks dismiss that same tag. showSurvey asks the
 * presenter for a survey, and startSurvey opens it and closes this screen.
 */
package app.norvenix.norvenix.qrcode.coupons

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.R
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.qrcode.Coupon
import app.norvenix.norvenix.model.qrcode.ResponseQRGetSurvey
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.qrcode.qrsurvey.QrSurveyActivity
import app.norvenix.norvenix.widget.ProgressDialogHandler

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_qrcoupons_list.*
import kotlinx.android.synthetic.main.redeem_voucher_pop_up.view.*
import kotlinx.android.synthetic.main.single_row_voucher.view.*

class QRCouponsListActivity : AppCompatActivity(), QRCouponContract.QRCouponListView {
    override fun showSurvey(vendorId:String) {
        couponPresenterImpl.getQrSurvey(vendorId)
    }

    // The response travels as the "survey" extra. finish() removes this list, so going back from
    // the survey skips it.
    override fun startSurvey(response: ResponseQRGetSurvey) {
        var intent  = Intent(this,QrSurveyActivity::class.java)
        intent.putExtra("survey",response)
        startActivity(intent)
        finish()
    }

    override fun showError(error: String) {
        loading_view.setVisibilityGone()
        empty_view.setVisible()
        empty_view.text = error
        coupon_list.setVisibilityGone()
    }

    // A new adapter is built on every call, so each call replaces the whole list rather than
    // merging into it.
    override fun showCouponList(coupon: List<Coupon>) {
        loading_view.setVisibilityGone()
        empty_view.setVisibilityGone()
        coupon_list.setVisible()
        coupon_list.adapter = CouponAdapter(coupon, this, couponPresenterImpl)
        coupon_list.layoutManager = LinearLayoutManager(this)
    }

    override fun showLoading() {
        loading_view.setVisible()
        empty_view.setVisibilityGone()
        coupon_list.setVisibilityGone()
    }

    // Assigned in initView during onCreate. Any callback reaching it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var couponPresenterImpl: QRCouponContract.QRCouponPresenter
    override fun showRedeemResult(result: String, points: String) {
        // Tag "1" matches the progress dialog shown when a row is tapped, so this closes that
        // spinner before the result appears.
        ProgressDialogHandler.dismiss(this, "1")
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.redeem_voucher_pop_up, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        // Stores the returned points on the cached user info object itself, so readers of
        // Cache.userInfo see the new balance.
        Cache.userInfo.uPoints = points
        dialogView.title_voucher.setText("Redeem Coupon")
        dialogView.description_voucher.setText(result)
        dialogView.redeem_voucher_btn.setText("Okay")
        dialogView.redeem_voucher_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })

        // A transparent window background lets the inflated layout's own shape show. The window
        // feature is requested before show() so it takes effect.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    override fun showRedeemError(error: String) {
        val alert = PrettyDialogAlert(this)
        alert.setMsg(error)
        val dialog = alert.buildDialog("genericError")

        // The cancel and dismiss listeners do nothing, so closing the dialog only hides it.
        dialog.setOnCancelListener { dialog1 -> }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {dialog1 ->
        }
        dialog.show()
        // The spinner is closed after the error dialog is shown, and the same message also appears
        // as a toast.
        ProgressDialogHandler.dismiss(this,"1")
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcoupons_list)
        setupToolbar()
        initView()
    }

    private fun initView() {
        couponPresenterImpl = CouponPresenterImpl(this)
        // "0" is used only when extras exist but lack "id". If there are no extras at all, the
        // value is null and the !! below throws.
        val id = intent?.extras?.getString("id", "0")
        couponPresenterImpl.getCouponList(id!!)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Non-null here because setSupportActionBar was just called with the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Coupons"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    class CouponAdapter(
            private var couponList: List<Coupon>,
            private var activity: QRCouponsListActivity, val couponPresenterImpl: QRCouponContract.QRCouponPresenter
    ) :
            RecyclerView.Adapter<CouponAdapter.ViewHolder>() {

        override fun getItemCount() = couponList.size

        /**
         * The worth text and its label are hidden on every row, so only the name, points and image
         * are shown. The click handler reads the position captured at bind time, and a coupon with
         * a null id throws at the !!.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = (couponList[position].couponName)
            holder.needPoints.text = "needs ${couponList[position].userAmount} Points"
            holder.worth.setVisibilityGone()
            holder.itemView.findViewById<TextView>(R.id.worth_label).setVisibilityGone()
            Picasso.get().load(couponList[position].couponImage).into(holder.image)
            holder.itemView.setOnClickListener {
                ProgressDialogHandler.show(activity, "Processing....", true, false, "1")
                val couponId = couponList[position].id
                couponPresenterImpl.redeemCoupon(couponId!!)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.single_row_voucher, viewGroup, false)
            return ViewHolder(view)
        }

        /**
         * The synthetic view lookups run once per holder, and onBindViewHolder reuses them.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var image: ImageView = itemView.voucher_image
            var title: TextView = itemView.voucher_title
            var needPoints: TextView = itemView.need_points
            var worth: TextView = itemView.worth
        }
    }
}
