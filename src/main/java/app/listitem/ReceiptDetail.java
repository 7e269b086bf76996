/*
 * A transaction receipt record that can pass between Android components as a Parcelable. Values
 * come either from setters or from CREATOR rebuilding the object out of a Parcel. writeToParcel
 * and the Parcel constructor must write and read the fifteen fields in exactly the same order and
 * with the same types. Booleans travel as single bytes.
 */
package app.listitem;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiptDetail implements Parcelable {
    /**
     * CREATOR must be a public static field with this name for the Parcelable framework to find
     * it; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ReceiptDetail> CREATOR = new Parcelable.Creator<ReceiptDetail>() {
        @Override
        public ReceiptDetail createFromParcel(Parcel parcel) {
            return new ReceiptDetail(parcel);
        }

        @Override
        public ReceiptDetail[] newArray(int size) {
            return new ReceiptDetail[size];
        }
    };
    private long transactionId;
    private double amount;
    private double balance;
    private double fee;
    private long date;
    private String merchant;
    private boolean pending;
    private String category;
    private String reference;
    private String note;
    private String status;
    private String currency;
    private String accountNumber;
    private boolean recurring;
    private String memo;

    /**
     * Lets a receipt be built field by field, with every field starting at zero, false or null.
     */
    public ReceiptDetail() {}

    public String getAccountNumber() {
        return accountNumber;
    }

    public double getAmount() {
        return amount;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public double getBalance() {
        return balance;
    }

    public String getCategory() {
        return category;
    }

    public String getCurrency() {
        return currency;
    }

    public long getDate() {
        return date;
    }

    public double getFee() {
        return fee;
    }

    public String getMemo() {
        return memo;
    }

    public String getNote() {
        return note;
    }

    public String getReference() {
        return reference;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getStatus() {
        return status;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setAccountNumber(String value) {
        accountNumber = value;
    }

    public void setAmount(double value) {
        amount = value;
    }

    public void setTransactionId(long value) {
        transactionId = value;
    }

    public void setBalance(double value) {
        balance = value;
    }

    public void setCategory(String value) {
        category = value;
    }

    public void setCurrency(String value) {
        currency = value;
    }

    public void setDate(long value) {
        date = value;
    }

    public void setFee(double value) {
        fee = value;
    }

    public void setMemo(String value) {
        memo = value;
    }

    public void setNote(String value) {
        note = value;
    }

    public void setReference(String value) {
        reference = value;
    }

    public void setMerchant(String value) {
        merchant = value;
    }

    public void setStatus(String value) {
        status = value;
    }

    public void setPending(boolean value) {
        pending = value;
    }

    public void setRecurring(boolean value) {
        recurring = value;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the parcel layout. Any field that is added, removed or moved must change
        // the Parcel constructor the same way, or every later read is misaligned.
        parcel.writeLong(transactionId);
        parcel.writeDouble(amount);
        parcel.writeDouble(balance);
        parcel.writeDouble(fee);
        parcel.writeLong(date);
        // Parcel.writeString accepts null and readString returns it, so null strings survive the
        // round trip.
        parcel.writeString(this.merchant);
        // true is written as 1 and false as 0.
        parcel.writeByte(pending ? (byte) 1 : 0);
        parcel.writeString(category);
        parcel.writeString(reference);
        parcel.writeString(note);
        parcel.writeString(status);
        parcel.writeString(currency);
        parcel.writeString(accountNumber);
        parcel.writeByte(recurring ? (byte) 1 : 0);
        parcel.writeString(memo);
    }

    /**
     * Reads in the same order as writeToParcel. Because it is protected, code outside the package
     * that is not a subclass has to go through CREATOR.
     */
    protected ReceiptDetail(Parcel parcel) {
        this.transactionId = parcel.readLong();
        this.amount = parcel.readDouble();
        this.balance = parcel.readDouble();
        this.fee = parcel.readDouble();
        this.date = parcel.readLong();
        this.merchant = parcel.readString();
        // Any non-zero byte reads back as true.
        this.pending = parcel.readByte() != 0;
        this.category = parcel.readString();
        this.reference = parcel.readString();
        this.note = parcel.readString();
        this.status = parcel.readString();
        this.currency = parcel.readString();
        this.accountNumber = parcel.readString();
        this.recurring = parcel.readByte() != 0;
        this.memo = parcel.readString();
    }
}
