package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a bid has started, added to the common response fields.
 */
public class ResponseBidStarted extends BaseResponseModel {

    /**
     * Epoch seconds, kept as the string it arrives as.
     */
    @SerializedName("bid_start_time_in_sec")
    @Expose
    private String bidStartTimeInSec;

    public String getBidStartTimeInSec() {
        return bidStartTimeInSec;
    }

    public void setBidStartTimeInSec(String bidStartTimeInSec) {
        this.bidStartTimeInSec = bidStartTimeInSec;
    }
}
