/*
 * Defines two Parcelable models that carry payment chat data between Android components.
 * ExpressPaymentChatMainModel holds the customer's details and the payment values. It nests an
 * ExpressPaymentChatResponse, which holds the chat, complete, cancel and error URLs, mapped by
 * Gson from the capitalised JSON keys. Each class writes its fields in a fixed order in
 * writeToParcel and reads them back in that same order in its private Parcel constructor.
 */
package com.raldevan.mobile.phase2.webview.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ExpressPaymentChatModel {
    data class ExpressPaymentChatMainModel(
        var expressPaymentChatResponse: ExpressPaymentChatResponse,
        var firstName: String?,
        var lastName: String?,
        var ssn: String?,
        var paymentAmount: Double?,
        var paymentDate: Long?,
        var accessToken: String = ""
    ) : Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them, so reordering either side
         * misaligns every later value. Each nullable number is preceded by an int flag, where 0
         * means null and the value itself is not stored.
         */
        private constructor(parcel: Parcel) : this(
            expressPaymentChatResponse = parcel.readParcelable(ExpressPaymentChatMainModel::class.java.classLoader)!!,
            firstName = parcel.readString(),
            lastName = parcel.readString(),
            ssn = parcel.readString(),
            paymentAmount = if (parcel.readInt() == 0)
                null else parcel.readDouble(),
            paymentDate = if (parcel.readInt() == 0)
                null else parcel.readLong(),
            accessToken = parcel.readString()!!
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(expressPaymentChatResponse, flags)
            out.writeString(firstName)
            out.writeString(lastName)
            out.writeString(ssn)
            // For example, a paymentAmount of 12.5 writes 1 and then 12.5, while a null amount
            // writes only 0, so the reader skips readDouble.
            val isPaymentChatAmountNull = paymentAmount == null
            out.writeInt(if (isPaymentChatAmountNull) 0 else 1)
            if (!isPaymentChatAmountNull)
                out.writeDouble(paymentAmount!!)
            val isPaymentDeviceDateNull = paymentDate == null
            out.writeInt(if (isPaymentDeviceDateNull) 0 else 1)
            if (!isPaymentDeviceDateNull)
                out.writeLong(paymentDate!!)
            out.writeString(accessToken)

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android locates this companion through its CREATOR name when unparcelling, including the
         * readParcelable call in the main model's constructor.
         */
        companion object CREATOR : Parcelable.Creator<ExpressPaymentChatMainModel> {
            override fun createFromParcel(parcelIn: Parcel): ExpressPaymentChatMainModel {
                return ExpressPaymentChatMainModel(
                    parcelIn
                )
            }

            override fun newArray(size: Int): Array<ExpressPaymentChatMainModel?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class ExpressPaymentChatResponse(
        @SerializedName("ChatUrl") val chatUrl: String?,
        @SerializedName("CompleteUrl") val completeUrl: String,
        @SerializedName("CancelUrl") val cancelUrl: String,
        @SerializedName("ErrorUrl") val errorUrl: String
    ) : Parcelable {

        /**
         * Any string written as null, including a null chatUrl, is read back as an empty string,
         * so a parcel round trip does not preserve null.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        /**
         * The write order must match the four reads in the private constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(chatUrl)
            parcel.writeString(completeUrl)
            parcel.writeString(cancelUrl)
            parcel.writeString(errorUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ExpressPaymentChatResponse> {
            override fun createFromParcel(parcel: Parcel): ExpressPaymentChatResponse {
                return ExpressPaymentChatResponse(parcel)
            }

            override fun newArray(size: Int): Array<ExpressPaymentChatResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

}
