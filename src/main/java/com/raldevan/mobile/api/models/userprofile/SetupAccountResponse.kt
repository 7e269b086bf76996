/*
 * Response models for account setup, filled by Gson from the keys in @SerializedName. Only
 * ValidateRegistration implements Parcelable, so writeToParcel and createFromParcel must use the
 * same field order. Result wraps an optional DetailedResult nested under the key Result.
 */
package com.raldevan.mobile.api.models.userprofile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SetupAccountResponse {

    /**
     * Gson can create objects without running this constructor, so a missing IsValid key comes out
     * false because of the JVM default.
     */
    data class ValidateRegistration(
            @SerializedName("IsValid")
            val isValid: Boolean = false,
            @SerializedName("ValidationErrors")
            val validationErrors: List<String>?
    ) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The Boolean is stored as an Int, 1 or 0, because it is written with writeInt.
            out.writeInt(if (isValid) 1 else 0)
            // A null list is still written to the parcel and comes back as null on read.
            out.writeStringList(validationErrors)
        }

        class Creator : Parcelable.Creator<ValidateRegistration> {
            override fun createFromParcel(parcel: Parcel): ValidateRegistration {
                // Reads in write order: any nonzero Int becomes true, and createStringArrayList
                // returns null when a null list was written.
                return ValidateRegistration(parcel.readInt() != 0, parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<ValidateRegistration?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ValidateRegistration> = Creator()
        }

        override fun describeContents() = 0
    }

    /**
     * Unlike ValidateRegistration, this class does not implement Parcelable, and Result here is a
     * plain string.
     */
    data class ValidateRegistrationNoCard(
            @SerializedName("Result")
            val result:String,
            @SerializedName("IsValid")
            val isValid: Boolean = false,
            @SerializedName("ValidationErrors")
            val validationErrors: List<String>?
    )

    /**
     * The wrapper is nullable, so callers must handle a response with no nested result.
     */
    data class Result(
            @SerializedName("Result")
            val detailedResult: DetailedResult?
    )

    /**
     * Gson key matching is case-sensitive, so this class reads SSN while the request sends Ssn.
     */
    data class DetailedResult(
            @SerializedName("Result")
            val result: String,
            @SerializedName("AccessToken")
            val accessToken: String?,
            @SerializedName("IsActivationRequired")
            val isActivationRequired: Boolean,
            @SerializedName("NameOnCard")
            val nameOnCard: String,
            @SerializedName("EmailAddress")
            val emailAddress: String,
            @SerializedName("SSN")
            val ssN: String,
            @SerializedName("CardNumber")
            val cardNumber: String,
            @SerializedName("GoodThruDate")
            val goodThruDate: String,
            @SerializedName("ExpirationMonth")
            val expirationMonth: Int,
            @SerializedName("ExpirationYear")
            val expirationYear: Int,
            @SerializedName("SignaturePanelCode")
            val signaturePanelCode: String,
            @SerializedName("Username")
            val username: String,
            @SerializedName("Password")
            val password: String,
            @SerializedName("HostName")
            val hostName: String,
            @SerializedName("IpAddress")
            val ipAddress: String,
            @SerializedName("ValidationResult")
            val validationResult: List<String>?
    )
}
