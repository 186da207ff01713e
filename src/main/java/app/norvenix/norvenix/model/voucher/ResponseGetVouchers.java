/*
 * Gson fills this from the vouchers answer. Every field is boxed or a reference, so each is null
 * when its key is missing, and success, code and msg carry the server's outcome beside the list.
 */
package app.norvenix.norvenix.model.voucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for the vouchers the user can redeem.
 */
public class ResponseGetVouchers {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null, not empty, when the JSON lacks "vouchers"; check it before iterating.
     */
    @SerializedName("vouchers")
    @Expose
    private ArrayList<Voucher> vouchers = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<Voucher> getVouchers() {
        return vouchers;
    }

    public void setVouchers(ArrayList<Voucher> vouchers) {
        this.vouchers = vouchers;
    }
}
