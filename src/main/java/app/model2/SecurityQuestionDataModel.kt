/*
 * Pairs one security question response with its answer text, and lets the pair be written to and
 * rebuilt from a Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

import com.raldevan.mobile.api.models.phase2.welrovex.response.SecurityQuestionResponse

data class SecurityQuestionDataModel(var securityQuestion: SecurityQuestionResponse? = SecurityQuestionResponse(),
                                     var securityQuestionAnswer: String? = ""): Parcelable {
    /**
     * Reads the question and then the answer, matching the write order in writeToParcel. The
     * question's class loader is passed so that its Parcelable type can be resolved.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SecurityQuestionResponse::class.java.classLoader),
        parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(securityQuestion, flags)
        parcel.writeString(securityQuestionAnswer)
    }

    companion object CREATOR : Parcelable.Creator<SecurityQuestionDataModel> {
        override fun createFromParcel(parcel: Parcel): SecurityQuestionDataModel {
            return SecurityQuestionDataModel(parcel)
        }

        override fun newArray(size: Int): Array<SecurityQuestionDataModel?> {
            return arrayOfNulls(size)
        }
    }

}
