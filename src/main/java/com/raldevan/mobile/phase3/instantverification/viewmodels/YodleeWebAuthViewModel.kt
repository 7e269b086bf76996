/*
 * Reads a BankAccountVerificationStatusModel from a bundle and publishes the account label,
 * routing number and Yodlee token request for the web auth screen. It then turns the verification
 * decision into either a pass result or a bundle for BankAccountVerificationActivityNew.
 * loadBankAccount fills the screen data, and onDecisionResult sends success responses to the pass
 * or fail handlers and errors to verificationResult. Failure handling reads the bundle stored by
 * createBankAccount, so that call must come first for the result bundle to carry the account.
 */
package com.raldevan.mobile.phase3.instantverification.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.BankAccount
import com.raldevan.base.models.body.yodlee.YodleeTokenReqest
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionResponse
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.getEmptyString
import resource.ApiSuccess
import resource.Resource2
import resource.ResourceError
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountVerificationStatusModel
import app.bankaccount.BankAccountNavigatorImpl

/**
 *
 * ViewModel for yodlee WebAuth screen
 *
 * */

class YodleeWebAuthViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * Set only by createBankAccount; the failure path passes it to launchVerification.
     */
    private var bundle: Bundle? = null
    /**
     * Empty until loadBankAccount runs; because toString is applied to a nullable value, a null
     * routing number becomes the text "null".
     */
    private var routingNumber = String.getEmptyString()
    private val app = getApplication<VelleVel>()

    /**
     * Each LiveData is created on first access; the public getters below expose them read-only.
     */
    private val accountLabelLiveData by lazy { MutableLiveData<String>() }
    private val tokenRequestLiveData by lazy { MutableLiveData<YodleeTokenReqest>() }
    private val verificationResultLiveData by lazy { MutableLiveData<Pair<String, Boolean>>() }
    private val resultBundleLiveData by lazy { MutableLiveData<Bundle>() }

    /**
     * Errors passed here are dropped; decision errors are reported through onDecisionResult
     * instead.
     */
    override fun onError(throwable: Throwable, code: Int) {}

    fun createBankAccount(bundle: Bundle?): BankAccount {
        this.bundle = bundle
        // The safe cast yields null when the key is missing or holds another type, and then all
        // four BankAccount fields are null.
        val serializableExtra = bundle?.getParcelable("bank_account_verification_status_model") as? BankAccountVerificationStatusModel

        return BankAccount(
                serializableExtra?.account?.accountNumber,
                serializableExtra?.account?.routingNumber,
                serializableExtra?.account?.accountTypeIndex,
                serializableExtra?.account?.bank)
    }

    /**
     * The private accessors return the mutable instances that this class writes to.
     */
    @JvmName("tokenRequestLiveDataFunction")
    private fun getTokenRequestLiveData() = tokenRequestLiveData

    @JvmName("verificationResultLiveDataFunction")
    private fun getVerificationResultLiveData() = verificationResultLiveData

    @JvmName("resultBundleLiveDataFunction")
    private fun getResultBundleLiveData() = resultBundleLiveData

    @JvmName("accountLabelLiveDataFunction")
    private fun getAccountLabelLiveData() = accountLabelLiveData

//region getters
    val tokenRequest: LiveData<YodleeTokenReqest> get() = getTokenRequestLiveData()

    val verificationResult: LiveData<Pair<String, Boolean>> get() = getVerificationResultLiveData()

    val resultBundle: LiveData<Bundle> get() = getResultBundleLiveData()

    val accountLabel: LiveData<String> get() = getAccountLabelLiveData()
    /**
     * Returns an empty string until loadBankAccount has run.
     */
    fun getRoutingNumber() = routingNumber
//endregion

    fun onDecisionResult(result: Resource2<YodleeVerificationDecisionResponse>?) {
        // A null result posts nothing, so observers see no change.
        if (result != null) {
            when (result) {
                is ApiSuccess -> {
                    with(result) {
                        // A null isSuccess counts as not successful and goes to the failure path.
                        if (data.isSuccess == true) {
                            handlePassDecision(result)
                        } else {
                            handleFailedVerification(result)
                        }
                    }
                }
                is ResourceError -> {
                    // A null message becomes an empty string, and false marks the check as failed.
                    getVerificationResultLiveData().value = Pair(result.message ?: "", false)
                }
            }
        }
    }

    private fun handlePassDecision(response: ApiSuccess<YodleeVerificationDecisionResponse>) {
        // The comparison ignores case, so "pass" and "PASS" both pass; a null, empty or other
        // decision is handled as a failure.
        if (response.data.decision?.isNotEmpty() == true && response.data.decision?.equals("Pass", true) == true) {
            getVerificationResultLiveData().value = Pair(String.getEmptyString(), true)
        } else {
            handleFailedVerification(response)
        }
    }

    private fun handleFailedVerification(response: ApiSuccess<YodleeVerificationDecisionResponse>) {
        // canTryAgain true sets the failure flag to false, while false or null sets it to true.
        if (response.data.canTryAgain == true) {
            launchVerification(String.getEmptyString(), bundle, false)
        } else {
            launchVerification(String.getEmptyString(), bundle, true)
        }
    }

    fun loadBankAccount(bundle: Bundle?) {
        // Unlike createBankAccount, this is a plain cast, so a value of another type under the key
        // throws rather than giving null.
        val account = (bundle?.getParcelable("bank_account_verification_status_model") as BankAccountVerificationStatusModel?)?.account
        getAccountLabelLiveData().value = AppUtils.formatAccountSuffix(account?.bank, account?.accountNumber)
        routingNumber = account?.routingNumber.toString()
        getTokenRequestLiveData().value = YodleeTokenReqest(
                accountNumber = account?.accountNumber,
                routingNumber = account?.routingNumber,
                accountType = account?.accountTypeIndex,
                bankAccountId = account?.bankAccountId,
                bankName = account?.bank)
    }


    /**
     * Builds the navigation intent for screen 6 with the selected card and the account marked by
     * markAccountFailed, then posts the intent's extras.
     */
    fun launchVerification(mAccountId: String, bundle: Bundle?, shouldIntendWithNewBundle: Boolean) {
        val statusModelExtra = bundle?.getParcelable("bank_account_verification_status_model") as BankAccountVerificationStatusModel?
        val intentModel = BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(app)
                .setAccount(markAccountFailed(statusModelExtra))
                .setCard(CardUtils.getCardById(bundle?.getString("SELECTED_CARD_ID")))
                .setDestinationClass(BankAccountVerificationActivityNew::class.java)
                .setNavigationScreen(6).build()
        // If the navigator returns no intent, the extras are null and null is posted to
        // resultBundle.
        val extraBundle = BankAccountNavigatorImpl().resolveVerificationIntent(intentModel)?.extras
        // True means no retry is allowed, as decided in handleFailedVerification.
        extraBundle?.putBoolean("IS_YODLEE_VERIFICATION_FAILED", shouldIntendWithNewBundle)
        getResultBundleLiveData().value = extraBundle
    }

    /**
     * Sets the account's verification status to 4 when the whole chain is non-null, and returns
     * that account, or null.
     */
    private fun markAccountFailed(model: BankAccountVerificationStatusModel?): Account? {
        model?.account?.verificationStatus?.status = 4
        return model?.account
    }
}
