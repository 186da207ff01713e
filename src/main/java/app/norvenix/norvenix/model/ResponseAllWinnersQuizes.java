package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for one page of quiz winners; each item is a ResponseAllWinnersQuiz.
 */
public class ResponseAllWinnersQuizes {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("quizzes")
    @Expose
    private ArrayList<ResponseAllWinnersQuiz> responseAllWinnersQuizs = null;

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

    public ArrayList<ResponseAllWinnersQuiz> getResponseAllWinnersQuizs() {
        return responseAllWinnersQuizs;
    }

    public void setResponseAllWinnersQuizs(ArrayList<ResponseAllWinnersQuiz> responseAllWinnersQuizs) {
        this.responseAllWinnersQuizs = responseAllWinnersQuizs;
    }
}
