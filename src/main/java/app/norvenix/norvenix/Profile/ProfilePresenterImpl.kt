/*
 * Sends profile requests through RestManager and routes each reply to the ProfileView given to the
 * constructor. updateProfilePicture shows loading first. It then builds a multipart upload from a
 * local file and the cached user's reference id, and reports the new image path, completion
 * percent and coins. requestPayTm posts the mobile number and amount, and on success refreshes the
 * cached money. In both methods, transport failures and rejected replies reach showError with
 * their message.
 */
package app.norvenix.norvenix.Profile

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfilePresenterImpl(private val profileView: ProfileContract.ProfileView) : ProfileContract.ProfilePresenter {
    override fun updateProfilePicture(filePath: String, fileType: String) {

        profileView.showLoading()
        val file = File(filePath)

        // fileType is parsed as the part's media type, such as "image/jpeg". The file goes out
        // under the field name profile_image with its own file name.
        val requestFile = RequestBody.create(MediaType.parse(fileType), file)
        val body = MultipartBody.Part.createFormData("profile_image", file.name, requestFile)
        val imageUploadRefId = MultipartBody.Part.createFormData("u_ref_id", Cache.getUserInfo().uRefId!!)

        RestManager.sendNetworkRequest(RestManager.getRestService().uploadProfilePicro(imageUploadRefId, body),
            object : OnResponseHandler<BaseResponseModel> {
                override fun onFailure(apiError: APIError) {
                    profileView.showError(apiError.message())
                }

                override fun onSuccess(response: BaseResponseModel, url: String) {
                    // A reply counts as an update only when success is true and the code is 372 or
                    // 370. Any other code goes to showError, even when success is true.
                    if (response.success && (response.code == 372 || response.code == 370)) {
                        profileView.showProfileUpdated(response.image_path,response.profile_complete_percent,response.getCoins())
                    } else {
                        profileView.showError(response.msg)
                    }
                }
            })

    }

    /**
     * Unlike the picture upload, this request calls no showLoading first.
     */
    override fun requestPayTm(mobile: String, amount: String) {
        RestManager.sendNetworkRequest(RestManager.getRestService().requestPaytm(Cache.getUserInfo().uRefId, amount, mobile),
            object : OnResponseHandler<BaseResponseModel> {
                override fun onFailure(apiError: APIError) {
                    profileView.showError(apiError.message())
                }

                override fun onSuccess(response: BaseResponseModel, url: String) {
                    if (response.success) {
                        // Cached money is replaced only when the reply carries a value, so a
                        // success without money keeps the old balance.
                        if (response.money != null) {
                            Cache.getUserInfo().uMoney = response.money
                        }
                        profileView.showPaytmResponse(response.msg)
                    } else {
                        profileView.showError(response.msg)
                    }
                }
            })

    }
}
