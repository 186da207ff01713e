/*
 * Carries the fields shared by a server reply: a status code and success flag, two messages plus a
 * developer message, money, coins and points strings, an image path, a profile percentage and a
 * remaining time in seconds.
 */
package app.norvenix.norvenix.model;

@SuppressWarnings("ALL")
public class BaseResponseModel {

    private int code;
    private String dev_msg;
    private String msg;
    private String money;
    private String coins;
    private String points;
    /**
     * Primitive fields keep Java's defaults of 0 and false unless something sets them, so a
     * success key missing from a reply looks the same as an explicit false.
     */
    private boolean success;
    private String image_path;
    private int profile_complete_percent;
    private String msg2;
    private long left_time_in_sec;

    public void setLeft_time_in_sec(long left_time_in_sec) {
        this.left_time_in_sec = left_time_in_sec;
    }

    public long getLeft_time_in_sec() {
        return left_time_in_sec;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getCoins() {
        return coins;
    }

    public void setProfile_complete_percent(int profile_complete_percent) {
        this.profile_complete_percent = profile_complete_percent;
    }

    public int getProfile_complete_percent() {
        return profile_complete_percent;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getCode() {
        return this.code;
    }

    public String getDev_msg() {
        return this.dev_msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDev_msg(String dev_msg) {
        this.dev_msg = dev_msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
