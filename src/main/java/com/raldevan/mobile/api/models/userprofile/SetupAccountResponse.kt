package com.raldevan.mobile.api.models.userprofile

import android.os.Parcel
import android.os.Parcelable
import hn.c_2

class SetupAccountResponse {

    data class ValidateRegistration(
            @c_2("IsValid")
            val isValid: Boolean = false,
            @c_2("ValidationErrors")
            val validationErrors: List<String>?
    ) : Parcelable {

        /**
         * Fields are written in constructor order, isValid then validationErrors. createFromParcel
         * reads them back in that same order, so both must change together.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The Boolean is stored as an int, 1 for true and 0 for false. Any nonzero value reads
            // back as true.
            out.writeInt(if (isValid) 1 else 0)
            // A null list is written as a null marker and createStringArrayList returns null for
            // it, so null survives the round trip.
            out.writeStringList(validationErrors)
        }

        class Creator : Parcelable.Creator<ValidateRegistration> {
            override fun createFromParcel(parcel: Parcel): ValidateRegistration {
                return ValidateRegistration(parcel.readInt() != 0, parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<ValidateRegistration?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a plain static field, which Parcelable unmarshalling
             * looks up by that name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ValidateRegistration> = Creator()
        }

        override fun describeContents() = 0
    }

    data class ValidateRegistrationNoCard(
            @c_2("Result")
            val result:String,
            @c_2("IsValid")
            val isValid: Boolean = false,
            @c_2("ValidationErrors")
            val validationErrors: List<String>?
    )

    data class Result(
            @c_2("Result")
            val detailedResult: DetailedResult?
    )

    data class DetailedResult(
            @c_2("Result")
            val result: String,
            @c_2("AccessToken")
            val accessToken: String?,
            @c_2("IsActivationRequired")
            val isActivationRequired: Boolean,
            @c_2("NameOnCard")
            val nameOnCard: String,
            @c_2("EmailAddress")
            val emailAddress: String,
            @c_2("SSN")
            val ssN: String,
            @c_2("CardNumber")
            val cardNumber: String,
            @c_2("GoodThruDate")
            val goodThruDate: String,
            @c_2("ExpirationMonth")
            val expirationMonth: Int,
            @c_2("ExpirationYear")
            val expirationYear: Int,
            @c_2("SignaturePanelCode")
            val signaturePanelCode: String,
            @c_2("Username")
            val username: String,
            @c_2("Password")
            val password: String,
            @c_2("HostName")
            val hostName: String,
            @c_2("IpAddress")
            val ipAddress: String,
            @c_2("ValidationResult")
            val validationResult: List<String>?
    )
}
