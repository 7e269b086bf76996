/*
 * Holds a nullable due-date title and description and carries them across Android Parcels.
 * writeToParcel writes the title and then the description, and Creator reads two strings back in
 * that same order, so the two methods must change together. Builder starts both values as empty
 * strings rather than null, and its setters return the builder itself so calls can be chained
 * before build copies the current values into a new model. equals and hashCode compare both
 * fields, and a null field hashes as 0.
 */
package app.bankverification.model

import android.os.Parcel
import android.os.Parcelable

class PaymentDueModel(
	val dueDateTitle: String?,
	val dueDateDescription: String?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The field order here is the wire format; createFromParcel assumes title first, description
	 * second.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(dueDateTitle)
		out.writeString(dueDateDescription)
	}

	/**
	 * Defaults are empty strings, so a builder with no setters called yields "" fields, while
	 * explicit null arguments still pass through as null.
	 */
	class Builder(
		private var dueDateTitle: String? = "",
		private var dueDateDescription: String? = ""
	) {
		fun build(): PaymentDueModel {
			return PaymentDueModel(dueDateTitle, dueDateDescription)
		}

		fun setDueDateDescription(dueDateDescription: String?) =
			apply { this.dueDateDescription = dueDateDescription }

		fun setDueDateTitle(dueDateTitle: String?) =
			apply { this.dueDateTitle = dueDateTitle }

		/**
		 * Two builders are equal when their pending title and description match, independent of
		 * whether build has been called.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as Builder

			if (dueDateTitle != other.dueDateTitle) return false
			if (dueDateDescription != other.dueDateDescription) return false

			return true
		}

		override fun hashCode(): Int {
			var result = dueDateTitle?.hashCode() ?: 0
			result = 31 * result + (dueDateDescription?.hashCode() ?: 0)
			return result
		}

		override fun toString(): String {
			return "Builder(dueDateTitle=$dueDateTitle, dueDateDescription=$dueDateDescription)"
		}
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PaymentDueModel

		if (dueDateTitle != other.dueDateTitle) return false
		if (dueDateDescription != other.dueDateDescription) return false

		return true
	}

	override fun hashCode(): Int {
		var result = dueDateTitle?.hashCode() ?: 0
		result = 31 * result + (dueDateDescription?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "PaymentDueModel(dueDateTitle=$dueDateTitle, dueDateDescription=$dueDateDescription)"
	}

	class Creator : Parcelable.Creator<PaymentDueModel> {
		override fun createFromParcel(parcel: Parcel): PaymentDueModel {
			// Argument evaluation is left to right, so the first readString fills the title,
			// matching writeToParcel.
			return PaymentDueModel(parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<PaymentDueModel?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PaymentDueModel> = Creator()
	}
}
