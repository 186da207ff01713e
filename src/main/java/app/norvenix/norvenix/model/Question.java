/*
 * Represents one question with its nested Answer list, read from JSON and passed between Android
 * components as a Parcelable. The Gson annotations bind fields to JSON keys, including the answer
 * array, which is deserialized into Answer objects. The Parcel constructor and writeToParcel move
 * eight strings and then the answer list in one shared order. Each Answer is parceled through its
 * own CREATOR and writeToParcel, so a change to Answer's parcel layout affects Question too.
 */
package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("ALL")
public class Question  implements Parcelable{

    @SerializedName("q_id")
    @Expose
    private String qId;

    @SerializedName("q_ref_id")
    @Expose
    private String qRefId;


    @SerializedName("quiz_ref_id")
    @Expose
    private String quizRefId;

    /**
     * Carries both quiz_ref_id and flash_ref_id; nothing here requires that only one of them is
     * set.
     */
    @SerializedName("flash_ref_id")
    @Expose
    private String flashRefId;

    @SerializedName("q_question")
    @Expose
    private String qQuestion;
    @SerializedName("q_status")
    @Expose
    private String qStatus;
    @SerializedName("q_created_date")
    @Expose
    private String qCreatedDate;
    @SerializedName("quiz_id")
    @Expose
    private String quizId;
    /**
     * Starts null; if a reply has no answer key the list stays null, so callers guard before
     * iterating.
     */
    @SerializedName("answer")
    @Expose
    private List<Answer> answer = null;

    public final static Creator<Question> CREATOR = new Creator<Question>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        public Question[] newArray(int size) {
            return (new Question[size]);
        }

    };

    /**
     * The read order must match writeToParcel: the eight strings from qId to quizId, then the
     * typed Answer list last.
     */
    protected Question(Parcel in) {
        this.qId = in.readString();
        this.qRefId = in.readString();
        this.quizRefId = in.readString();
        this.flashRefId = in.readString();
        this.qQuestion = in.readString();
        this.qStatus = in.readString();
        this.qCreatedDate = in.readString();
        this.quizId = in.readString();
        // A list written as null is read back as null, not as an empty list.
        this.answer = in.createTypedArrayList(Answer.CREATOR);
    }

    public String getQId() {
        return qId;
    }

    public void setQId(String qId) {
        this.qId = qId;
    }

    public String getQRefId() {
        return qRefId;
    }

    public void setQRefId(String qRefId) {
        this.qRefId = qRefId;
    }

    public String getQuizRefId() {
        return quizRefId;
    }

    public String getFlashRefId() {
        return flashRefId;
    }

    public void setFlashRefId(String flashRefId) {
        this.flashRefId = flashRefId;
    }

    public void setQuizRefId(String quizRefId) {
        this.quizRefId = quizRefId;
    }

    public String getQQuestion() {
        return qQuestion;
    }

    public void setQQuestion(String qQuestion) {
        this.qQuestion = qQuestion;
    }

    public String getQStatus() {
        return qStatus;
    }

    public void setQStatus(String qStatus) {
        this.qStatus = qStatus;
    }

    public String getQCreatedDate() {
        return qCreatedDate;
    }

    public void setQCreatedDate(String qCreatedDate) {
        this.qCreatedDate = qCreatedDate;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this
     * Question.
     */
    public List<Answer> getAnswer() {
        return answer;
    }

    public void setAnswer(List<Answer> answer) {
        this.answer = answer;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qId);
        dest.writeString(qRefId);
        dest.writeString(quizRefId);
        dest.writeString(flashRefId);
        dest.writeString(qQuestion);
        dest.writeString(qStatus);
        dest.writeString(qCreatedDate);
        dest.writeString(quizId);
        // Writes the count followed by each Answer via Answer.writeToParcel; it must stay the last
        // write to match the constructor.
        dest.writeTypedList(answer);
    }


}
