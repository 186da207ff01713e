/*
 * Describes a vendor in an area. Gson parses it from JSON into ten string fields, each bound by
 * @SerializedName to its own key. The record's plain id is kept apart from vendor_id. The other
 * fields hold two QR link strings, a quiz link, message and email text, and an image value. Gson
 * fills the fields through the no-argument constructor, and any key absent from the JSON leaves
 * its field null.
 */
package app.norvenix.norvenix.model.qrcode.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vendor {
    /**
     * Maps the plain "id" key. Gson fills this and vendorId from different keys, so the two values
     * may differ.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("area")
    @Expose
    private String area;


    @SerializedName("vendor_name")
    @Expose
    private String vendorName;

    /**
     * Both QR links are stored as raw strings with no format check. Any parsing or opening of them
     * happens in the caller.
     */
    @SerializedName("first_qr_link")
    @Expose
    private String firstQrLink;

    @SerializedName("second_qr_link")
    @Expose
    private String secondQrLink;

    @SerializedName("quiz_id_link")
    @Expose
    private String quizIdLink;

    @SerializedName("message_vendor")
    @Expose
    private String messageVendor;

    @SerializedName("email_vendor")
    @Expose
    private String emailVendor;

    @SerializedName("vendor_id")
    @Expose
    private String vendorId;

    @SerializedName("vendor_image")
    @Expose
    private String vendorImage;
    /**
     * No args constructor for use in serialization
     */
    public Vendor() {
    }

    /**
     * Returns the "vendor_id" value, not the record's "id"; use getId for that.
     */
    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getFirstQrLink() {
        return firstQrLink;
    }

    public void setFirstQrLink(String firstQrLink) {
        this.firstQrLink = firstQrLink;
    }

    public String getSecondQrLink() {
        return secondQrLink;
    }

    public void setSecondQrLink(String secondQrLink) {
        this.secondQrLink = secondQrLink;
    }

    public String getQuizIdLink() {
        return quizIdLink;
    }

    public void setQuizIdLink(String quizIdLink) {
        this.quizIdLink = quizIdLink;
    }

    public String getMessageVendor() {
        return messageVendor;
    }

    public void setMessageVendor(String messageVendor) {
        this.messageVendor = messageVendor;
    }

    public String getEmailVendor() {
        return emailVendor;
    }

    public void setEmailVendor(String emailVendor) {
        this.emailVendor = emailVendor;
    }

    public String getVendorImage() {
        return vendorImage;
    }

    public void setVendorImage(String vendorImage) {
        this.vendorImage = vendorImage;
    }
}
