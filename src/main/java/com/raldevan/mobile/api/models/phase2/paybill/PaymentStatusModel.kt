/*
 * Models a card payment status exchange: a request that carries a card id, and a response with
 * fees, availability, flags and one eligibility record for each of ACH and debit, mapped by Gson
 * through the @SerializedName keys. The response and eligibility classes implement Parcelable.
 * Each writes its fields in a fixed order, and its Parcel constructor reads them back in exactly
 * that order, so the two must always change together. PaymentApiModel groups a card id with its
 * request and a completion flag that starts false.
 */
package com.raldevan.mobile.api.models.phase2.paybill

import android.os.Parcel
import android.os.Parcelable
import com.raldevan.base.models.body.yodlee.PaymentAvailability
import com.google.gson.annotations.SerializedName

class PaymentStatusModel {
    data class PaymentApiModel(
        var cardId : String,
        var paymentStatusRequest: PaymentStatusRequest,
        var completed : Boolean = false)

    /**
     * Payment Status Request
     */
    data class PaymentStatusRequest (
        @SerializedName("CardId")
        var cardId: String
    )

    /**
     * Payment Status Response
     */
    data class PaymentStatusResponse(
            @SerializedName("ExpressAchPaymentFee")
            var expressACHPaymentFee:Double,
            @SerializedName("ExpressDebitPaymentFee")
            var expressDebitPaymentFee:Double,
            @SerializedName("Availability")
            @PaymentAvailability
            var availability:String,
            @SerializedName("RTPEnabled")
            var rtpEnabled:Boolean,
            @SerializedName("PaymentFeeApplies")
            var paymentFeeApplies:Boolean,
            @SerializedName("AchPaymentEligibility")
            var achPaymentEligibility:PaymentEligibility,
            @SerializedName("DebitPaymentEligibility")
            var debitPaymentEligibility:PaymentEligibility
    ) : Parcelable {
        /**
         * Reads fields in the same order writeToParcel writes them. A null string becomes "", and
         * a null eligibility becomes a default PaymentEligibility (paymentAllowed false,
         * warningCode 0, empty message), so the result has no nulls.
         */
        constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString().orEmpty(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable(PaymentEligibility::class.java.classLoader) ?: PaymentEligibility(),
            parcel.readParcelable(PaymentEligibility::class.java.classLoader) ?: PaymentEligibility()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(expressACHPaymentFee)
            parcel.writeDouble(expressDebitPaymentFee)
            parcel.writeString(availability)
            // Booleans are stored as one byte, 1 or 0, and the constructor treats any nonzero byte
            // as true.
            parcel.writeByte(if (rtpEnabled) 1 else 0)
            parcel.writeByte(if (paymentFeeApplies) 1 else 0)
            // writeParcelable records the class name, so the constructor can rebuild each
            // eligibility with PaymentEligibility's class loader.
            parcel.writeParcelable(achPaymentEligibility, flags)
            parcel.writeParcelable(debitPaymentEligibility, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion object named CREATOR shows up to Android as the static CREATOR field that
         * Parcelable needs to rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<PaymentStatusResponse> {
            override fun createFromParcel(parcel: Parcel): PaymentStatusResponse {
                return PaymentStatusResponse(parcel)
            }

            override fun newArray(size: Int): Array<PaymentStatusResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class PaymentEligibility(
        @SerializedName("PaymentAllowed")
        var paymentAllowed: Boolean = false,
        @SerializedName("WarningCode")
        var warningCode: Int = 0,
        @SerializedName("WarningMessage")
        var warningMessage: String = ""
    ) : Parcelable {
        /**
         * Reads byte, int and string in the order writeToParcel below writes them. A null message
         * becomes "" to match the non-null default.
         */
        constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString().orEmpty()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (paymentAllowed) 1 else 0)
            parcel.writeInt(warningCode)
            parcel.writeString(warningMessage)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PaymentEligibility> {
            override fun createFromParcel(parcel: Parcel): PaymentEligibility {
                return PaymentEligibility(parcel)
            }

            override fun newArray(size: Int): Array<PaymentEligibility?> {
                return arrayOfNulls(size)
            }
        }
    }
}
