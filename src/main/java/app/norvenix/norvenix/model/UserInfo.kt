/*
 * Holds the user fields nested under user_info, each bound to its JSON key and left null when that
 * key is absent.
 */
package app.norvenix.norvenix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserInfo {
    @SerializedName("u_id")
    @Expose
    var uId: String? = null

    @SerializedName("u_ref_id")
    @Expose
    var uRefId: String? = null

    @SerializedName("u_name")
    @Expose
    var uName: String? = null

    @SerializedName("u_mobile")
    @Expose
    var uMobile: String? = null

    @SerializedName("u_email")
    @Expose
    var uEmail: String? = null

    /**
     * Money, points and coin values stay Strings as received, so numeric use needs a parse that
     * handles null or malformed text.
     */
    @SerializedName("u_money")
    @Expose
    var uMoney: String? = null


    @SerializedName("u_dob")
    @Expose
    var uDob: String? = null

    @SerializedName("u_status")
    @Expose
    var uStatus: String? = null

    @SerializedName("u_referral_code")
    @Expose
    var uReferralCode: String? = null

    @SerializedName("u_is_profile_completed")
    @Expose
    var uIsProfileCompleted: String? = null

    @SerializedName("u_image")
    @Expose
    var uImage: String? = null

    @SerializedName("u_points")
    @Expose
    var uPoints: String? = null


    @SerializedName("u_coin")
    @Expose
    var uCoin: String? = null

    @SerializedName("u_coin_limit")
    @Expose
    var uCoinLimit: String? = null

    /**
     * Read from w_money rather than a u_ key and exposed under the name wallet.
     */
    @SerializedName("w_money")
    @Expose
    var wallet: String? = null

    /**
     * Only the SerializedName key ties this to the reply, so the property can be renamed freely.
     */
    @SerializedName("profile_complete_percent")
    @Expose
    var uProfileCompletedPercentage: String? = null

}
