/*
 * Wraps a JSON response listing bid winners: a success flag, a code, a message and the winners
 * themselves. Gson fills the outer fields and builds each BidWinner from the all_winners array.
 * The class is not Parcelable, so it stays within the component that parsed it.
 */
package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseBidWinners {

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
     * Null when the response has no all_winners key, so callers must check before iterating.
     */
    @SerializedName("all_winners")
    @Expose
    private ArrayList<BidWinner> allWinners = null;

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

    public ArrayList<BidWinner> getAllWinners() {
        return allWinners;
    }

    public void setAllWinners(ArrayList<BidWinner> allWinners) {
        this.allWinners = allWinners;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * ResponseBidWinners.
     */
    public class BidWinner {

        @SerializedName("u_name")
        @Expose
        private String uName;
        @SerializedName("win_rank")
        @Expose
        private String winRank;
        @SerializedName("win_amount")
        @Expose
        private String winAmount;
        @SerializedName("win_bid_amount_type")
        @Expose
        private String winBidAmountType;
        @SerializedName("win_time_taken")
        @Expose
        private String winTimeTaken;

        public String getUName() {
            return uName;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public String getWinRank() {
            return winRank;
        }

        public void setWinRank(String winRank) {
            this.winRank = winRank;
        }

        public String getWinAmount() {
            return winAmount;
        }

        public void setWinAmount(String winAmount) {
            this.winAmount = winAmount;
        }

        public String getWinBidAmountType() {
            return winBidAmountType;
        }

        public void setWinBidAmountType(String winBidAmountType) {
            this.winBidAmountType = winBidAmountType;
        }

        public String getWinTimeTaken() {
            // Drops the first three characters of the stored value: "00:05:12" becomes "05:12". A
            // null value throws NullPointerException, and a value shorter than three characters
            // throws StringIndexOutOfBoundsException. The setter stores the value unchanged.
            return winTimeTaken.substring(3);
        }

        public void setWinTimeTaken(String winTimeTaken) {
            this.winTimeTaken = winTimeTaken;
        }

    }
}
