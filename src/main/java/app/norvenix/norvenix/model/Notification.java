package app.norvenix.norvenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one notification row; all three values are shown as they arrive.
 */
public class Notification {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("note_discription")
    @Expose
    private String noteDiscription;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNoteDiscription() {
        return noteDiscription;
    }

    public void setNoteDiscription(String noteDiscription) {
        this.noteDiscription = noteDiscription;
    }
}
