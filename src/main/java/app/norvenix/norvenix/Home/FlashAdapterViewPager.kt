/*
 * Builds the pages of a ViewPager of flash quizzes, one inflated card per entry in the flashes
 * list, and handles registration through a pricing dialog. Entries with a fixed tile id are drawn
 * as a games tile from bundled drawables, and their button opens an external page in a custom tab.
 * Every other entry loads its image and sponsor logo by URL with Picasso, and its button opens
 * showRequiredDialog. Confirming that dialog dismisses it, shows a progress dialog, calls
 * HomePresenter.registerFlash and stores the flash in Cache.
 */
package app.norvenix.norvenix.Home

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter

import app.norvenix.norvenix.R
import app.norvenix.norvenix.model.FlashDetail
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.openChromeCustomTab
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showProgressDialog

import com.comix.rounded.RoundedCornerImageView
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * registered applies to every page alike and only changes the dialog text, not whether
 * registration is sent.
 */
class FlashAdapterViewPager(private val flashes: ArrayList<FlashDetail>,
                            private val homePresenter: HomePresenter,
                            private val activity: FragmentActivity,
                            val registered: Boolean) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.quize_selection_single_item, container, false)
        // Entries with this id ignore their own image URLs, use local drawables, hide the contest
        // label and remaining-spots row, and label the button for games.
        if (flashes[position].flashId == "game_zop_tile") {
            val flashDetail = flashes[position]
            view.findViewById<TextView>(R.id.quize_title_sr).text = flashDetail.flashTitle
            view.findViewById<TextView>(R.id.quize_des_sr).text = flashDetail.flashDescription
            Picasso.get().load(R.drawable.gamezop)
                .into(view.findViewById<RoundedCornerImageView>(R.id.quize_image_sr))
            Picasso.get().load(R.drawable.gamezop_logo).into(view.findViewById<ImageView>(R.id.sponsered_logo))
            view.findViewById<TextView>(R.id.contest_label).setVisibilityGone()
            view.findViewById<TextView>(R.id.tv_unlock_quiz).text = "Unlock Games"
            view.findViewById<LinearLayout>(R.id.remaining_spots_parent).setVisibilityGone()
            view.findViewById<TextView>(R.id.tv_unlock_quiz).setOnClickListener {
                openChromeCustomTab(it.context,"https://www.gamezop.com/?id=1fNkLpYQlY")
            }
        } else {
            view.findViewById<TextView>(R.id.quize_title_sr).text =
                flashes[position].flashTitle
            view.findViewById<TextView>(R.id.quize_des_sr).text =
                flashes[position].flashDescription
            Picasso.get().load(flashes[position].flashImage)
                .into(view.findViewById<RoundedCornerImageView>(R.id.quize_image_sr))
            Picasso.get().load(flashes[position].flashSponseredLogo)
                .into(view.findViewById<ImageView>(R.id.sponsered_logo))
            view.findViewById<TextView>(R.id.tv_unlock_quiz).text = "Register Now"
            view.findViewById<TextView>(R.id.tv_unlock_quiz).setOnClickListener {
                showRequiredDialog(flashes[position], it.context)
            }
        }
        // The adapter, not the ViewPager, attaches the page here, and the returned view is also
        // the key that isViewFromObject compares against.
        container.addView(view)
        return view
    }

    /**
     * The key is the page view itself, as returned by instantiateItem, so the cast back to View
     * holds.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return flashes.size
    }

    /**
     * Pages carry no titles, so any tab strip bound to this pager shows empty labels.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    fun showRequiredDialog(flashDetail: FlashDetail, context: Context) {
        val builder = AlertDialog.Builder(context)
        val dialogView: View = LayoutInflater.from(context)
            .inflate(R.layout.coins_points_required_dialog, null)
        builder.setView(dialogView)
        val alertDialog: AlertDialog = builder.create()

        // Already registered users get a notice regardless of price; otherwise flash_required_type
        // "1" prices in coins and any other value in points, so type "2" with flash_required 50
        // reads "cost you 50 points".
        val message = if (registered)
            "You have already registered for the flash, please proceed to Flash"
        else {
            if (flashDetail.flash_required_type == "1")
                "The Flash you are about to register would cost " +
                        "you ${flashDetail.flash_required} coins," +
                        " The amount would be debited from your wallet once you start."
            else
                "The Flash you are about to register would cost " +
                        "you ${flashDetail.flash_required} points," +
                        " The amount would be debited from your wallet once you start."
        }

        dialogView.findViewById<TextView>(R.id.title_voucher).text = "Flash Pricing"
        dialogView.findViewById<TextView>(R.id.description_voucher).text = message
        dialogView.findViewById<TextView>(R.id.redeem_voucher_btn).text = "Proceed"



        // The pricing dialog is dismissed before the progress dialog appears, so only the progress
        // dialog stays on screen while registration runs; the chosen flash is then saved to the
        // shared Cache.
        dialogView.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener {
            alertDialog.dismiss()
            showProgressDialog(activity,"Processing Request",true,false)

            homePresenter.registerFlash(flashDetail.flashRefId)
            Cache.flashDetail = flashDetail
        }

        // A transparent window background lets the inflated layout's own shape show, and
        // wrap-content sizing keeps the dialog to the size of its content.
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        alertDialog.show()
    }
}
