package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a quiz has started, added to the common response fields; it carries both message and msg.
 */
public class ResponseQuizStart extends BaseResponseModel {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Epoch seconds, kept as the string it arrives as.
     */
    @SerializedName("quiz_start_time_in_sec")
    @Expose
    private String quizStartTimeInSec;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getQuizStartTimeInSec() {
        return quizStartTimeInSec;
    }

    public void setQuizStartTimeInSec(String quizStartTimeInSec) {
        this.quizStartTimeInSec = quizStartTimeInSec;
    }
}
