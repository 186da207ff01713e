/*
 * Wraps a JSON reply whose token, success flag, msg and code sit beside a nested user_info object
 * that Gson builds into UserInfo; absent keys stay null.
 */
package app.norvenix.norvenix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseUserVO {
    @SerializedName("token")
    @Expose
    var token: String? = null

    @SerializedName("success")
    @Expose
    var success: Boolean? = null

    @SerializedName("user_info")
    @Expose
    var userInfo: UserInfo? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("code")
    @Expose
    var code: Int? = null
}
