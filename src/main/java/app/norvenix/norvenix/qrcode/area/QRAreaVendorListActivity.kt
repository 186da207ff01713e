/*
 * Shows the vendors for an area passed in the launching Intent and acts as the view half of the
 * area contract. On creation it builds the presenter, reads the "area" extra and asks for vendors.
 * The presenter then calls showLoading, followed by showVendorList or showError. Each callback
 * makes one of three panels visible (loading view, empty/error text, list) and hides the other
 * two. The nested adapter fills each row from a Vendor and opens the coupon list for that vendor's
 * id when the row is tapped.
 */
package app.norvenix.norvenix.qrcode.area

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.R
import app.norvenix.norvenix.model.qrcode.area.Vendor
import app.norvenix.norvenix.qrcode.coupons.QRCouponsListActivity
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone

import com.squareup.picasso.Picasso

class QRAreaVendorListActivity : AppCompatActivity(), QRAreaContract.QRAreaView
{
    // Assigned in initView before getVendors runs; reading this lateinit property earlier throws.
    lateinit var areaPresenterImpl: QRAreaContract.QRAreaPresenter

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrarea_vendor_list)

        setupToolbar()
        initView()
    }

    private fun initView()
    {
        // Passing this activity lets the presenter drive the screen through the QRAreaView
        // callbacks.
        areaPresenterImpl = QRAreaVendorPresenterImpl(this)

        var area: String? = null

        if (intent != null && intent.extras != null)
        {
            // An extras bundle without an "area" key yields the string "none", which is still
            // passed to the presenter.
            area = intent.extras!!.getString("area", "none")
        }

        areaPresenterImpl.getVendors(area!!)
    }

    private fun setupToolbar()
    {
        //Setting the toolbar
        setSupportActionBar(findViewById(R.id.toolbar))
        // Relies on setSupportActionBar above having installed the toolbar as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Vendors"
        // The up arrow behaves like the system back button and closes this screen.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    override fun showVendorList(vendorList: List<Vendor>)
    {
        setVisibilityGone(findViewById<LinearLayout>(R.id.loading_view))
        setVisibilityGone(findViewById<TextView>(R.id.empty_view))
        setVisible(findViewById<RecyclerView>(R.id.coupon_list))

        // Each call builds a new adapter, replacing any list shown before.
        findViewById<RecyclerView>(R.id.coupon_list).adapter = AreaAdapter(vendorList)
        findViewById<RecyclerView>(R.id.coupon_list).layoutManager = LinearLayoutManager(this)
    }

    override fun showLoading()
    {
        // Only the loading panel stays visible while the request is pending.
        setVisible(findViewById<LinearLayout>(R.id.loading_view))
        setVisibilityGone(findViewById<TextView>(R.id.empty_view))
        setVisibilityGone(findViewById<RecyclerView>(R.id.coupon_list))
    }

    override fun showError(error: String)
    {
        setVisibilityGone(findViewById<LinearLayout>(R.id.loading_view))
        setVisible(findViewById<TextView>(R.id.empty_view))
        // Error text reuses the empty view, so failures and "no vendors" appear in the same place.
        findViewById<TextView>(R.id.empty_view).text = error
        setVisibilityGone(findViewById<RecyclerView>(R.id.coupon_list))
    }

    // Adapts a fixed vendor list into rows built from the voucher row layout.
    class AreaAdapter(private var vendorList: List<Vendor>) : RecyclerView.Adapter<AreaAdapter.ViewHolder>()
    {
        override fun getItemCount(): Int
        {
            return vendorList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int)
        {
            holder.title.text = vendorList[position].vendorName
            // The points, worth and worth label fields of the voucher layout are hidden, leaving
            // name, image and button.
            setVisibilityGone(holder.needPoints)
            setVisibilityGone(holder.worth)
            setVisibilityGone(holder.itemView.findViewById<TextView>(R.id.worth_label))

            // Picasso loads the vendor image asynchronously into the row's image view.
            Picasso.get().load(vendorList[position].vendorImage).into(holder.image)

            holder.redeemBtn.text = "Show Coupons"

            // Tapping anywhere on the row opens the coupons screen with this vendor's id under the
            // "id" extra.
            holder.itemView.setOnClickListener {
                val intent = Intent(holder.itemView.context, QRCouponsListActivity::class.java)
                intent.putExtra("id", vendorList[position].id)
                holder.itemView.context.startActivity(intent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
        {
            // attachToRoot is false so RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.single_row_voucher, parent, false)
            return ViewHolder(view)
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        {
            var image: ImageView
            var title: TextView
            var needPoints: TextView
            var worth: TextView
            var redeemBtn: TextView

            /**
             * Looks up the row's views once per holder, so binding does not search the view tree
             * each time.
             */
            init
            {
                image = itemView.findViewById(R.id.voucher_image)
                title = itemView.findViewById(R.id.voucher_title)
                needPoints = itemView.findViewById(R.id.need_points)
                worth = itemView.findViewById(R.id.worth)
                redeemBtn = itemView.findViewById(R.id.redeem_btn)

            }
        }

    }
}
