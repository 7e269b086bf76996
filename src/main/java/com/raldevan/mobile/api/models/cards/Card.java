/*
 * Models one card account as Gson reads it, for example inside the card list of LoginResponse, and
 * also holds further results that setters attach. Fields with a SerializedName key are filled from
 * JSON. Others, such as the ValdaDor response, the two lookup status codes, the payment status,
 * debit cards and autopay flags, have no JSON key and are changed through their setters.
 * isValdaDorApiRunning combines the two status codes, getVerificationStatus reads through the
 * nested bank account, and toString writes out most fields together with device details taken from
 * DeviceInfo.
 */
package com.raldevan.mobile.api.models.cards;

import com.raldevan.base.models.body.yodlee.BankAccountVerificationStatus;
import com.raldevan.base.models.responses.Reward;
import com.raldevan.mobile.api.models.DeviceInfo;
import com.raldevan.mobile.api.models.others.BankAccount;
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel;
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel;
import com.raldevan.mobile.api.models.userprofile.ValdaDor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Inherits DeviceInfo; toString reads its OS version and app version through super.
 */
public class Card extends DeviceInfo {

    @SerializedName("MobileAddress")
    private String mobileAddress;

    @SerializedName("Email")
    private String email;

    /**
     * isPastDue and daysDelinquent come from separate keys, and nothing here derives one from the
     * other.
     */
    @SerializedName("IsPastDue")
    private boolean isPastDue;

    @SerializedName("StatementId")
    private String statementId;

    @SerializedName("FirstName")
    private String firstName;

    /**
     * Boxed and null until setCardActivationLockedStatus runs. That setter takes a primitive, so
     * through this class the value cannot go back to null, and unboxing the getter's result before
     * the first set throws NullPointerException.
     */
    private Boolean cardActivationLockedStatus = null;

    @SerializedName("CreditScoreOpted")
    private boolean creditScoreOpted;

    /**
     * Primitive int and long fields such as this one and creditAccountId read as 0 when their key
     * is absent, so a real 0 cannot be told apart from a missing value.
     */
    @SerializedName("DaysDelinquent")
    private int daysDelinquent;

    @SerializedName("LastName")
    private String lastName;

    /**
     * Read as one BankAccount object from the BankAccounts key; getVerificationStatus reads its
     * status through this reference.
     */
    @SerializedName("BankAccounts")
    private BankAccount bankAccount;

    /**
     * Kept as a string; nothing in this class parses it.
     */
    @SerializedName("MonthlyIncome")
    private String monthlyIncome;

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("CardNumber")
    private String cardNumber;

    /**
     * Boxed Boolean, so isCardActivated() returns null when the key is absent; compare with
     * Boolean.TRUE.equals instead of unboxing.
     */
    @SerializedName("IsCardActivated")
    private Boolean isCardActivated;

    /**
     * ExpirationDate and CreditCardExpireDate are separate keys held in separate fields. Both stay
     * unparsed strings, and nothing here reconciles them.
     */
    @SerializedName("ExpirationDate")
    private String cardExpiry;

    @SerializedName("CreditCardExpireDate")
    private String creditCardExpireDate;

    @SerializedName("CardType")
    private String cardType;

    /**
     * Has no JSON key; it holds whatever setValdaDorResponse stores, and no code here ties it to
     * the status codes below.
     */
    private ValdaDor.ValdaDorResponse valdaDorResponse;

    /**
     * Both statuses start at 1, and isValdaDorApiRunning stays true while either is still 1.
     * A new card therefore reports the lookup as running until both are set to another value.
     */
    private int valdaDorApiStatus = 1;

    /**
     * Second input to isValdaDorApiRunning. Its setter stores any int without checking, so in this
     * class only the comparison with 1 gives the value meaning.
     */
    private int plasticCardFirebaseStatus = 1;

    /**
     * Balances and limits are boxed Double and are null when their key is absent, so any
     * arithmetic on them needs a null check first.
     */
    @SerializedName("Balance")
    private Double balance;

    /**
     * Boxed Boolean read from the key Default; null when absent.
     */
    @SerializedName("Default")
    private Boolean defaultValue;

    @SerializedName("CreditLimit")
    private Double creditLimit;

    @SerializedName("AvailableCredit")
    private Double availableCredit;

    @SerializedName("CashLimit")
    private Double cashLimit;

    @SerializedName("AvailableCash")
    private Double availableCash;

    @SerializedName("LastStatementBalance")
    private Double lastStatementBalance;

    @SerializedName("TotalTransactions")
    private Double totalTransaction;

    @SerializedName("TotalPaymentsCredits")
    private Double totalPaymentCredit;

    @SerializedName("Payment")
    private Payment payment;

    /**
     * A count carried as a string, the same type as the field with this key in CardDetailRequest.
     */
    @SerializedName("RecentTransactionCount")
    private String recentTransactionCount;

    @SerializedName("Rewards")
    private List<Reward> rewards;

    @SerializedName("Donations")
    private List<Donations> donations;

    /**
     * RecentTransactions and PendingActivities both deserialise into Transaction lists and stay
     * null, not empty, when the key is missing.
     */
    @SerializedName("RecentTransactions")
    private List<Transaction> recentTransactions;

    @SerializedName("PendingActivities")
    private List<Transaction> pendingActivities;

    /**
     * Pending payments use the same Payment type as the single payment field above.
     */
    @SerializedName("PendingPayments")
    private List<Payment> pendingPayments;

    @SerializedName("IsScoreAvailable")
    private boolean isScoreAvailable;

    /**
     * Numeric account id. The encrypted form is held separately in creditAccountIdEncrypted, and
     * nothing here converts between the two.
     */
    @SerializedName("CreditAccountId")
    private long creditAccountId;

    @SerializedName("RealCardId")
    private String realCardId;

    @SerializedName("InteractionId")
    @Expose
    private String interactionId;

    @SerializedName("PropositionId")
    @Expose
    private String propositionId;

    /**
     * Top-level status under its own key, separate from the status inside bankAccount that
     * getVerificationStatus returns; the two fields are independent.
     */
    @SerializedName("BankAccountVerificationStatus")
    private BankAccountVerificationStatus bankAccountVerificationStatus;

    /**
     * These fields, like the others without a SerializedName, have no JSON key. Gson's default
     * settings would still match them by their Java names; otherwise they change through their
     * setters.
     */
    private DisplayMessageCardNotReceivedResponse displayMessageCardNotReceivedResponse;
    private EligibleForWalletProvisionResponse eligibleForWalletProvisionResponse;
    private PaymentStatusModel.PaymentStatusResponse paymentStatusResponse;
    private List<CustomerPaymentModel.DebitFundModel> debitCards;

    private boolean expressChatDisabled;

    /**
     * Plain int with no JSON key; it defaults to 0 and is included in toString.
     */
    private int cardStatus;

    /**
     * Encrypted form of the account id; toString prints it under the label CreditAccountIdEncrypt.
     */
    @SerializedName("CreditAccountIdEncrypt")
    private String creditAccountIdEncrypted;

    @Expose
    @SerializedName("FiservRewardsProductId")
    private String fiservRewardsProductId;

    /**
     * Package-private, unlike the other fields, so classes in this package can read and write it
     * without the accessors.
     */
    @SerializedName("ProductGroupName")
    String productGroupName;

    /**
     * Both autopay flags start as false and have no JSON key, so they change only when the payload
     * carries their field names or their setters run.
     */
    private boolean autoPayEligible = false;

    private boolean autoPayEnrolled = false;

    @Expose
    @SerializedName("RewardUrl")
    private String rewardUrl;

    /**
     * RewardsProductType and SourceCode are read from JSON and exposed only through getters, and
     * toString leaves both out.
     */
    @SerializedName("RewardsProductType")
    private String rewardsProductType;
    @SerializedName("SourceCode")
    private String sourceCode;
    @Expose
    @SerializedName("SpecialRewardCode")
    private String specialRewardCode;

    public Double getAvailableCash() {
        return availableCash;
    }

    public Double getAvailableCredit() {
        return availableCredit;
    }

    public Double getBalance() {
        return balance;
    }

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public BankAccountVerificationStatus getBankAccountVerificationStatus() {
        return bankAccountVerificationStatus;
    }

    public Boolean getCardActivationLockedStatus() {
        return cardActivationLockedStatus;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public String getCardType() {
        return cardType;
    }

    public Double getCashLimit() {
        return cashLimit;
    }

    public long getCreditAccountId() {
        return creditAccountId;
    }

    public String getCreditAccountIdEncrypted() {
        return creditAccountIdEncrypted;
    }

    public String getCreditCardExpireDate() {
        return creditCardExpireDate;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public int getDaysDelinquent() {
        return daysDelinquent;
    }

    public List<CustomerPaymentModel.DebitFundModel> getDebitCards() {
        return debitCards;
    }

    public Boolean getDefaultValue() {
        return defaultValue;
    }

    public DisplayMessageCardNotReceivedResponse getDisplayMessageCardNotReceivedResponse() {
        return displayMessageCardNotReceivedResponse;
    }

    public List<Donations> getDonations() {
        return donations;
    }

    public EligibleForWalletProvisionResponse getEligibleForWalletProvisionResponse() {
        return eligibleForWalletProvisionResponse;
    }

    public String getEmail() {
        return email;
    }

    public boolean getExpressChatDisabled() {
        return expressChatDisabled;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFiservRewardsProductId() {
        return fiservRewardsProductId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getLastName() {
        return lastName;
    }

    public Double getLastStatementBalance() {
        return lastStatementBalance;
    }

    public String getMobileAddress() {
        return mobileAddress;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public Payment getPayment() {
        return payment;
    }

    public PaymentStatusModel.PaymentStatusResponse getPaymentStatusResponse() {
        return paymentStatusResponse;
    }

    public List<Transaction> getPendingActivities() {
        return pendingActivities;
    }

    public List<Payment> getPendingPayments() {
        return pendingPayments;
    }

    public int getPlasticCardFirebaseStatus() {
        return plasticCardFirebaseStatus;
    }

    public int getValdaDorApiStatus() {
        return valdaDorApiStatus;
    }

    public ValdaDor.ValdaDorResponse getValdaDorResponse() {
        return valdaDorResponse;
    }

    public String getProductGroupName() {
        return productGroupName;
    }

    public String getPropositionId() {
        return propositionId;
    }

    public String getRealCardId() {
        return realCardId;
    }

    public String getRecentTransactionCount() {
        return recentTransactionCount;
    }

    public List<Transaction> getRecentTransactions() {
        return recentTransactions;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public String getRewardsProductType() {
        return rewardsProductType;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getSpecialRewardCode() {
        return specialRewardCode;
    }

    public String getStatementId() {
        return statementId;
    }

    public Double getTotalPaymentCredit() {
        return totalPaymentCredit;
    }

    public Double getTotalTransaction() {
        return totalTransaction;
    }

    /**
     * Reads the status from the nested BankAccount, not from the top-level field. If bankAccount
     * is null it returns null, so a card without BankAccounts yields null here even when
     * BankAccountVerificationStatus is set.
     */
    public BankAccountVerificationStatus getVerificationStatus() {
        if (bankAccount != null) {
            return bankAccount.getBankAccountVerificationStatus();
        }
        return null;
    }

    public boolean isAutoPayEligible() {
        return autoPayEligible;
    }

    public boolean isAutoPayEnrolled() {
        return autoPayEnrolled;
    }

    /**
     * Returns the boxed field as is, so a payload without IsCardActivated gives null here.
     */
    public Boolean isCardActivated() {
        return isCardActivated;
    }

    public boolean isCreditScoreOpted() {
        return creditScoreOpted;
    }

    public boolean isPastDue() {
        return isPastDue;
    }

    /**
     * With valdaDorApiStatus 2 and plasticCardFirebaseStatus 1 this returns true. It turns false
     * only when neither value is 1, for example 0 and 2.
     */
    public boolean isValdaDorApiRunning() {
        return valdaDorApiStatus == 1 || plasticCardFirebaseStatus == 1;
    }

    public boolean isScoreAvailable() {
        return isScoreAvailable;
    }

    public void setAutoPayEligible(boolean autoPayEligible) {
        this.autoPayEligible = autoPayEligible;
    }

    public void setAutoPayEnrolled(boolean autoPayEnrolled) {
        this.autoPayEnrolled = autoPayEnrolled;
    }

    public void setAvailableCash(Double availableCash) {
        this.availableCash = availableCash;
    }

    public void setAvailableCredit(Double availableCredit) {
        this.availableCredit = availableCredit;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setBankAccount(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankAccountVerificationStatus(BankAccountVerificationStatus bankAccountVerificationStatus) {
        this.bankAccountVerificationStatus = bankAccountVerificationStatus;
    }

    /**
     * Takes a primitive boolean, which is autoboxed into the Boolean field, so the getter stops
     * returning null after the first call.
     */
    public void setCardActivationLockedStatus(boolean cardActivationLockedStatus) {
        this.cardActivationLockedStatus = cardActivationLockedStatus;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCashLimit(Double cashLimit) {
        this.cashLimit = cashLimit;
    }

    public void setCreditAccountId(long creditAccountId) {
        this.creditAccountId = creditAccountId;
    }

    public void setCreditLimit(Double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditScoreOpted(boolean creditScoreOpted) {
        this.creditScoreOpted = creditScoreOpted;
    }

    public void setDaysDelinquent(int daysDelinquent) {
        this.daysDelinquent = daysDelinquent;
    }

    public void setDebitCards(List<CustomerPaymentModel.DebitFundModel> debitCards) {
        this.debitCards = debitCards;
    }

    public void setDefaultValue(Boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisplayMessageCardNotReceivedResponse(DisplayMessageCardNotReceivedResponse displayMessageCardNotReceivedResponse) {
        this.displayMessageCardNotReceivedResponse = displayMessageCardNotReceivedResponse;
    }

    public void setDonations(List<Donations> donations) {
        this.donations = donations;
    }

    public void setEligibleForWalletProvisionResponse(EligibleForWalletProvisionResponse eligibleForWalletProvisionResponse) {
        this.eligibleForWalletProvisionResponse = eligibleForWalletProvisionResponse;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpressChatDisabled(boolean expressChatDisabled) {
        this.expressChatDisabled = expressChatDisabled;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFiservRewardsProductId(String fiservRewardsProductId) {
        this.fiservRewardsProductId = fiservRewardsProductId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setIsPastDue(boolean pastDue) {
        isPastDue = pastDue;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastStatementBalance(Double lastStatementBalance) {
        this.lastStatementBalance = lastStatementBalance;
    }

    public void setMobileAddress(String mobileAddress) {
        this.mobileAddress = mobileAddress;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setPaymentStatusResponse(PaymentStatusModel.PaymentStatusResponse paymentStatusResponse) {
        this.paymentStatusResponse = paymentStatusResponse;
    }

    public void setPendingActivities(List<Transaction> pendingActivities) {
        this.pendingActivities = pendingActivities;
    }

    public void setPendingPayments(List<Payment> pendingPayments) {
        this.pendingPayments = pendingPayments;
    }

    public void setPlasticCardFirebaseStatus(int plasticCardFirebaseStatus) {
        this.plasticCardFirebaseStatus = plasticCardFirebaseStatus;
    }

    /**
     * Stores any int with no check against known codes; only the value 1 affects
     * isValdaDorApiRunning.
     */
    public void setValdaDorApiStatus(int valdaDorApiStatus) {
        this.valdaDorApiStatus = valdaDorApiStatus;
    }

    public void setValdaDorResponse(ValdaDor.ValdaDorResponse valdaDorResponse) {
        this.valdaDorResponse = valdaDorResponse;
    }

    public void setProductGroupName(String productGroupName) {
        this.productGroupName = productGroupName;
    }

    public void setPropositionId(String propositionId) {
        this.propositionId = propositionId;
    }

    public void setRealCardId(String realCardId) {
        this.realCardId = realCardId;
    }

    public void setRecentTransactionCount(String recentTransactionCount) {
        this.recentTransactionCount = recentTransactionCount;
    }

    public void setRecentTransactions(List<Transaction> recentTransactions) {
        this.recentTransactions = recentTransactions;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public void setScoreAvailable(boolean scoreAvailable) {
        isScoreAvailable = scoreAvailable;
    }

    public void setSpecialRewardCode(String specialRewardCode) {
        this.specialRewardCode = specialRewardCode;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    public void setTotalPaymentCredit(Double totalPaymentCredit) {
        this.totalPaymentCredit = totalPaymentCredit;
    }

    public void setTotalTransaction(Double totalTransaction) {
        this.totalTransaction = totalTransaction;
    }

    @Override
    public String toString() {
        // Concatenates most fields into one string, and nulls print as the text null. String
        // fields, isCardActivated and valdaDorApiStatus are wrapped in single quotes, and nested
        // objects print through their own toString. The two device entries come from DeviceInfo
        // getters. Left out are the activation lock, the second lookup status, the autopay flags,
        // productGroupName, sourceCode, rewardsProductType, debit cards, expressChatDisabled and
        // the card-not-received, wallet and payment-status responses.
        return "Card{" +
                "mobileAddress='" + mobileAddress + '\'' +
                ", email='" + email + '\'' +
                ", isPastDue=" + isPastDue +
                ", statementId='" + statementId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", creditScoreOpted=" + creditScoreOpted +
                ", daysDelinquent=" + daysDelinquent +
                ", lastName='" + lastName + '\'' +
                ", bankAccount=" + bankAccount +
                ", monthlyIncome='" + monthlyIncome + '\'' +
                ", cardId='" + cardId + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", isCardActivated='" + isCardActivated + '\'' +
                ", creditCardExpireDate='" + creditCardExpireDate + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardExpiry='" + cardExpiry + '\'' +
                ", valdaDorResponse='" + valdaDorResponse + '\'' +
                ", valdaDorApiStatus='" + valdaDorApiStatus + '\'' +
                ", balance=" + balance +
                ", defaultValue=" + defaultValue +
                ", creditLimit=" + creditLimit +
                ", availableCredit=" + availableCredit +
                ", cashLimit=" + cashLimit +
                ", availableCash=" + availableCash +
                ", lastStatementBalance=" + lastStatementBalance +
                ", totalTransaction=" + totalTransaction +
                ", totalPaymentCredit=" + totalPaymentCredit +
                ", payment=" + payment +
                ", recentTransactionCount='" + recentTransactionCount + '\'' +
                ", rewards=" + rewards +
                ", donations=" + donations +
                ", recentTransactions=" + recentTransactions +
                ", pendingActivities=" + pendingActivities +
                ", pendingPayments=" + pendingPayments +
                ", isScoreAvailable=" + isScoreAvailable +
                ", creditAccountId=" + creditAccountId +
                ", realCardId='" + realCardId + '\'' +
                ", interactionId='" + interactionId + '\'' +
                ", propositionId='" + propositionId + '\'' +
                ", bankAccountVerificationStatus=" + bankAccountVerificationStatus +
                ", mobileOperatingSystem='" + super.getMobileOSVersion() + '\'' +
                ", mobileAppVersion='" + super.getAppVersion() + '\'' +
                ", cardStatus=" + cardStatus +
                ", CreditAccountIdEncrypt=" + creditAccountIdEncrypted +
                ", fiservRewardsProductId=" + fiservRewardsProductId +
                ", rewardUrl=" + rewardUrl +
                ", specialRewardCode=" + specialRewardCode +
                '}';
    }
}
