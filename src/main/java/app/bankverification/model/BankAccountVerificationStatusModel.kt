/*
 * Packs a title, image id, description, optional account and two optional nested models into one
 * Parcelable, with a builder that defaults to empty strings, image 0 and nulls. writeToParcel lays
 * the fields down in a fixed order, and the private creator, reached through the CREATOR
 * companion, reads them back in that same order, so any change on one side must be made on the
 * other. Each nested model is preceded by a 0 or 1 presence marker and written inline with no
 * length prefix, so the reader depends on each nested model reading exactly what it wrote.
 */
package app.bankverification.model

import android.os.Parcel
import android.os.Parcelable
import com.raldevan.base.models.body.yodlee.Account

data class BankAccountVerificationStatusModel(
    val title: String,
    val image: Int,
    val description: String,
    val account: Account?,
    val additionalOptionsModel: AdditionalOptionsModel?,
    val paymentDueModel: PaymentDueModel?
) : Parcelable {

    private class BankAccountVerificationStatusModelCreator :
        Parcelable.Creator<BankAccountVerificationStatusModel> {
        override fun createFromParcel(parcel: Parcel): BankAccountVerificationStatusModel {
            // Kotlin evaluates the arguments left to right, which keeps the reads in the written
            // order. Title and description use !! because writeToParcel always writes them from
            // non-null strings.
            return BankAccountVerificationStatusModel(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readParcelable(BankAccountVerificationStatusModel::class.java.classLoader),
                if (parcel.readInt() == 0) null else AdditionalOptionsModel.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else PaymentDueModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BankAccountVerificationStatusModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(image)
        parcel.writeString(description)
        // writeParcelable accepts a null account, and readParcelable then returns null. This
        // model's class loader is passed when reading so that the account's class can be found.
        parcel.writeParcelable(account, flags)
        // For example, with no options model and a payment model present, the parcel gets 0, then
        // 1 followed by the payment fields. Reading treats 0 as null and 1 as the cue to parse the
        // payment model.
        if (additionalOptionsModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            additionalOptionsModel.writeToParcel(parcel, flags)
        }
        if (paymentDueModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentDueModel.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The builder, under its short name.
     */
    class Builder : BankAccountVerificationStatusModelBuilder()

    open class BankAccountVerificationStatusModelBuilder(
        private var title: String = "",
        private var image: Int = 0,
        private var description: String = "",
        private var account: Account? = null,
        private var additionalOptionsModel: AdditionalOptionsModel? = null,
        private var paymentDueModel: PaymentDueModel? = null
    ) {

        fun setTitle(title: String): BankAccountVerificationStatusModelBuilder {
            this.title = title
            return this
        }

        fun setImage(image: Int): BankAccountVerificationStatusModelBuilder {
            this.image = image
            return this
        }

        fun setDescription(description: String): BankAccountVerificationStatusModelBuilder {
            this.description = description
            return this
        }

        fun setAccount(account: Account?): BankAccountVerificationStatusModelBuilder {
            this.account = account
            return this
        }

        fun setAdditionalOptionsModel(additionalOptionsModel: AdditionalOptionsModel?): BankAccountVerificationStatusModelBuilder {
            this.additionalOptionsModel = additionalOptionsModel
            return this
        }

        fun setPaymentDueModel(paymentDueModel: PaymentDueModel?): BankAccountVerificationStatusModelBuilder {
            this.paymentDueModel = paymentDueModel
            return this
        }

        /**
         * The arguments are positional, so their order must match the constructor's.
         */
        fun build(): BankAccountVerificationStatusModel {
            return BankAccountVerificationStatusModel(
                title,
                image,
                description,
                account,
                additionalOptionsModel,
                paymentDueModel
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<BankAccountVerificationStatusModel> {
        override fun createFromParcel(parcel: Parcel): BankAccountVerificationStatusModel {
            val bankAccountVerificationStatusModelCreator =
                BankAccountVerificationStatusModelCreator()
            return bankAccountVerificationStatusModelCreator.createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<BankAccountVerificationStatusModel?> {
            return arrayOfNulls(size)
        }
    }
}
