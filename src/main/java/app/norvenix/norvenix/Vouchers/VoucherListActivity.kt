/*
 * Lists redeemable vouchers and lets the user spend points on one. onCreate builds the toolbar,
 * creates the presenter, shows the cached point balance and requests the list. The VoucherView
 * methods then switch between the loading, list and empty views. Tapping a row in the nested
 * adapter opens a pop-up whose button calls redeemVoucher. showVoucherResponse stores the new
 * balance in Cache.userInfo and refreshes the header.
 */
package app.norvenix.norvenix.Vouchers

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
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
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.voucher.Voucher
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.widget.ProgressDialogHandler
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_voucher_list.*

class VoucherListActivity : AppCompatActivity(),VoucherContract.VoucherView {

    // Assigned in initView before any presenter call; showVoucherList hands it to the adapter, so
    // reading it before initView throws UninitializedPropertyAccessException.
    lateinit var voucherPresenter: VoucherContract.VoucherPresenter

    // Reuses the redeem pop-up layout as a result message: the title is fixed, the body is the
    // message passed in, and the button is relabelled so it only closes the dialog.
    override fun showVoucherResponse(msg: String,points:String) {
        ProgressDialogHandler.dismiss(this, "1")
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.redeem_voucher_pop_up, null)
        builder.setView(view)
        val dialog = builder.create()
        // Writing to the shared cache keeps the new balance for any later reader. For example,
        // points "120" also sets the header to "120 Points".
        Cache.userInfo.uPoints = points
        points_text.text = String.format("%s Points", points)

        view.findViewById<TextView>(R.id.title_voucher).text = "Redeem Point (Voucher)"
        view.findViewById<TextView>(R.id.description_voucher).text = msg
        view.findViewById<TextView>(R.id.redeem_voucher_btn).text = "Okay"
        view.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener {
            dialog.dismiss()

        }
        // The transparent window background leaves the inflated layout's own background as the
        // visible frame, and WRAP_CONTENT sizes the window to that layout.
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because setupToolbar and initView look up views in it.
        setContentView(R.layout.activity_voucher_list)
        setupToolbar()
        initView()
    }

    private fun initView() {
        voucherPresenter = VoucherPresenterImpl(this)
        // The header shows the cached balance at once, before the voucher list has loaded.
        points_text.text = String.format("%s Points", Cache.userInfo.uPoints)
        voucherPresenter.getVoucherList()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Redeem Points"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    // The loading, list and empty views are exclusive: each state method makes exactly one of
    // main_content, loading_view_notification and error_view_notification visible.
    override fun showInPageLoading() {
        main_content.setVisibilityGone()
        loading_view_notification.setVisible()
        error_view_notification.setVisibilityGone()

    }

    override fun showLoadingDialog() {
        showProgressDialog(this,"Processing request...",true,false)
    }

    override fun showError(error: String) {

        val alert = PrettyDialogAlert(this)
        alert.setMsg(error)

        val alertDialog = alert.buildDialog("genericError")

        alertDialog.setOnCancelListener { }
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnDismissListener { }
        alertDialog.show()

        // Closes any progress dialog left by showLoadingDialog, then repeats the error as a short
        // toast.
        ProgressDialogHandler.dismiss(this, "1")
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun showVoucherList(voucherList: ArrayList<Voucher>) {
        main_content.setVisible()
        loading_view_notification.setVisibilityGone()
        error_view_notification.setVisibilityGone()
        // A new adapter is built for each list delivered. It gets the presenter so a row tap can
        // start a redemption.
        voucher_list.adapter = VoucherAdapter(voucherList,voucherPresenter)
        voucher_list.layoutManager = LinearLayoutManager(this)


    }

    // Shows only the error view; the message text is not put on screen here.
    override fun showNoVouchers(msg: String) {
        main_content.setVisibilityGone()
        loading_view_notification.setVisibilityGone()
        error_view_notification.setVisible()
    }


    /*------------------------------------RecycleView--------------------------------------------*/
    class VoucherAdapter(
        private var voucherList: ArrayList<Voucher>,
        private val voucherPresenter: VoucherContract.VoucherPresenter
    ) :
        RecyclerView.Adapter<VoucherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            type: Int
        ): ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.single_row_voucher,
                viewGroup,
                false
            )
            return ViewHolder(view)
        }

        /**
         * Looks up the four row views once, when the row is inflated, so binding does not search
         * the view tree again.
         */
        class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var image: ImageView = itemView.findViewById(R.id.voucher_image)
            var title: TextView = itemView.findViewById(R.id.voucher_title)
            var needPoints: TextView = itemView.findViewById(R.id.need_points)
            var worth: TextView = itemView.findViewById(R.id.worth)
        }


        override fun getItemCount(): Int {
            return voucherList.size
        }

        /**
         * Fills a row from the voucher at this position. For example, vPointsNeeded "500" becomes
         * "needs 500 Points". Picasso loads vLogo into the image in the background.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = voucherList[position].vTitle
            holder.needPoints.text = String.format("needs %s Points", voucherList[position].vPointsNeeded)
            holder.worth.text = voucherList[position].vWorth
            Picasso.get().load(voucherList[position].vLogo).into(holder.image)

            // The listener is set again on every bind because holders are recycled; it uses the
            // position captured at bind time.
            holder.itemView.setOnClickListener {
                listItemClicked(voucherList[position],it.context)
            }

        }

        /**
         * Builds a confirmation pop-up from the tapped voucher's title and description, styled
         * like the response dialog in the activity.
         */
        private fun listItemClicked(voucher: Voucher,context: Context) {
            val builder = AlertDialog.Builder(context)
            val view = LayoutInflater.from(context).inflate(R.layout.redeem_voucher_pop_up, null)
            builder.setView(view)
            val dialog = builder.create()

            view.findViewById<TextView>(R.id.title_voucher).text = voucher.vTitle
            view.findViewById<TextView>(R.id.description_voucher).text = voucher.vDescription
            // Closes the pop-up first, then passes vRefId, which may be null, to the presenter to
            // redeem.
            view.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener {
                dialog.dismiss()
                voucherPresenter.redeemVoucher(voucher.vRefId)

            }
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            dialog.show()
        }

    }
}
