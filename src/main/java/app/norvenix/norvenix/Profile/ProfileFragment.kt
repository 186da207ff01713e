/*
 * Shows the signed-in user's profile from the shared userInfo cache and turns each profile action
 * into a presenter call or a screen launch. On every resume, initView rebuilds the presenter and
 * an interstitial ad, copies name, coins, points, money and completion percent into the layout,
 * and wires every button. A picked picture comes back through onActivityResult and a cashout
 * request comes from payTmClicked, and both go to the presenter. showProfileUpdated, showError and
 * showPaytmResponse each close the progress dialog opened for a request. Logout blanks the saved
 * credentials and, after a delay, replaces the host activity with the login screen.
 */
package app.norvenix.norvenix.Profile

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import app.norvenix.norvenix.Coins.CoinsActivity
import app.norvenix.norvenix.EditProfile.EditProfileActicity
import app.norvenix.norvenix.Login.LoginActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.UserWinning.UserWinningsActivity
import app.norvenix.norvenix.Vouchers.VoucherListActivity
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.network.Cache.userInfo
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.wallet.WalletActivity
import app.norvenix.norvenix.widget.ProgressDialogHandler

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import com.tangxiaolv.telegramgallery.GalleryActivity
import com.tangxiaolv.telegramgallery.GalleryConfig

import de.hdodenhof.circleimageview.CircleImageView

class ProfileFragment : Fragment(), ProfileContract.ProfileView {

    /**
     * Assigned only in initView, so payTmClicked and onActivityResult depend on onResume having
     * run at least once.
     */
    lateinit var profilePresenter: ProfileContract.ProfilePresenter
    /**
     * Replaced and reloaded on every initView; the cashout button shows it only if that load has
     * already finished.
     */
    lateinit var mInterstitialAd: InterstitialAd

    /**
     * Opens the same kind of progress dialog that the three result callbacks close.
     */
    override fun showLoading() {
        showProgressDialog(activity!!, "Processing request..", true, false)
    }

    /**
     * The cache is updated before initView, because initView draws only from userInfo. For
     * example, a percent of 100 becomes the text "100%", progress 100 and a hidden edit-profile
     * banner.
     */
    override fun showProfileUpdated(
        image_path: String,
        profile_complete_percent: Int,
        coins: String
    ) {
        ProgressDialogHandler.dismiss(activity, "1")

        userInfo.uImage = image_path
        userInfo.uProfileCompletedPercentage = profile_complete_percent.toString()
        userInfo.uCoin = coins

        initView()

    }


    /**
     * The message is shown twice, as a dialog and as a short toast; the cancel and dismiss
     * listeners do nothing, so closing the dialog has no further effect.
     */
    override fun showError(msg: String) {
        val alert = PrettyDialogAlert(context!!)
        alert.setMsg(msg)
        val dialog = alert.buildDialog("genericError")
        dialog!!.setOnCancelListener(object : DialogInterface.OnCancelListener{
            override fun onCancel(dialog: DialogInterface?) {

            }
        })
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {

            }
        })
        dialog.show()
        ProgressDialogHandler.dismiss(activity, "1")

        showToastShort(activity!!, msg)

    }

    /**
     * Reuses the voucher pop-up layout by overwriting its title, body and button texts with the
     * cashout reply.
     */
    override fun showPaytmResponse(msg: String) {
        ProgressDialogHandler.dismiss(activity, "1")
        val dialogBuilder = AlertDialog.Builder(activity!!)
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.redeem_voucher_pop_up, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        val titleVoucher = dialogView.findViewById<TextView>(R.id.title_voucher)
        titleVoucher.setText("PayTM Request")
        val descriptionVoucher = dialogView.findViewById<TextView>(R.id.description_voucher)
        descriptionVoucher.setText(msg)
        val redeemVoucher = dialogView.findViewById<TextView>(R.id.redeem_voucher_btn)
        redeemVoucher.setText("Okay")
        redeemVoucher
            .setOnClickListener {
                alertDialog.dismiss()

            }

        // The transparent background leaves only the inflated layout visible, and WRAP_CONTENT
        // sizes the window to that layout instead of the default dialog width.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = alertDialog.window
        window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        alertDialog.show()

        // Only the money line is refreshed, from whatever userInfo.uMoney already holds; this
        // method does not change that value.
        requireView().findViewById<TextView>(R.id.profile_money).text = userInfo.uMoney

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * No setup happens here; everything waits for onResume so it reruns each time the fragment
     * comes back from a screen it opened.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Redrawing on each resume lets edits made in other screens show as soon as this screen
     * returns, provided they were written to userInfo.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    /**
     * requireView throws if the view is gone, so this must run only between onCreateView and view
     * destruction. Each call sets every click listener again, which replaces the previous one.
     */
    private fun initView(){
        profilePresenter = ProfilePresenterImpl(this)

        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        requireView().findViewById<TextView>(R.id.profile_name).text = userInfo.uName
        requireView().findViewById<TextView>(R.id.profile_coins).text = userInfo.uCoin
        requireView().findViewById<TextView>(R.id.profile_points).text = userInfo.uPoints
        requireView().findViewById<TextView>(R.id.profile_money).text = userInfo.uMoney

        // Text and bar read the same string, which must be a non-null whole number; for example
        // "75" gives "75%" and progress 75.
        requireView().findViewById<TextView>(R.id.profile_complete_text).text = userInfo.uProfileCompletedPercentage+"%"

        requireView().findViewById<ProgressBar>(R.id.profile_complete_bar).progress = userInfo.uProfileCompletedPercentage!!.toInt()

        Picasso.get().load(userInfo.uImage).placeholder(R.drawable.placeholder).into(requireView().findViewById<CircleImageView>(R.id.profile_image))

        // The banner is hidden only for the exact string "100"; any other value, such as "99",
        // shows it.
        if(userInfo.uProfileCompletedPercentage == "100"){
            setVisibilityGone(requireView().findViewById<LinearLayout>(R.id.edit_profile_uper))
        }else{
            setVisible(requireView().findViewById<LinearLayout>(R.id.edit_profile_uper))
        }

        // Allows one photo only, so the result list has a single entry that onActivityResult reads
        // as photos[0].
        val config = GalleryConfig.Build()
            .limitPickPhoto(1)
            .singlePhoto(true)
            .hintOfPick("this is pick hint")
            .build()

        requireView().findViewById<CircleImageView>(R.id.profile_image).setOnClickListener {
            GalleryActivity.openActivity(activity, 1001, config)
        }


        requireView().findViewById<LinearLayout>(R.id.coins_btn).setOnClickListener {
            startActivity(Intent(it.context, CoinsActivity::class.java))
        }

        // The points and redeem-coupons buttons both open the voucher list.
        requireView().findViewById<LinearLayout>(R.id.points_btn).setOnClickListener {
            startActivity(Intent(it.context, VoucherListActivity::class.java))
        }


        requireView().findViewById<LinearLayout>(R.id.paytm_btn).setOnClickListener {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            // The cashout dialog opens 500 ms after the click whether or not the ad was shown, so
            // it may appear while the interstitial is still on screen; not once the screen is left.
            Handler().postDelayed({
                if (isAdded) payTmClicked()
            }, 500)
        }

        // Wallet entry and its divider are forced visible on every redraw, whatever the layout's
        // default is.
        setVisible(requireView().findViewById<LinearLayout>(R.id.wallet_btn))
        setVisible(requireView().findViewById<View>(R.id.divider_wallet))

        requireView().findViewById<LinearLayout>(R.id.wallet_btn).setOnClickListener {
            startActivity(Intent(it.context, WalletActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.redeem_coupons_btn).setOnClickListener {
            startActivity(Intent(it.context, VoucherListActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.user_winning).setOnClickListener {
            startActivity(Intent(it.context, UserWinningsActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.edit_profile).setOnClickListener {
            startActivity(Intent(activity!!, EditProfileActicity::class.java))
        }

        // The banner and the edit-profile row open the same screen.
        requireView().findViewById<LinearLayout>(R.id.edit_profile_uper).setOnClickListener {
            startActivity(Intent(activity!!, EditProfileActicity::class.java))
        }

        // commit() writes the blanked mobile and password synchronously, so they are already
        // cleared when the delayed navigation starts.
        requireView().findViewById<LinearLayout>(R.id.logout).setOnClickListener {
            showProgressDialog(activity!!, "Logging you out...", true, false)

            val sharedPref = activity!!.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString(getString(R.string.shared_pref_mobile), "")
            editor.putString(getString(R.string.shared_pref_pass), "")
            editor.commit()

            // The activity is taken now, so the logout ends on the login screen even if the
            // fragment is detached within the 2000 ms delay.
            val host = activity!!
            Handler().postDelayed({
                ProgressDialogHandler.dismiss(host, "1")
                host.startActivity(Intent(host, LoginActivity::class.java))
                host.finish()
            }, 2000)
        }
    }

    /**
     * Shows the current money balance and checks the fields only when cashout is pressed; the
     * dialog stays open until a request is sent.
     */
    fun payTmClicked (){
        val dialogBuilder = AlertDialog.Builder(activity!!)
        val inflater = LayoutInflater.from(activity!!)
        val dialogView = inflater.inflate(R.layout.paytm_pop_up, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        dialogView.findViewById<TextView>(R.id.balance_text).text = userInfo.uMoney

        dialogView.findViewById<TextView>(R.id.cashout_btn)
            .setOnClickListener {
                val amount = dialogView.findViewById<TextInputEditText>(R.id.paytm_amount).text.toString()
                val phone = dialogView.findViewById<TextInputEditText>(R.id.paytm_phone).text.toString()

                // Each empty field gets its own error, so both can be flagged in one press. For
                // example, amount "50" with phone "abc" fails isValidPhone, sets "Invalid phone
                // number" and keeps the dialog open.
                if(amount.length == 0) dialogView.findViewById<TextInputLayout>(R.id.amount_parent).error = "Amount can not be empty"

                if(phone.length == 0) dialogView.findViewById<TextInputLayout>(R.id.phone_parent).error = "Mobile number can not be empty"

                if(phone.length > 0 && amount.length > 0){
                    if(isValidPhone(phone)){
                        showProgressDialog(activity!!, "Processing your request...", true, false)
                        // The progress dialog opened just before this call is closed later by
                        // showPaytmResponse or showError.
                        profilePresenter.requestPayTm(phone, amount)
                        alertDialog.dismiss()
                    }else{
                        dialogView.findViewById<TextInputLayout>(R.id.phone_parent).error = "Invalid phone number"
                    }
                }

            }

        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = alertDialog.window
        window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        alertDialog.show()
    }

    /**
     * An empty value is rejected first; otherwise the whole string must match Android's
     * Patterns.PHONE, which accepts digit groups with spaces, dashes or dots and an optional
     * leading plus or bracketed part, such as "98765 43210".
     */
    fun isValidPhone(phone: CharSequence): Boolean {
        return if (TextUtils.isEmpty(phone)) {
            false
        } else {
            android.util.Patterns.PHONE.matcher(phone).matches()
        }
    }

    /**
     * Handles any result that carries data and reads the "PHOTOS" extra as a list of file paths,
     * using only its first entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            val photos = data.getSerializableExtra("PHOTOS") as List<String>

            val mime_type:String? = getMimeType(photos[0])

            val photo_path:String = photos[0]

            // getMimeType returns null when the path has no extension MimeTypeMap recognises, such
            // as a path with a space; the gallery returns only pictures, so any image type is sent.
            profilePresenter.updateProfilePicture(photo_path, mime_type ?: "image/*")

        }

    }

    /**
     * The extension is taken from the path and looked up in Android's MIME table; for example
     * "/x/pic.jpg" gives "jpg" and "image/jpeg", while an unknown or missing extension gives null.
     */
    fun getMimeType(url: String): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return type
    }


}
