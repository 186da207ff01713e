package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a flash has started, added to the common response fields.
 */
public class ResponseFlashStarted extends BaseResponseModel {

    /**
     * Epoch seconds, kept as the string it arrives as.
     */
    @SerializedName("flash_start_time_in_sec")
    @Expose
    private String flashStartTimeInSec;

    public String getFlashStartTimeInSec() {
        return flashStartTimeInSec;
    }

    public void setFlashStartTimeInSec(String flashStartTimeInSec) {
        this.flashStartTimeInSec = flashStartTimeInSec;
    }
}
