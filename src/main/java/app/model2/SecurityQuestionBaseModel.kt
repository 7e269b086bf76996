/*
 * Holds a list of security question responses alongside a list of question-answer pairs. It serves
 * as a list item of type 10 and can be written to and rebuilt from a Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

import com.raldevan.mobile.api.models.phase2.welrovex.response.SecurityQuestionResponse
import common.result.ListItem

data class SecurityQuestionBaseModel(var securityQuestionList:ArrayList<SecurityQuestionResponse>? = arrayListOf(),
                                     var securityQuestionDataList:ArrayList<SecurityQuestionDataModel>? = arrayListOf()): ListItem(), Parcelable {
    /**
     * Reads both lists in the same order that writeToParcel writes them. Swapping the order on
     * either side would mix up the two lists.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(SecurityQuestionResponse.CREATOR),
        parcel.createTypedArrayList(SecurityQuestionDataModel.CREATOR)) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return 10
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a null marker, which createTypedArrayList reads back as null.
        parcel.writeTypedList(securityQuestionList)
        parcel.writeTypedList(securityQuestionDataList)
    }

    companion object CREATOR : Parcelable.Creator<SecurityQuestionBaseModel> {
        override fun createFromParcel(parcel: Parcel): SecurityQuestionBaseModel {
            return SecurityQuestionBaseModel(parcel)
        }

        override fun newArray(size: Int): Array<SecurityQuestionBaseModel?> {
            return arrayOfNulls(size)
        }
    }

}
