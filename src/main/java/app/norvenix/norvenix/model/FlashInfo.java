/*
 * Wraps a reply that carries one FlashDetail together with a code, a success flag, a message and
 * two registration strings. It is not Parcelable, so only the nested FlashDetail can go through a
 * Parcel on its own.
 */
package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class FlashInfo {
    @SuppressWarnings("ALL")
    @SerializedName("flash_detail")
    @Expose
    private FlashDetail flashDetail;
    /**
     * A boxed Integer, like the Boolean success below and unlike BaseResponseModel's primitives,
     * so a key missing from the reply leaves null here. Unboxing a null code or success throws
     * NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("is_register")
    @Expose
    private String isRegister;

    @SerializedName("user_registered")
    @Expose
    private String userRegistered;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("msg")
    @Expose
    private String msg;

    public Integer getCode() {
        return code;
    }

    public FlashDetail getFlashDetail() {
        return flashDetail;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getUserRegistered() {
        return userRegistered;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setFlashDetail(FlashDetail flashDetail) {
        this.flashDetail = flashDetail;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUserRegistered(String userRegistered) {
        this.userRegistered = userRegistered;
    }
}
