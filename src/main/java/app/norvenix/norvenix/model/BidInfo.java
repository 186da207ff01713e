package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for a bid list: a status flag, a code and a message, plus the bids.
 */
public class BidInfo {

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
     * Null when "bid_detail" is missing from the JSON.
     */
    @SerializedName("bid_detail")
    @Expose
    private ArrayList<BidDetail> bidDetail = null;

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

    public ArrayList<BidDetail> getBidDetail() {
        return bidDetail;
    }

    public void setBidDetail(ArrayList<BidDetail> bidDetail) {
        this.bidDetail = bidDetail;
    }
}
