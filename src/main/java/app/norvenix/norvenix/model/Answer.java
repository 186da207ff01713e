/*
 * Holds one answer record whose fields are bound to JSON keys by the Gson annotations, and lets it
 * pass between Android components as a Parcelable. The Parcel constructor and writeToParcel move
 * the same nine strings in one fixed order. The two must stay in step, because a Parcel holds
 * values by position and carries no field names. CREATOR is the static entry point the platform
 * uses to rebuild instances from a Parcel.
 */
package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class Answer implements Parcelable {

    /**
     * Every field is kept as a String, whatever the JSON value looks like, so callers parse
     * numbers or flags themselves.
     */
    @SerializedName("ans_id")
    @Expose
    private String ansId;
    @SerializedName("ans_ref_id")
    @Expose
    private String ansRefId;

    @SerializedName("q_ref_id")
    @Expose
    private String qRefId;

    @SerializedName("quiz_id")
    @Expose
    private String quizId;

    @SerializedName("question_id")
    @Expose
    private String questionId;

    @SerializedName("ans_answer")
    @Expose
    private String ansAnswer;
    @SerializedName("ans_is_answer")
    @Expose
    private String ansIsAnswer;
    @SerializedName("ans_status")
    @Expose
    private String ansStatus;
    @SerializedName("ans_time")
    @Expose
    private String ansTime;
    /**
     * The Parcelable contract requires this field, and the platform looks it up by name, so it
     * must stay public, static and named CREATOR.
     */
    public final static Creator<Answer> CREATOR = new Creator<Answer>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        public Answer[] newArray(int size) {
            return (new Answer[size]);
        }

    };

    /**
     * Reads in exactly the order writeToParcel writes. questionId comes last here even though it
     * is declared before ansAnswer, so moving one read without the matching write shifts every
     * later value into the wrong field.
     */
    protected Answer(Parcel in) {
        this.ansId = in.readString();
        this.ansRefId = in.readString();
        this.qRefId = in.readString();
        this.quizId = in.readString();
        this.ansAnswer = in.readString();
        this.ansIsAnswer = in.readString();
        this.ansStatus = in.readString();
        this.ansTime = in.readString();
        this.questionId = in.readString();
    }

    public String getAnsId() {
        return ansId;
    }

    public void setAnsId(String ansId) {
        this.ansId = ansId;
    }

    public String getAnsRefId() {
        return ansRefId;
    }

    public void setAnsRefId(String ansRefId) {
        this.ansRefId = ansRefId;
    }

    public String getQRefId() {
        return qRefId;
    }

    public void setQRefId(String qRefId) {
        this.qRefId = qRefId;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getAnsAnswer() {
        return ansAnswer;
    }

    public void setAnsAnswer(String ansAnswer) {
        this.ansAnswer = ansAnswer;
    }

    public String getAnsIsAnswer() {
        return ansIsAnswer;
    }

    public void setAnsIsAnswer(String ansIsAnswer) {
        this.ansIsAnswer = ansIsAnswer;
    }

    public String getAnsStatus() {
        return ansStatus;
    }

    public void setAnsStatus(String ansStatus) {
        this.ansStatus = ansStatus;
    }

    public String getAnsTime() {
        return ansTime;
    }

    public void setAnsTime(String ansTime) {
        this.ansTime = ansTime;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine strings in the order the Parcel constructor reads them; a null field is
     * written as a null string and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ansId);
        dest.writeString(ansRefId);
        dest.writeString(qRefId);
        dest.writeString(quizId);
        dest.writeString(ansAnswer);
        dest.writeString(ansIsAnswer);
        dest.writeString(ansStatus);
        dest.writeString(ansTime);
        dest.writeString(questionId);
    }

}
