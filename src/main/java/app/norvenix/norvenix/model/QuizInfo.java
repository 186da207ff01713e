package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for a quiz list: a status flag, a code and a message, plus the quizzes.
 */
public class QuizInfo {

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
     * Null when "quiz_detail" is missing from the JSON.
     */
    @SerializedName("quiz_detail")
    @Expose
    private ArrayList<QuizDetail> quizDetail = null;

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

    public ArrayList<QuizDetail> getQuizDetail() {
        return quizDetail;
    }

    public void setQuizDetail(ArrayList<QuizDetail> quizDetail) {
        this.quizDetail = quizDetail;
    }
}
