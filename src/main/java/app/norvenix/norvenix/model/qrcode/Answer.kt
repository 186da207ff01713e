/*
 * One answer option that belongs to a survey question, filled from JSON by Gson and passed between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so both must change together.
 */
package app.norvenix.norvenix.model.qrcode

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Answer() : Parcelable {

    @SerializedName("create_user_id")
    @Expose
    var createUserId: Any? = null

    @SerializedName("created_on")
    @Expose
    var createdOn: Any? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("vendor_id")
    @Expose
    var vendorId: String? = null

    @SerializedName("vendor_survey_id")
    @Expose
    var vendorSurveyId: String? = null

    @SerializedName("option")
    @Expose
    var option: String? = null

    @SerializedName("state_id")
    @Expose
    var stateId: String? = null

    /**
     * Reads the five strings in the same order writeToParcel wrote them; a mismatch would put
     * values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        vendorId = parcel.readString()
        vendorSurveyId = parcel.readString()
        option = parcel.readString()
        stateId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(vendorId)
        parcel.writeString(vendorSurveyId)
        parcel.writeString(option)
        parcel.writeString(stateId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android and createTypedArrayList in SurveyQuestion can rebuild Answer
     * lists.
     */
    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(parcel)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }

}
