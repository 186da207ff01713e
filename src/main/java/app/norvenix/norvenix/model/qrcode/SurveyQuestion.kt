/*
 * A survey question with its answer options, filled from JSON by Gson and parceled for Android.
 * writeToParcel writes five strings and then the answers list, and the Parcel constructor reads
 * back in the same order. The answers are written with writeTypedList and rebuilt through the
 * Answer companion, so Answer's own parcel order must hold too.
 */
package app.norvenix.norvenix.model.qrcode

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SurveyQuestion() : Parcelable {
    /**
     * Not parceled, as with createdOn; after a Parcel round trip both are null even if the JSON
     * had values.
     */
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

    @SerializedName("vendor_survey_ref")
    @Expose
    var vendorSurveyRef: String? = null

    @SerializedName("question")
    @Expose
    var question: String? = null

    @SerializedName("state_id")
    @Expose
    var stateId: String? = null

    @SerializedName("answers")
    @Expose
    var answers: List<Answer>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        vendorId = parcel.readString()
        vendorSurveyRef = parcel.readString()
        question = parcel.readString()
        stateId = parcel.readString()
        // Read last because the answers list is written last; the Answer companion rebuilds each
        // item.
        answers = parcel.createTypedArrayList(Answer)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(vendorId)
        parcel.writeString(vendorSurveyRef)
        parcel.writeString(question)
        parcel.writeString(stateId)
        parcel.writeTypedList(answers)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SurveyQuestion> {
        override fun createFromParcel(parcel: Parcel): SurveyQuestion {
            return SurveyQuestion(parcel)
        }

        override fun newArray(size: Int): Array<SurveyQuestion?> {
            return arrayOfNulls(size)
        }
    }

}
