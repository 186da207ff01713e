/*
 * Sends the OTP screen's requests to the REST service and turns each asynchronous reply into one
 * view callback. Every method first calls showLoading, then issues a single request through
 * RestManager. A reply counts as success only when its success flag is true and its code equals
 * the value that operation expects; otherwise the server message goes to showError, as does the
 * APIError message on a transport failure. The profile update reads the user's reference id from
 * Cache and writes the confirmed mobile back there.
 */
package app.norvenix.norvenix.register.Otp

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.ResponseUserVO
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class OtpPresenterImpl(private var otpView: OtpContract.OtpView) : OtpContract.OtpPresenter {

    override fun verifyOtpUpdateProfile(name: String, mobile: String, email: String,otp: String) {
        otpView.showLoading()
        // updateProfile takes email before mobile, the reverse of this method's parameters, so
        // keep the order when editing either side.
        RestManager.sendNetworkRequest(RestManager.getRestService().updateProfile(Cache.userInfo.uRefId,name, email, mobile,otp), object :
                OnResponseHandler<BaseResponseModel> {
            override fun onFailure(apiError: APIError) {
                otpView.showError(apiError.message())
            }

            override fun onSuccess(response: BaseResponseModel, url: String) {
                if (response.success&&response.code==340) {
                    // The cached mobile changes only after the server confirms, so a rejected OTP
                    // leaves the old number in place.
                    Cache.userInfo.uMobile=mobile
                    otpView.showProfileUpdated(response.msg!!)
                } else {
                    otpView.showError(response.msg!!)
                }
            }
        })
    }
    override fun verifyOtp(otp: String, mobile: String,isForForgot: Boolean) {
         otpView.showLoading()
        // The flag picks the endpoint and reply type: the forgot-password check expects 190 on a
        // BaseResponseModel, the other expects 110 on a ResponseUserVO, yet both report success
        // through showResponse.
        if(isForForgot){
            RestManager.sendNetworkRequest(RestManager.getRestService().forgotPasswordVerifyOTP(mobile,otp), object :
                    OnResponseHandler<BaseResponseModel> {
                override fun onFailure(apiError: APIError) {
                    otpView.showError(apiError.message())
                }

                override fun onSuccess(response: BaseResponseModel, url: String) {
                    if (response.success&&response.code==190) {
                        otpView.showResponse(response.msg!!)
                    } else {
                        otpView.showError(response.msg!!)
                    }
                }
            })
        }else{
            // verifyOTP takes the OTP first, while forgotPasswordVerifyOTP takes the mobile first.
            RestManager.sendNetworkRequest(RestManager.getRestService().verifyOTP(otp, mobile), object :
                    OnResponseHandler<ResponseUserVO> {
                override fun onFailure(apiError: APIError) {
                    otpView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseUserVO, url: String) {
                    if (response.success!!&&response.code==110) {
                        otpView.showResponse(response.msg!!)
                    } else {
                        otpView.showError(response.msg!!)
                    }
                }
            })
        }
    }

    override fun resendOtp(mobile: String) {
        otpView.showLoading()
        RestManager.sendNetworkRequest(RestManager.getRestService().resendOTP(mobile),
                object : OnResponseHandler<BaseResponseModel> {
                    override fun onSuccess(response: BaseResponseModel, url: String) {
                        if (response.success&&response.code==160) {
                            otpView.showResendOtpResponse(response.msg)
                        } else {
                            otpView.showError(response.msg)
                        }
                    }

                    override fun onFailure(apiError: APIError) {
                        otpView.showError(apiError.message())
                    }
                })
    }
}
