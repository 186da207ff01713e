/*
 * Gson fills this from the vendor-area answer. The vendors sit two levels down, so callers go
 * through getData().getVendor(), where data or the list may each be null when its key is missing.
 * success and code are boxed and are likewise null when absent.
 */
package app.norvenix.norvenix.model.qrcode.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the vendors of one area; the list sits inside data.
 */
public class ResponseVendorArea {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("data")
    @Expose
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
