/*
 * Pairs an integer status code with a message string; the constructor takes the code first, then
 * the message.
 */
package app.norvenix.norvenix.network;

public class APIError {

    private int statusCode;
    private String message;

    public APIError(int code, String message) {
        this.message = message;
        this.statusCode = code;
    }

    public String message() {
        return message;
    }

    public int status() {
        return statusCode;
    }
}
