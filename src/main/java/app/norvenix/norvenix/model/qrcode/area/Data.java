/*
 * Gson model of the area's data object, holding only its vendor list.
 */
package app.norvenix.norvenix.model.qrcode.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holder of the vendor list of an area.
 */
public class Data {

    /**
     * Null rather than empty when the JSON has no vendor key.
     */
    @SerializedName("vendor")
    @Expose
    private List<Vendor> vendor = null;

    public List<Vendor> getVendor() {
        return vendor;
    }

    public void setVendor(List<Vendor> vendor) {
        this.vendor = vendor;
    }
}
