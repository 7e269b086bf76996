package app.items;

import androidx.annotation.Nullable;

import common.result.ListItem;

/**
 * One scheduled or automatic payment row. position and installmentCount hold View visibility
 * constants (the header and the cancel link), not a list position or a count.
 */
public class ScheduledPaymentItemModel extends ListItem {

    @Nullable private Long paymentId;
    @Nullable private String date;
    @Nullable private String amount;
    private boolean paymentInProcess;
    private boolean paymentCancel;
    private boolean automatic;
    @Nullable private String bankAccountNumber;
    private double paymentAmount;
    private int installmentCount;
    private int position;
    private int sectionPosition;

    /**
     * Type 1 marks payment rows, distinct from headers of type 0.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Nullable
    public Long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(@Nullable Long paymentId) {
        this.paymentId = paymentId;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public void setDate(@Nullable String date) {
        this.date = date;
    }

    @Nullable
    public String getAmount() {
        return amount;
    }

    public void setAmount(@Nullable String amount) {
        this.amount = amount;
    }

    public boolean isPaymentInProcess() {
        return paymentInProcess;
    }

    public void setPaymentInProcess(boolean paymentInProcess) {
        this.paymentInProcess = paymentInProcess;
    }

    public boolean isPaymentCancel() {
        return paymentCancel;
    }

    public void setPaymentCancel(boolean paymentCancel) {
        this.paymentCancel = paymentCancel;
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    @Nullable
    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(@Nullable String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    /** Visibility of the cancel link. */
    public int getInstallmentCount() {
        return installmentCount;
    }

    public void setInstallmentCount(int installmentCount) {
        this.installmentCount = installmentCount;
    }

    /** Visibility of the section header. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }
}
