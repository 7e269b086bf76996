/*
 * Holds a cancellation description and whether a new payment should be scheduled, as a ListItem of
 * type 1 that can travel in a Parcel. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them: the description string first, then the flag as one byte. equals and
 * hashCode both use exactly these two fields, so equal objects hash alike.
 */
package app.payment.model

import android.os.Parcel
import android.os.Parcelable
import common.result.ListItem

class PaymentCancellation() : ListItem(), Parcelable {
    var description: String = ""
    private var scheduleNewPayment = false

    fun isScheduleNewPayment(): Boolean {
        return scheduleNewPayment
    }

    fun setScheduleNewPayment(scheduleNewPayment: Boolean) {
        this.scheduleNewPayment = scheduleNewPayment
    }

    constructor(parcel: Parcel) : this() {
        // The !! throws NullPointerException if the parcel holds a null string; writeToParcel
        // never writes one, because description is non-null.
        description = parcel.readString()!!
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        scheduleNewPayment = parcel.readByte() != 0.toByte()
    }

    constructor(
        description: String,
        newPayment: Boolean
    ) : this() {
        this.description = description
        scheduleNewPayment = newPayment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentCancellation) return false

        if (description != other.description) return false
        return scheduleNewPayment == other.scheduleNewPayment
    }

    override fun getItemType(): Int {
        return 1
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        // For example, a description hash of h with the flag set gives 31 * h + 1.
        result = 31 * result + if (scheduleNewPayment) 1 else 0
        return result
    }

    override fun toString(): String {
        return "PaymentCancellation(description=" + description + ", scheduleNewPaymentStatus=" + scheduleNewPayment + ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeByte(if (scheduleNewPayment) 1.toByte() else 0.toByte())
    }

    companion object CREATOR : Parcelable.Creator<PaymentCancellation> {
        override fun createFromParcel(`in`: Parcel): PaymentCancellation {
            return PaymentCancellation(`in`)
        }

        override fun newArray(size: Int): Array<PaymentCancellation?> {
            return arrayOfNulls(size)
        }
    }
}
