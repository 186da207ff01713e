/*
 * Carries one quiz's details as decoded from a JSON response and lets them travel between Android
 * components as a Parcel. Gson fills the private fields by the key in each @SerializedName, and
 * getters and setters expose them one by one. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order, which differs from the declaration order. CREATOR is the
 * hook Android uses to rebuild an instance from that stream. Apart from isJoin and the two lists,
 * every value, including counts, amounts and times, is kept as a String, so callers must parse
 * them.
 */
package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.norvenix.norvenix.model.contest.quiz.PoolBreak;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizDetail implements Parcelable {

    @SerializedName("max_user")
    @Expose
    private String maxUser;

    @SerializedName("remaining_spot")
    @Expose
    private String remainingSpots;

    /**
     * Boxed so that a missing is_join key stays null instead of becoming false; the parcel code
     * keeps that third state.
     */
    @SerializedName("is_join")
    @Expose
    private Boolean isJoin;

    @SerializedName("quiz_end_time_in_sec")
    @Expose
    private String quizEndTimeInSec;

    @SerializedName("quiz_last_question")
    @Expose
    private String quizLastQuestion;

    @SerializedName("advertiser_url")
    @Expose
    private String advertiserUrl;

    @SerializedName("quiz_amount")
    @Expose
    private String quizAmount;

    @SerializedName("quiz_description")
    @Expose
    private String quizDescription;

    @SerializedName("quiz_id")
    @Expose
    private String quizId;

    @SerializedName("quiz_image")
    @Expose
    private String quizImage;

    @SerializedName("quiz_ref_id")
    @Expose
    private String quizRefId;

    @SerializedName("quiz_sponsered_logo")
    @Expose
    private String quizSponseredLogo;

    @SerializedName("quiz_start_time")
    @Expose
    private String quizStartTime;

    @SerializedName("quiz_start_time_in_sec")
    @Expose
    private String quizStartTimeInSec;

    @SerializedName("quiz_title")
    @Expose
    private String quizTitle;

    @SerializedName("quiz_video")
    @Expose
    private String quizVideo;

    /**
     * These snake-case Java names are independent of the JSON keys, which come from the
     * annotations, so renaming a field alone does not change parsing.
     */
    @SerializedName("quiz_required_type")
    @Expose
    private String quiz_required_type;

    @SerializedName("quiz_required")
    @Expose
    private String quiz_required;

    @SerializedName("type_id")
    @Expose
    private String type_id;

    public String getQuiz_required() {
        return quiz_required;
    }

    public void setQuiz_required(String quiz_required) {
        this.quiz_required = quiz_required;
    }

    public String getQuiz_required_type() {
        return quiz_required_type;
    }

    public void setQuiz_required_type(String quiz_required_type) {
        this.quiz_required_type = quiz_required_type;
    }

    /**
     * Starts as null and stays null when the JSON has no category key, so callers must check
     * before iterating.
     */
    @SerializedName("category")
    @Expose
    private List<Category> category = null;

    @SerializedName("quiz_play_times")
    @Expose
    private String quizPlayTimes;

    /**
     * Has the same null default as category. In the parcel stream it sits right after isJoin, not
     * in declaration order.
     */
    @SerializedName("pool_break")
    @Expose
    private List<PoolBreak> poolBreak = null;

    /**
     * Returns the boxed value, which can be null. Unboxing it directly in a condition throws
     * NullPointerException when is_join was absent.
     */
    public Boolean getJoin() {
        return isJoin;
    }

    public void setJoin(Boolean join) {
        isJoin = join;
    }

    public List<PoolBreak> getPoolBreak() {
        return poolBreak;
    }

    public void setMaxUser(String maxUser) {
        this.maxUser = maxUser;
    }

    public void setRemainingSpots(String remainingSpots) {
        this.remainingSpots = remainingSpots;
    }

    public void setPoolBreak(List<PoolBreak> poolBreak) {
        this.poolBreak = poolBreak;
    }

    public void setQuizEndTimeInSec(String quizEndTimeInSec) {
        this.quizEndTimeInSec = quizEndTimeInSec;
    }

    public void setQuizLastQuestion(String quizLastQuestion) {
        this.quizLastQuestion = quizLastQuestion;
    }

    public String getQuizEndTimeInSec() {
        return quizEndTimeInSec;
    }

    public String getMaxUser() {
        return maxUser;
    }

    public String getRemainingSpots() {
        return remainingSpots;
    }

    public String getQuizLastQuestion() {
        return quizLastQuestion;
    }

    public String getAdvertiserUrl() {
        return advertiserUrl;
    }

    public void setAdvertiserUrl(String advertiserUrl) {
        this.advertiserUrl = advertiserUrl;
    }

    public String getQuizAmount() {
        return quizAmount;
    }

    public void setQuizAmount(String quizAmount) {
        this.quizAmount = quizAmount;
    }

    public String getQuizDescription() {
        return quizDescription;
    }

    public void setQuizDescription(String quizDescription) {
        this.quizDescription = quizDescription;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getQuizImage() {
        return quizImage;
    }

    public void setQuizImage(String quizImage) {
        this.quizImage = quizImage;
    }

    public String getQuizRefId() {
        return quizRefId;
    }

    public void setQuizRefId(String quizRefId) {
        this.quizRefId = quizRefId;
    }

    public String getQuizSponseredLogo() {
        return quizSponseredLogo;
    }

    public void setQuizSponseredLogo(String quizSponseredLogo) {
        this.quizSponseredLogo = quizSponseredLogo;
    }

    public String getQuizStartTime() {
        return quizStartTime;
    }

    public void setQuizStartTime(String quizStartTime) {
        this.quizStartTime = quizStartTime;
    }

    public String getQuizStartTimeInSec() {
        return quizStartTimeInSec;
    }

    public void setQuizStartTimeInSec(String quizStartTimeInSec) {
        this.quizStartTimeInSec = quizStartTimeInSec;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getQuizVideo() {
        return quizVideo;
    }

    public void setQuizVideo(String quizVideo) {
        this.quizVideo = quizVideo;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public String getQuizPlayTimes() {
        return quizPlayTimes;
    }

    public void setQuizPlayTimes(String quizPlayTimes) {
        this.quizPlayTimes = quizPlayTimes;
    }

    /**
     * This no-arg constructor lets Gson and callers create an empty instance whose fields are all
     * null.
     */
    public QuizDetail() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read consumes the next
     * value, so adding, removing or reordering a field here without the same change there shifts
     * every later value into the wrong field.
     */
    protected QuizDetail(Parcel in) {
        maxUser = in.readString();
        remainingSpots = in.readString();
        // isJoin travels as one byte: 0 means null, 1 true, 2 false. For example, a byte of 2
        // fails both tests below and yields false, while 0 yields null.
        byte tmpIsJoin = in.readByte();
        isJoin = tmpIsJoin == 0 ? null : tmpIsJoin == 1;
        // Lists are rebuilt with each element's CREATOR, so PoolBreak and Category must be
        // Parcelable and must match the writeTypedList output.
        poolBreak = in.createTypedArrayList(PoolBreak.CREATOR);
        quizEndTimeInSec = in.readString();
        quizLastQuestion = in.readString();
        advertiserUrl = in.readString();
        quizAmount = in.readString();
        quizDescription = in.readString();
        quizId = in.readString();
        quizImage = in.readString();
        quizRefId = in.readString();
        quizSponseredLogo = in.readString();
        quizStartTime = in.readString();
        quizStartTimeInSec = in.readString();
        quizTitle = in.readString();
        quizVideo = in.readString();
        quiz_required_type = in.readString();
        quiz_required = in.readString();
        type_id = in.readString();
        quizPlayTimes = in.readString();
        category = in.createTypedArrayList(Category.CREATOR);
    }

    /**
     * Android finds this public static field by its exact name to rebuild instances;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<QuizDetail> CREATOR = new Creator<QuizDetail>() {
        @Override
        public QuizDetail createFromParcel(Parcel in) {
            return new QuizDetail(in);
        }

        @Override
        public QuizDetail[] newArray(int size) {
            // Only allocates an array of the requested size with null entries, as the Parcelable
            // contract expects.
            return new QuizDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maxUser);
        dest.writeString(remainingSpots);
        // Encodes the three states of isJoin: null becomes 0, true becomes 1, false becomes 2,
        // matching the decoding in the constructor.
        dest.writeByte((byte) (isJoin == null ? 0 : isJoin ? 1 : 2));
        dest.writeTypedList(poolBreak);
        dest.writeString(quizEndTimeInSec);
        dest.writeString(quizLastQuestion);
        dest.writeString(advertiserUrl);
        dest.writeString(quizAmount);
        dest.writeString(quizDescription);
        dest.writeString(quizId);
        dest.writeString(quizImage);
        dest.writeString(quizRefId);
        dest.writeString(quizSponseredLogo);
        dest.writeString(quizStartTime);
        dest.writeString(quizStartTimeInSec);
        dest.writeString(quizTitle);
        dest.writeString(quizVideo);
        dest.writeString(quiz_required_type);
        dest.writeString(quiz_required);
        dest.writeString(type_id);
        dest.writeString(quizPlayTimes);
        dest.writeTypedList(category);
    }
}
