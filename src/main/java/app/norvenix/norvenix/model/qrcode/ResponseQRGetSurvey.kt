/*
 * The top level of a survey reply reached from a QR code: success flag, code, message and a list
 * of survey questions. Gson fills it from JSON, and Android passes it on as a Parcelable. Writing
 * the list parcels each SurveyQuestion, and each of those parcels its Answer list, so the whole
 * tree travels together.
 */
package app.norvenix.norvenix.model.qrcode

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseQRGetSurvey() : Parcelable {

    @SerializedName("success")
    @Expose
    var success: Boolean? = null

    @SerializedName("code")
    @Expose
    var code: Int? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("survey_questions")
    @Expose
    var surveyQuestions: List<SurveyQuestion>? = null

    constructor(parcel: Parcel) : this() {
        // readValue with a safe cast keeps null apart from false and 0, matching the writeValue
        // calls for these nullable fields.
        success = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        code = parcel.readValue(Int::class.java.classLoader) as? Int
        msg = parcel.readString()
        // The SurveyQuestion companion serves as the Creator; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        surveyQuestions = parcel.createTypedArrayList(SurveyQuestion)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(success)
        parcel.writeValue(code)
        parcel.writeString(msg)
        parcel.writeTypedList(surveyQuestions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseQRGetSurvey> {
        override fun createFromParcel(parcel: Parcel): ResponseQRGetSurvey {
            return ResponseQRGetSurvey(parcel)
        }

        override fun newArray(size: Int): Array<ResponseQRGetSurvey?> {
            return arrayOfNulls(size)
        }
    }

}
