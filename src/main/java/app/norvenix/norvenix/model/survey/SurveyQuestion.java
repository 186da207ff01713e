/*
 * Represents one survey question and its list of Answer options. Gson fills it from JSON, and
 * Android components pass it to each other as a Parcelable. writeToParcel writes three strings and
 * then the answer list, and the protected constructor reads them back in that same order. Each
 * Answer is rebuilt through Answer.CREATOR, and SurveyQuestion.CREATOR wraps the constructor for
 * unparcelling.
 */
package app.norvenix.norvenix.model.survey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyQuestion implements Parcelable {

    @SerializedName("q_ref_id")
    @Expose
    private String qRefId;
    @SerializedName("survey_ref_id")
    @Expose
    private String surveyRefId;
    @SerializedName("q_question")
    @Expose
    private String qQuestion;
    /**
     * Stays null when the JSON has no "answers" key, so callers that loop over getAnswers must
     * check for null first.
     */
    @SerializedName("answers")
    @Expose
    private ArrayList<Answer> answers = null;

    protected SurveyQuestion(Parcel in) {
        qRefId = in.readString();
        surveyRefId = in.readString();
        qQuestion = in.readString();
        // Pairs with writeTypedList in writeToParcel and rebuilds each element through
        // Answer.CREATOR. A null list written there comes back here as null, not as an empty list.
        answers = in.createTypedArrayList(Answer.CREATOR);
    }

    public String getQRefId() {
        return qRefId;
    }

    public void setQRefId(String qRefId) {
        this.qRefId = qRefId;
    }

    public String getSurveyRefId() {
        return surveyRefId;
    }

    public void setSurveyRefId(String surveyRefId) {
        this.surveyRefId = surveyRefId;
    }

    public String getQQuestion() {
        return qQuestion;
    }

    public void setQQuestion(String qQuestion) {
        this.qQuestion = qQuestion;
    }

    public ArrayList<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<Answer> answers) {
        this.answers = answers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qRefId);
        dest.writeString(surveyRefId);
        dest.writeString(qQuestion);
        dest.writeTypedList(answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyQuestion> CREATOR = new Creator<SurveyQuestion>() {
        @Override
        public SurveyQuestion createFromParcel(Parcel in) {
            return new SurveyQuestion(in);
        }

        @Override
        public SurveyQuestion[] newArray(int size) {
            return new SurveyQuestion[size];
        }
    };
}
