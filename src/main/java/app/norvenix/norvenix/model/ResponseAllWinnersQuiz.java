/*
 * Holds one winning quiz entry from a JSON response, every value a String, and implements
 * Parcelable so the entry can cross Android component boundaries. Gson populates fields by their
 * @SerializedName keys. The protected Parcel constructor reads the nine strings in the same order
 * writeToParcel writes them, and CREATOR routes Android's unparceling to that constructor. No
 * public constructor exists, so instances come from CREATOR or reflective deserialization.
 */
package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAllWinnersQuiz implements Parcelable {

    /**
     * The reference id arrives as a string and is kept unparsed, so equality checks compare text;
     * for example, "07" and "7" differ.
     */
    @SerializedName("quiz_ref_id")
    @Expose
    private String quizRefId;
    @SerializedName("quiz_title")
    @Expose
    private String quizTitle;
    /**
     * Uses the same win_amount_type key as the flash model; the bid model reads
     * win_bid_amount_type instead.
     */
    @SerializedName("win_amount_type")
    @Expose
    private String winAmountType;
    @SerializedName("quiz_image")
    @Expose
    private String quizImage;
    @SerializedName("quiz_start_time")
    @Expose
    private String quizStartTime;
    /**
     * Amount, rank, time taken and count stay strings. Compare them numerically only after
     * parsing, since "10" sorts before "2" as text.
     */
    @SerializedName("win_amount")
    @Expose
    private String winAmount;
    @SerializedName("win_rank")
    @Expose
    private String winRank;
    @SerializedName("win_time_taken")
    @Expose
    private String winTimeTaken;
    @SerializedName("winner_count")
    @Expose
    private String winnerCount;

    /**
     * 
     * @return
     *     The quizRefId
     */
    public String getQuizRefId() {
        return quizRefId;
    }

    /**
     * 
     * @param quizRefId
     *     The quiz_ref_id
     */
    public void setQuizRefId(String quizRefId) {
        this.quizRefId = quizRefId;
    }

    /**
     * 
     * @return
     *     The quizTitle
     */
    public String getQuizTitle() {
        return quizTitle;
    }

    /**
     * 
     * @param quizTitle
     *     The quiz_title
     */
    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    /**
     * 
     * @return
     *     The winAmountType
     */
    public String getWinAmountType() {
        return winAmountType;
    }

    /**
     * 
     * @param winAmountType
     *     The win_amount_type
     */
    public void setWinAmountType(String winAmountType) {
        this.winAmountType = winAmountType;
    }

    /**
     * 
     * @return
     *     The quizImage
     */
    public String getQuizImage() {
        return quizImage;
    }

    /**
     * 
     * @param quizImage
     *     The quiz_image
     */
    public void setQuizImage(String quizImage) {
        this.quizImage = quizImage;
    }

    /**
     * 
     * @return
     *     The quizStartTime
     */
    public String getQuizStartTime() {
        return quizStartTime;
    }

    /**
     * 
     * @param quizStartTime
     *     The quiz_start_time
     */
    public void setQuizStartTime(String quizStartTime) {
        this.quizStartTime = quizStartTime;
    }

    /**
     * 
     * @return
     *     The winAmount
     */
    public String getWinAmount() {
        return winAmount;
    }

    /**
     * 
     * @param winAmount
     *     The win_amount
     */
    public void setWinAmount(String winAmount) {
        this.winAmount = winAmount;
    }

    /**
     * 
     * @return
     *     The winRank
     */
    public String getWinRank() {
        return winRank;
    }

    /**
     * 
     * @param winRank
     *     The win_rank
     */
    public void setWinRank(String winRank) {
        this.winRank = winRank;
    }

    /**
     * 
     * @return
     *     The winTimeTaken
     */
    public String getWinTimeTaken() {
        return winTimeTaken;
    }

    /**
     * 
     * @param winTimeTaken
     *     The win_time_taken
     */
    public void setWinTimeTaken(String winTimeTaken) {
        this.winTimeTaken = winTimeTaken;
    }

    /**
     * 
     * @return
     *     The winnerCount
     */
    public String getWinnerCount() {
        return winnerCount;
    }

    /**
     * 
     * @param winnerCount
     *     The winner_count
     */
    public void setWinnerCount(String winnerCount) {
        this.winnerCount = winnerCount;
    }

    /**
     * The order here must match writeToParcel exactly. The stream has no field names, so a
     * mismatch silently assigns values to the wrong fields rather than failing.
     */
    protected ResponseAllWinnersQuiz(Parcel in) {
        quizRefId = in.readString();
        quizTitle = in.readString();
        winAmountType = in.readString();
        quizImage = in.readString();
        quizStartTime = in.readString();
        winAmount = in.readString();
        winRank = in.readString();
        winTimeTaken = in.readString();
        winnerCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null, so a partly filled entry
        // survives the round trip unchanged.
        dest.writeString(quizRefId);
        dest.writeString(quizTitle);
        dest.writeString(winAmountType);
        dest.writeString(quizImage);
        dest.writeString(quizStartTime);
        dest.writeString(winAmount);
        dest.writeString(winRank);
        dest.writeString(winTimeTaken);
        dest.writeString(winnerCount);
    }

    @SuppressWarnings("unused")
    public static final Creator<ResponseAllWinnersQuiz> CREATOR = new Creator<ResponseAllWinnersQuiz>() {
        @Override
        public ResponseAllWinnersQuiz createFromParcel(Parcel in) {
            return new ResponseAllWinnersQuiz(in);
        }

        @Override
        public ResponseAllWinnersQuiz[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ResponseAllWinnersQuiz[size];
        }
    };


    @Override
    public int describeContents() {
        // Zero flags no file descriptors in the parceled data.
        return 0;
    }
}
