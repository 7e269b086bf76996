/*
 * Drives the payment confirmation screen, from a restored receipt through submission, card refresh
 * and status polling. restoreState reads a ReceiptDetail from the arguments into
 * paymentConfirmation and posts the preview strings. submitPayment then picks the standard,
 * express-bank or express-debit route from its reference string. When AppConfig reports
 * isCompleted, the request bodies are posted to LiveData for the host to send, and the results
 * come back through onStandardPaymentResult, onExpressPaymentResult and onCardsLoaded. Otherwise
 * the repository is called on ioScope, and failures reach onError under the code given to
 * apiExceptionHandler. Each successful submission refreshes the cards, clears the card's cached
 * status and runs a BillPaymentProcessor before posting navigation to ConfirmationScreenActivity.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.AppConfig
import app.listitem.ReceiptDetail
import app.logging.AppPreferences
import app.logging.EventBus
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError
import com.raldevan.base.models.body.paybill.StandardPaymentRequest
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.body.yodlee.YodleeExpressPaymentRequestBody
import com.raldevan.base.models.body.yodlee.YodleeStandardPaymentRequestBody
import com.raldevan.base.models.responses.paybill.ExpressAchPaymentModel
import com.raldevan.base.models.responses.paybill.ExpressDebitPaymentModel
import com.raldevan.base.models.responses.yodlee.YodleeExpressPaymentResponse
import com.raldevan.base.models.responses.yodlee.YodleeStandardPaymentResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel
import com.raldevan.mobile.api.models.phase2.paybill.StandardPaymentResponse
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.paybill.adapter.BillPaymentProcessor
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CalendarUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.reverseCardLists
import com.raldevan.mobile.utils.toJsonRequestBody
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * paymentConfirmation is the working copy of the payment. The result handlers write the reference
 * number, warning text, ghost-fee flag and fee into it, and openConfirmationScreen then parcels
 * that updated object into the confirmation bundle.
 */
class PaymentPreviewViewModel(
    private val repository: CredOneRepository,
    application: Application,
) : BaseAndroidViewModel(application) {

    /**
     * The application cast to VelleVel, used as the Context for every Intent, for analytics calls
     * and for AppUtils.getCardLast4. getApplication throws ClassCastException if the app is
     * another type.
     */
    private val velleVel: VelleVel = getApplication<VelleVel>()

    /**
     * Stays null until restoreState finds the parcel. Nearly every reader uses ?. so a missing
     * receipt posts nothing and sends nothing, but getPaymentDateSeconds dereferences it with !!.
     */
    private var paymentConfirmation: ReceiptDetail? = null
    // Error-message template loaded from the payment_error_messages remote config.
    private var errorMessages: JSONObject? = null
    /**
     * Only handleStandardResponse writes this flag, and openConfirmationScreen reads it to decide
     * whether bank extras go into the bundle; the express handlers leave it unchanged.
     */
    private var bankVerificationStarted = false

    /**
     * Backing LiveData is created lazily on first access and exposed read-only through the
     * observe* getters below. Processing and loading are also internal. Every write uses
     * postValue, so IO coroutines can set them; several posts made before the main thread runs
     * deliver only the last value.
     */
    internal val processingLiveData by lazy { MutableLiveData<Boolean>() }
    internal val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    private val confirmDescLiveData by lazy { MutableLiveData<String>() }
    private val payToTitleLiveData by lazy { MutableLiveData<String>() }
    private val payToAmountLiveData by lazy { MutableLiveData<String>() }
    /**
     * The first element is the localized label chosen by payment type, the second the fee
     * formatted as currency.
     */
    private val totalLiveData by lazy { MutableLiveData<Pair<String, String>>() }
    private val paymentDateLiveData by lazy { MutableLiveData<String>() }
    private val footerLiveData by lazy { MutableLiveData<String>() }
    private val actionBarTitleLiveData by lazy { MutableLiveData<Int>() }
    private val reloadLiveData by lazy { MutableLiveData<Boolean>() }
    private val expressFlagLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Carries the Yodlee standard-payment body for the host to send; it is posted only when
     * AppConfig isCompleted is true.
     */
    private val yodleeStandardBodyLiveData by lazy { MutableLiveData<YodleeStandardPaymentRequestBody>() }
    private val yodleeExpressBodyLiveData by lazy { MutableLiveData<YodleeExpressPaymentRequestBody>() }
    /**
     * Error screens travel here, paired with 17; successful completion uses paymentNavLiveData
     * paired with 10 instead.
     */
    private val confirmationNavLiveData by lazy { MutableLiveData<Pair<Intent, Int>>() }
    /**
     * Posted by proceedAfterSubmit on the Yodlee route; the host's card reply is expected back
     * through onCardsLoaded.
     */
    private val allCardsRequestLiveData by lazy { MutableLiveData<AllCardsRequestBody>() }
    private val paymentNavLiveData by lazy { MutableLiveData<Pair<Intent, Int>>() }
    /**
     * Set to true only by handleFetchError, when a card refresh fails with an auth error.
     */
    private val errorLiveData2 by lazy { MutableLiveData<Boolean>() }

    val observeProcessing get(): LiveData<Boolean> = processingLiveData
    val observeLoading get(): LiveData<Boolean> = loadingLiveData
    val observeConfirmDesc get(): LiveData<String> = confirmDescLiveData
    val observePayToTitle get(): LiveData<String> = payToTitleLiveData
    val observePayToAmount get(): LiveData<String> = payToAmountLiveData
    val observeTotal get(): LiveData<Pair<String, String>> = totalLiveData
    val observePaymentDate get(): LiveData<String> = paymentDateLiveData
    val observeFooter get(): LiveData<String> = footerLiveData
    val observeActionBarTitle get(): LiveData<Int> = actionBarTitleLiveData
    val observeReload get(): LiveData<Boolean> = reloadLiveData
    val observeExpressFlag get(): LiveData<Boolean> = expressFlagLiveData
    val observeYodleeStandardBody get(): LiveData<YodleeStandardPaymentRequestBody> =
        yodleeStandardBodyLiveData
    val observeYodleeExpressBody get(): LiveData<YodleeExpressPaymentRequestBody> =
        yodleeExpressBodyLiveData
    val observeConfirmationNav get(): LiveData<Pair<Intent, Int>> = confirmationNavLiveData
    val observeAllCardsRequest get(): LiveData<AllCardsRequestBody> = allCardsRequestLiveData
    val observeNavigation get(): LiveData<Pair<Intent, Int>> = paymentNavLiveData
    val observeError get(): LiveData<Boolean> = errorLiveData2
    /**
     * message and response come from BaseAndroidViewModel and are exposed here without the
     * read-only LiveData wrapper.
     */
    val observeMessage get(): MutableLiveData<String> = message
    val observeResponse get(): MutableLiveData<Response<*>> = response

    /**
     * A null bundle returns at once and leaves the earlier state untouched. A bundle without the
     * parcel sets paymentConfirmation to null, and the three steps below then post nothing. A
     * reference that matches none of the three strings gets no description.
     */
    fun restoreState(arguments: Bundle?) {
        arguments ?: return
        paymentConfirmation = arguments
            .getParcelable("PAYMENT_CONFIRMATION_DETAIL")
        paymentConfirmation?.let { confirmation ->
            when (confirmation.reference) {
                "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT",
                "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM" ->
                    confirmDescLiveData.postValue(
                        getStringById(R.string.confirm_express_payment_desc)
                    )
                "PAYMENT_TYPE_STANDARD_PAYMENT" ->
                    confirmDescLiveData.postValue(
                        getStringById(R.string.confirm_standard_payment_desc)
                    )
            }
        }
        // Runs before populatePreview and tracking, so a fetch can begin as early as possible; the
        // error text is only needed after a submission fails.
        loadErrorMessages()
        populatePreview()
        trackConfirmationScreen()
    }

    /**
     * Until the fetch completes, errorMessages is an empty JSONObject, so any showWarningError
     * call in that window falls through to showDefaultPaymentError.
     */
    private fun loadErrorMessages() {
        errorMessages = remoteConfigErrorMessages()
        // Parses the config string again rather than reading errorMessages. A length of 0 means no
        // keys, which covers both a missing value and invalid JSON.
        if (remoteConfigErrorMessages().length() == 0) fetchRemoteConfig()
    }

    /**
     * A JSONException yields an empty object, so the result is never null. That keeps
     * errorMessages non-null once loadErrorMessages has run.
     */
    private fun remoteConfigErrorMessages(): JSONObject =
        try {
            JSONObject(FirebaseRemoteConfig.getInstance().getString("payment_error_messages"))
        } catch (ignore: JSONException) {
            JSONObject()
        }

    /**
     * Sets a zero minimum interval and calls fetch(0L) to get a fresh value. The settings and
     * defaults calls are async and are not awaited before the fetch starts. Only a successful
     * fetch followed by activation replaces errorMessages; a failed fetch leaves the empty object
     * in place.
     */
    private fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0L).build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetch(0L).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                remoteConfig.activate().addOnCompleteListener {
                    errorMessages = remoteConfigErrorMessages()
                }
            }
        }
    }

    private fun populatePreview() {
        paymentConfirmation?.let { confirmation ->
            confirmation.category?.let { payToTitleLiveData.postValue(it) }

            // For references that PaymentUtils treats as standard or bank-account, the currency
            // field goes through AppUtils.getCardLast4 before being joined to note; for any other
            // reference it is shown raw. For example, note "Card" with currency "12345678" gives
            // "Card 12345678" on the raw branch.
            payToAmountLiveData.postValue(
                if (isNonEmptyValue(confirmation.reference)) {
                    String.format(
                        "%s %s", confirmation.note,
                        AppUtils.getCardLast4(velleVel, confirmation.currency)
                    )
                } else {
                    String.format(
                        "%s %s", confirmation.note,
                        confirmation.currency
                    )
                }
            )

            // Only the exact standard reference gets the standard total label. Both express
            // references, unknown strings and null all get ex_pay_lable.
            val totalTitle = when (confirmation.reference) {
                "PAYMENT_TYPE_STANDARD_PAYMENT" -> R.string.std_payment_total
                else -> R.string.ex_pay_lable
            }
            totalLiveData.postValue(
                Pair(
                    getStringById(totalTitle),
                    AppUtils.formatCurrency(confirmation.fee)
                )
            )
            // transactionId holds epoch seconds, as getPaymentDateSeconds reads it, and
            // formatDateSlashYearFromMillis takes seconds.
            paymentDateLiveData.postValue(DateUtil.formatDateSlashYearFromMillis(confirmation.transactionId))

            // The footer depends on the reference. For a standard payment it also depends on
            // whether transactionId falls on today, as DateUtil.isToday judges it. An unrecognised
            // reference posts no footer.
            when (confirmation.reference) {
                "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT" ->
                    footerLiveData.postValue(
                        getStringById(R.string.payment_preview_footer_express_bank_msg)
                    )
                "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM" ->
                    footerLiveData.postValue(
                        getStringById(R.string.payment_preview_footer_express_debit_msg)
                    )
                "PAYMENT_TYPE_STANDARD_PAYMENT" -> {
                    if (DateUtil.isToday(confirmation.transactionId)) {
                        footerLiveData.postValue(
                            getStringById(R.string.payment_bottom_desc)
                        )
                    } else {
                        footerLiveData.postValue(
                            getStringById(R.string.payment_bottom_desc_daybefore)
                        )
                    }
                }
            }
        }
    }

    /**
     * A null reference returns false; otherwise the decision belongs entirely to
     * PaymentUtils.isStandardOrBankAccountPayment.
     */
    private fun isNonEmptyValue(paymentReference: String?): Boolean =
        paymentReference?.let { PaymentUtils.isStandardOrBankAccountPayment(it) } ?: false

    /**
     * Sets the action bar title and logs one page view. Any reference that
     * PaymentUtils.isStandardPaymentType rejects is tracked as express, including unknown ones.
     */
    private fun trackConfirmationScreen() {
        paymentConfirmation?.also {
            if (PaymentUtils.isStandardPaymentType(it.reference)) {
                actionBarTitleLiveData.postValue(
                    R.string.ua_pay_bill_confirm_standard_payment_details
                )
                trackPageView(
                    getStringById(
                        R.string.sub_sub_category_Confirm_Standard_Payment_Details
                    ),
                    getStringById(
                        R.string.page_name_Confirm_Standard_Payment_Details
                    )
                )
            } else {
                actionBarTitleLiveData.postValue(
                    R.string.ua_pay_bill_confirm_express_payment_details
                )
                trackPageView(
                    getStringById(
                        R.string.sub_sub_category_Confirm_Express_Payment_Details
                    ),
                    getStringById(
                        R.string.page_name_Confirm_Express_Payment_Details
                    )
                )
            }
        }
    }

    /**
     * The sub-category is always Pay Bill and the third level is the empty-placeholder string, so
     * callers supply only the sub-sub-category and the page name.
     */
    private fun trackPageView(subSubCategory: String, pageName: String) =
        AnalyticsTracker.trackState(
            velleVel,
            getStringById(R.string.sub_category_Pay_Bill),
            subSubCategory,
            getStringById(R.string.sub_sub_subcategory_empty),
            pageName
        )

    /**
     * Unknown or null references do nothing at all. No loading state is posted and no error screen
     * is shown.
     */
    fun submitPayment() {
        when (paymentConfirmation?.reference) {
            "PAYMENT_TYPE_STANDARD_PAYMENT" -> callStandardPaymentApi()
            "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT" -> callExpressAchApi()
            "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM" -> callExpressDebitApi()
            else -> {
            }
        }
    }

    /**
     * ignoreCache is stored on the receipt as isPending. It is true after a successful card
     * refresh and false when a refresh failed for a reason other than auth. The cached status is
     * cleared and the failure counter reset before polling starts.
     */
    private fun finishPaymentFlow(ignoreCache: Boolean) {
        paymentConfirmation?.isPending = ignoreCache
        clearPaymentStatus()
        AppPreferences.resetPaymentStatusFailureCount()
        showEligibilityFlow()
    }

    // Reloads the cards from the legacy endpoint once a payment went through.
    private fun fetchAllOldCards() {
        // Code 22 sends any uncaught failure of this refresh to onError, and from there to
        // handleFetchError.
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(22)) {
            // An empty Transaction serialized through Gson and JSONObject becomes the JSON request
            // body.
            JSONObject(Gson().toJson(Transaction())).toString()
                .toRequestBody("application/json".toMediaTypeOrNull()).let {
                    val response = repository.invokeAllCards(it)
                    // The reply is handled on Main, although handleAllCardsResponse itself only
                    // uses postValue.
                    withContext(Dispatchers.Main) {
                        handleAllCardsResponse(response.body())
                    }
                }
        }
    }

    /**
     * Only a non-empty JsonArray continues the flow. A null body, a JSON object or an empty array
     * just hides loading, and the flow stops there without reaching the confirmation screen.
     */
    internal fun handleAllCardsResponse(cards: JsonElement?) {
        loadingLiveData.postValue(false)
        if (cards is JsonArray && !cards.isEmpty()) {
            val listType = object : TypeToken<List<Card>>() {}.type
            val cardList: List<Card> = Gson().fromJson(cards, listType)
            reverseCardLists(cardList)
            CardUtils.saveCards(cardList)
            // The card-update event is posted after the cards are saved and before polling starts
            // in finishPaymentFlow.
            markCardsUpdated()
            finishPaymentFlow(true)
        }
    }

    /**
     * Each access builds a new lambda that only posts true. They are handed to checkNetworkAndRun
     * as its two callbacks.
     */
    private val eventProcessingLounge get() = { processingLiveData.postValue(true) }
    private val eventLoadingLounge get() = { loadingLiveData.postValue(true) }

    /**
     * The processor starts only when checkNetworkAndRun returns true. Its submitPayment hook reads
     * status from the V1 endpoint and checkPaymentStatus from V2. Both normal completion and a
     * network error hide loading and open the success confirmation screen, so a network failure
     * still navigates.
     */
    private fun showEligibilityFlow() {
        if (checkNetworkAndRun(eventProcessingLounge, eventLoadingLounge)) {
            object : BillPaymentProcessor(velleVel) {
                override fun submitPayment(
                    model: PaymentStatusModel.PaymentApiModel,
                    onSuccessEligibility: (PaymentStatusModel.PaymentStatusResponse) -> Unit,
                    onError: (Throwable) -> Unit,
                ) {
                    callPaymentEligibilityV1(model, onSuccessEligibility, onError)
                }

                override fun checkPaymentStatus(
                    model: PaymentStatusModel.PaymentApiModel,
                    onSuccessEligibility: (PaymentStatusModel.PaymentStatusResponse) -> Unit,
                    onError: (Throwable) -> Unit,
                ) {
                    callPaymentEligibilityV2(model, onSuccessEligibility, onError)
                }

                override fun onAllPaymentsComplete() {
                    loadingLiveData.postValue(false)
                    openConfirmationScreen()
                }

                override fun onNetworkError() {
                    loadingLiveData.postValue(false)
                    openConfirmationScreen()
                }
            }.start()
        }
    }

    /**
     * The card is looked up by the receipt's status field, used here as a card id. Its cached
     * paymentStatusResponse is dropped before the processor polls.
     */
    private fun clearPaymentStatus() {
        val card: Card = CardUtils.getCardById(paymentConfirmation?.status)
        card.paymentStatusResponse = null
    }

    /**
     * The success route. The bundle carries the receipt as updated by the result handler. Only
     * when bankVerificationStarted is true are the bank name, taken from note, and the account
     * number, derived from currency by AccountRepository.toAccountNumber, added.
     */
    private fun openConfirmationScreen() {
        val confirmationIntent = Intent(
            velleVel,
            ConfirmationScreenActivity::class.java
        )
        val bundle = Bundle()
        bundle.putInt(
            "confirmation_navigation_to",
            9
        )
        bundle.putParcelable("BUNDLE_PAYMENT_CONFIRMATION", paymentConfirmation)
        if (bankVerificationStarted) {
            bundle.putBoolean(
                "bankVerificationStarted",
                true
            )
            bundle.putString(
                "bankName", paymentConfirmation?.note
            )
            bundle.putLong(
                "bankAccountNumber",
                AccountRepository.toAccountNumber(paymentConfirmation?.currency)
            )
        }
        confirmationIntent.putExtras(bundle)
        paymentNavLiveData.postValue(
            Pair(
                confirmationIntent,
                10
            )
        )
    }

    /**
     * Broadcasts event 4 on the app EventBus after the card list changes.
     */
    private fun markCardsUpdated() {
        EventBus.post(4)
    }

    /**
     * Loading is hidden as soon as the reply arrives. A null body or a non-object body calls
     * neither callback, so the processor is never told about that response. Any throwable inside
     * the try is hidden and passed to onError instead of the coroutine handler.
     */
    private fun callPaymentEligibilityV1(
        model: PaymentStatusModel.PaymentApiModel,
        onSuccessEligibility: (PaymentStatusModel.PaymentStatusResponse) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(29)) {
            try {
                val response =
                    repository.getPaymentStatus(model.paymentStatusRequest.toJsonRequestBody())
                loadingLiveData.postValue(false)
                response.body()?.apply {
                    if (this is JsonObject) {
                        val paymentStatusResponse = Gson().fromJson(
                            this,
                            PaymentStatusModel.PaymentStatusResponse::class.java
                        )
                        onSuccessEligibility(paymentStatusResponse)
                    }
                }
            } catch (jse: Throwable) {
                loadingLiveData.postValue(false)
                onError(jse)
            }
        }
    }

    /**
     * Same as callPaymentEligibilityV1 except that it calls getPaymentStatusV2 and uses handler
     * code 30.
     */
    private fun callPaymentEligibilityV2(
        model: PaymentStatusModel.PaymentApiModel,
        onSuccessEligibility: (PaymentStatusModel.PaymentStatusResponse) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(30)) {
            try {
                val response =
                    repository.getPaymentStatusV2(model.paymentStatusRequest.toJsonRequestBody())
                loadingLiveData.postValue(false)
                response.body()?.apply {
                    if (this is JsonObject) {
                        val paymentStatusResponse = Gson().fromJson(
                            this,
                            PaymentStatusModel.PaymentStatusResponse::class.java
                        )
                        onSuccessEligibility(paymentStatusResponse)
                    }
                }
            } catch (jse: Throwable) {
                loadingLiveData.postValue(false)
                onError(jse)
            }
        }
    }

    /**
     * The host sends its Yodlee express result here. Success data is converted to the ACH model
     * and handled exactly like a repository reply. An error goes through handleHttpError with the
     * express title. Null data or a null throwable only hides loading.
     */
    fun onExpressPaymentResult(result: Resource<YodleeExpressPaymentResponse>) {
        loadingLiveData.postValue(false)
        when (result) {
            is ApiSuccess -> result.data?.let { response ->
                applyExpressAchResult(convertExpressResponse(response))
            }
            is ResourceError -> result.throwable?.let { error ->
                handleHttpError(error) {
                    showErrorConfirmation(
                        getStringById(R.string.express_payment_confirm_dialog_title),
                        getStringById(R.string.add_update_bank_restricted_error_message)
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * The Yodlee standard result arrives here. YodleeModelMapper converts success data into the
     * legacy StandardPaymentResponse, so handleStandardResponse serves both routes.
     */
    fun onStandardPaymentResult(result: Resource<YodleeStandardPaymentResponse>) {
        loadingLiveData.postValue(false)
        when (result) {
            is ApiSuccess -> result.data?.let { response ->
                handleStandardResponse(YodleeModelMapper.toStandardPaymentResponse(response))
            }
            is ResourceError -> result.throwable?.let { error ->
                handleHttpError(error) {
                    showErrorConfirmation(
                        getStringById(R.string.standard_payment_confirm_dialog_title),
                        getStringById(R.string.add_update_bank_restricted_error_message)
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * The network check runs inside the IO coroutine. On the non-Yodlee route the repository call,
     * and the handling of its reply, stay on that coroutine, and any throw lands in onError with
     * code 20.
     */
    private fun callStandardPaymentApi() {
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(20)) {
            if (checkNetworkAndRun(eventProcessingLounge, eventLoadingLounge)) {
                if (AppConfig.getInstance()?.isCompleted == true) {
                    yodleeStandardBodyLiveData.postValue(buildYodleeStandardBody())
                } else {
                    buildStandardRequest().also { model ->
                        repository.makeStandardPayment(model).also {
                            handleStandardPaymentResult(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * A successful JsonObject body is parsed and handled. Any other non-null body shows the
     * generic standard-payment error. A null body only hides loading.
     */
    private fun handleStandardPaymentResult(response: Response<JsonElement>) {
        loadingLiveData.postValue(false)
        // An unsuccessful reply fails the coroutine, so it reaches onError with code 20 like any
        // other failure of this call.
        if (!response.isSuccessful) throw HttpException(response)
        response.body()?.also { json ->
            if (json is JsonObject) {
                handleStandardResponse(
                    Gson().fromJson(
                        json,
                        StandardPaymentResponse::class.java
                    )
                )
            } else {
                showErrorConfirmation(
                    getStringById(R.string.standard_payment_confirm_dialog_title),
                    getStringById(R.string.add_update_bank_restricted_error_message)
                )
            }
        }
    }

    /**
     * Copies the response into the receipt. isRecurring is true only when a response exists,
     * isShowText is set and ghostFeeText is non-empty; isShowText true with ghostFeeText "" gives
     * false. A null response clears these fields and leads to showWarningError with a null code.
     */
    private fun handleStandardResponse(response: StandardPaymentResponse?) {
        bankVerificationStarted = response?.isBankAccountVerificationStarted ?: false
        paymentConfirmation?.let { confirmation ->
            confirmation.merchant = response?.referenceNumber
            confirmation.memo = response?.warningMessage
            confirmation.isRecurring = (response != null && response.isShowText
                    && !response.ghostFeeText.isNullOrEmpty())
            confirmation.accountNumber = response?.ghostFeeText
        }
        // Any non-null referenceNumber counts as success here, even "". The express handlers
        // instead require a non-empty one.
        if (response?.referenceNumber != null) {
            val paymentMap =
                HashMap<String, Any>()
            paymentMap[getStringById(R.string.type)] =
                getStringById(R.string.property_standard_payment)
            paymentMap[getStringById(R.string.method)] =
                getStringById(R.string.method_ach_payment)
            trackPaymentSubmitted(paymentMap)
            proceedAfterSubmit()
        } else {
            showWarningError(
                response?.warningCode,
                "standardPayment"
            )
        }
    }

    /**
     * Builds the error variant of ConfirmationScreenActivity, with navigation extra 10 plus title
     * and description. It is posted on confirmationNavLiveData paired with 17, the same shape as
     * showErrorWithLink minus the link.
     */
    private fun showErrorConfirmation(title: String, description: String) {
        val confirationIntent = Intent(
            velleVel,
            ConfirmationScreenActivity::class.java
        )
        confirationIntent.putExtra(
            "confirmation_navigation_to",
            10
        )
        confirationIntent.putExtra("PAYMENT_ERROR_DESC", description)
        confirationIntent.putExtra("PAYMENT_ERROR_TITLE", title)
        confirmationNavLiveData.postValue(
            Pair(
                confirationIntent,
                17
            )
        )
    }

    /**
     * Unlike the standard and debit routes, the network check runs on the caller's thread before
     * any coroutine starts. The non-Yodlee branch reports failures under code 25. A null request,
     * when there is no receipt, skips the call entirely.
     */
    private fun callExpressAchApi() {
        if (checkNetworkAndRun(eventProcessingLounge, eventLoadingLounge)) {
            if (AppConfig.getInstance()?.isCompleted == true) {
                val bankBody: YodleeExpressPaymentRequestBody = buildYodleeExpressBody()
                yodleeExpressBodyLiveData.postValue(bankBody)
            } else {
                ioScope.launch(Dispatchers.IO + apiExceptionHandler(25)) {
                    buildExpressAchRequest()?.let { model ->
                        val response = repository.makeExpressAchPayment(model)
                        loadingLiveData.postValue(false)
                        applyExpressAchResult(response)
                    }
                }
            }
        }
    }

    /**
     * Has no Yodlee branch, so the repository is used whatever AppConfig says. Failures are
     * reported under code 21, and applyExpressDebitResult hides loading itself.
     */
    private fun callExpressDebitApi() {
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(21)) {
            if (checkNetworkAndRun(eventProcessingLounge, eventLoadingLounge)) {
                buildExpressDebitRequest()?.let { model ->
                    val response = repository.makeExpressDebitPayment(model)
                    applyExpressDebitResult(response)
                }
            }
        }
    }

    /**
     * Picks the error screen from the code set at launch: 20 is standard submission, 21 and 25 are
     * express submission, and 22 is the card refresh. Any other code only hides loading.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingLiveData.postValue(false)
        when (errorCode) {
            20 -> {
                handleHttpError(throwable) {
                    showErrorConfirmation(
                        getStringById(R.string.standard_payment_confirm_dialog_title),
                        getStringById(R.string.add_update_bank_restricted_error_message)
                    )
                }
            }
            21, 25 -> {
                handleHttpError(throwable) {
                    showErrorConfirmation(
                        getStringById(R.string.express_payment_confirm_dialog_title),
                        getStringById(R.string.add_update_bank_restricted_error_message)
                    )
                }
            }
            22 -> {
                handleFetchError(throwable)
            }
        }
    }

    /**
     * Request code 10 matches the code paired with the success navigation. Result 0 broadcasts
     * event 12 and asks for a reload, 1 raises the express flag, and every other result, or any
     * other request code, just asks for a reload.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10 -> {
                when (resultCode) {
                    0 -> {
                        EventBus.post(12)
                        reloadLiveData.postValue(true)
                    }
                    1 -> expressFlagLiveData.postValue(true)
                    else -> reloadLiveData.postValue(true)
                }
            }
            else -> reloadLiveData.postValue(true)
        }
    }

    /**
     * Yodlee counterpart of handleAllCardsResponse. This path calls no CardUtils.saveCards.
     * markCardsUpdated runs only when data is non-null, while finishPaymentFlow(true) runs for any
     * ApiSuccess, including one with null data.
     */
    fun onCardsLoaded(result: Resource<List<AllCardsResponse>>) {
        loadingLiveData.postValue(false)
        when (result) {
            is ApiSuccess -> {
                result.data?.let { cards ->
                    YodleeModelMapper.toCardList(cards).also {
                        markCardsUpdated()
                    }
                }
                finishPaymentFlow(true)
            }
            is ResourceError -> result.throwable?.let { error ->
                handleFetchError(error)
            }
            else -> {
            }
        }
    }

    /**
     * The fee is overwritten with paymentTotal, or with 0.0 when the response or the total is
     * null. For example, a paymentTotal of 25.5 becomes fee 25.5 and is then parcelled into the
     * confirmation screen.
     */
    private fun applyExpressAchResult(response: ExpressAchPaymentModel.ExpressAchPaymentResponse?) {
        paymentConfirmation?.apply {
            merchant = response?.referenceNumber
            memo = response?.warningMessage
            // run yields null when the response is null, and the == true comparison turns that
            // into false.
            isRecurring = response?.run {
                showText && ghostFeeText.isNotEmpty()
            } == true
            accountNumber = response?.ghostFeeText
            fee = response?.paymentTotal ?: 0.0
        }
        // A null or empty reference number counts as failure and looks up the "expressPayment"
        // messages by warningCode; otherwise the ACH method is tracked and the card refresh
        // begins.
        if (response?.referenceNumber.isNullOrEmpty()) {
            showWarningError(
                response?.warningCode,
                "expressPayment"
            )
        } else {
            val paymentMap: HashMap<String, Any> =
                HashMap()
            paymentMap[getStringById(R.string.type)] =
                getStringById(R.string.property_express_payment)
            paymentMap[getStringById(R.string.method)] =
                getStringById(R.string.method_ach_payment)
            trackPaymentSubmitted(paymentMap)
            proceedAfterSubmit()
        }
    }

    /**
     * Same field mapping and success test as applyExpressAchResult, but it hides loading first and
     * tracks the debit method instead of ACH.
     */
    private fun applyExpressDebitResult(response: ExpressDebitPaymentModel.ExpressDebitPaymentResponse?) {
        loadingLiveData.postValue(false)
        paymentConfirmation?.apply {
            merchant = response?.referenceNumber
            memo = response?.warningMessage
            isRecurring = response?.run {
                showText && ghostFeeText.isNotEmpty()
            } == true
            accountNumber = response?.ghostFeeText
            fee = response?.paymentTotal ?: 0.0
        }
        if (response?.referenceNumber.isNullOrEmpty()) {
            showWarningError(
                response?.warningCode,
                "expressPayment"
            )
        } else {
            val paymentMap: HashMap<String, Any> =
                HashMap()
            paymentMap[getStringById(R.string.type)] =
                getStringById(R.string.property_express_payment)
            paymentMap[getStringById(R.string.method)] =
                getStringById(R.string.method_debit_payment)
            trackPaymentSubmitted(paymentMap)
            proceedAfterSubmit()
        }
    }

    /**
     * Looks messages up in this order: errorMessages[type][warningCode], then
     * errorMessages[type]["default"], then showDefaultPaymentError. For example, code 7 with no
     * "7" entry under "standardPayment" makes getJSONObject throw, and the default entry is used.
     * optString returns "" for missing keys, so an entry without a link shows the plain error
     * screen.
     */
    private fun showWarningError(warningCode: Int?, type: String) {
        errorMessages?.run {
            // Despite the name, this flag only records that a warning code was present. The second
            // block below therefore runs only for a null code, and goes straight to the default
            // entry.
            var defaultHandled = false
            warningCode?.let {
                defaultHandled = true
                try {
                    val title =
                        getJSONObject(type)
                            .getJSONObject(warningCode.toString())
                            .optString("title")
                    val message =
                        getJSONObject(type)
                            .getJSONObject(warningCode.toString())
                            .optString("message")
                    val link =
                        getJSONObject(type)
                            .getJSONObject(warningCode.toString())
                            .optString("link")
                    if (link.isEmpty()) {
                        showErrorConfirmation(title, message)
                    } else {
                        showErrorWithLink(title, message, link)
                    }
                } catch (ignore: JSONException) {
                    try {
                        val title = getJSONObject(type).getJSONObject("default").optString("title")
                        val message =
                            getJSONObject(type).getJSONObject("default").optString("message")
                        val link = getJSONObject(type).getJSONObject("default").optString("link")
                        if (link.isEmpty()) {
                            showErrorConfirmation(title, message)
                        } else {
                            showErrorWithLink(title, message, link)
                        }
                    } catch (ignore: JSONException) {
                        showDefaultPaymentError()
                    }
                }
            }
            if (!defaultHandled) {
                try {
                    val title = getJSONObject(type).getJSONObject("default").optString("title")
                    val message = getJSONObject(type).getJSONObject("default").optString("message")
                    val link = getJSONObject(type).getJSONObject("default").optString("link")
                    if (link.isEmpty()) {
                        showErrorConfirmation(title, message)
                    } else {
                        showErrorWithLink(title, message, link)
                    }
                } catch (ignore: JSONException) {
                    showDefaultPaymentError()
                }
            }
        } ?: showDefaultPaymentError()
    }

    private fun showDefaultPaymentError() {
        // The configured support number wins, and the literal is used only when SupportUtils
        // returns null. The same number fills the message template and serves as the link.
        val phoneNumber = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"
        showErrorWithLink(
            getStringById(R.string.payment_processing_issue),
            String.format(getStringById(R.string.payment_default_error), phoneNumber), phoneNumber
        )
    }

    /**
     * Same Intent as showErrorConfirmation plus a "link" extra. It is posted on the same LiveData
     * with the same code 17.
     */
    private fun showErrorWithLink(title: String, description: String, link: String) {
        val confirationIntent = Intent(
            velleVel,
            ConfirmationScreenActivity::class.java
        )
        confirationIntent.putExtra(
            "confirmation_navigation_to",
            10
        )
        confirationIntent.putExtra("PAYMENT_ERROR_DESC", description)
        confirationIntent.putExtra("PAYMENT_ERROR_TITLE", title)
        confirationIntent.putExtra("link", link)
        confirmationNavLiveData.postValue(
            Pair(
                confirationIntent,
                17
            )
        )
    }

    /**
     * The type and method pairs come from the result handlers; both intermediate levels are the
     * empty string resource.
     */
    private fun trackPaymentSubmitted(paymentMap: HashMap<String, Any>) =
        AnalyticsTracker.trackCategoryAction(
            velleVel,
            getStringById(R.string.sub_category_payment_submitted),
            getStringById(R.string.empty),
            getStringById(R.string.empty),
            paymentMap
        )

    /**
     * The lambda runs only if the network check passes. Both branches end in finishPaymentFlow:
     * the Yodlee branch through the host and onCardsLoaded, the legacy branch through
     * fetchAllOldCards and handleAllCardsResponse.
     */
    private fun proceedAfterSubmit() {
        val proceedJourney = {
            if (AppConfig.getInstance()?.isCompleted == true) {
                allCardsRequestLiveData.postValue(AllCardsRequestBody("5"))
            } else {
                fetchAllOldCards()
            }
        }

        if (checkNetworkAndRun(
                eventProcessingLounge, {
                    loadingLiveData.postValue(true)
                }
            )
        ) {
            proceedJourney.invoke()
        }
    }

    /**
     * An auth error stops the flow and raises the error flag. Any other failure still carries on
     * through finishPaymentFlow(false), so a failed card refresh still reaches polling and the
     * confirmation screen.
     */
    private fun handleFetchError(t: Throwable) {
        if (isAuthError(t)) {
            loadingLiveData.postValue(false)
            errorLiveData2.postValue(true)
        } else {
            finishPaymentFlow(false)
        }
    }

    /**
     * A throwable that is not an HttpException, or a 404, uses
     * the caller's fallback message. Auth errors go to handleError, which publishes the response for the host to handle. Any other status shows the
     * HTTP reason phrase, or "" when there is no response.
     */
    private fun handleHttpError(t: Throwable, onUnknown: () -> Unit) {
        if (t is HttpException) {
            val errorResponse = t.response()
            if (errorResponse?.code() == 404) {
                onUnknown.invoke()
            } else if (isAuthError(t)) {
                handleError(t)
            } else {
                showErrorConfirmation(
                    getStringById(R.string.payment_processing_issue),
                    errorResponse?.message() ?: ""
                )
            }
        } else {
            onUnknown.invoke()
        }
    }

    /**
     * Missing amounts become the zero-dollars string. The receipt's date field supplies the
     * property id (0L when null), status supplies the card id ("" when null), and the timestamp
     * comes from getPaymentDateSeconds, which throws if there is no receipt.
     */
    private fun buildYodleeExpressBody(): YodleeExpressPaymentRequestBody {
        val paymentAmount =
            paymentConfirmation?.amount?.toString() ?: getStringById(R.string.zero_dollars_value)
        val yodleePropertyId =
            paymentConfirmation?.date
                ?: 0L
        val cardId =
            paymentConfirmation?.status
                ?: ""
        val timeStamp = getPaymentDateSeconds()
        val balanceAmount =
            paymentConfirmation?.balance?.toString() ?: getStringById(R.string.zero_dollars_value)
        val paymentFee =
            paymentConfirmation?.fee?.toString() ?: getStringById(R.string.zero_dollars_value)
        return YodleeExpressPaymentRequestBody(
            paymentAmount,
            yodleePropertyId,
            cardId,
            balanceAmount,
            timeStamp,
            paymentFee
        )
    }

    /**
     * Round-trips through JSON, so fields are matched by their serialized names. Any ACH field
     * without a matching name keeps its Gson default.
     */
    private fun convertExpressResponse(response: YodleeExpressPaymentResponse): ExpressAchPaymentModel.ExpressAchPaymentResponse {
        val json = Gson().toJson(response)
        return Gson().fromJson(
            json,
            ExpressAchPaymentModel.ExpressAchPaymentResponse::class.java
        )
    }

    /**
     * Same mapping as the express body, without the balance and fee fields.
     */
    private fun buildYodleeStandardBody(): YodleeStandardPaymentRequestBody {
        val paymentAmount =
            paymentConfirmation?.amount?.toString() ?: getStringById(R.string.zero_dollars_value)
        val yodleePropertyId =
            paymentConfirmation?.date
                ?: 0L
        val cardId =
            paymentConfirmation?.status
                ?: ""
        val timeStamp = getPaymentDateSeconds()
        return YodleeStandardPaymentRequestBody(
            paymentAmount, yodleePropertyId, cardId,
            timeStamp
        )
    }

    /**
     * Legacy standard request. date fills bankAccountId here, which shows that date carries the
     * funding account id in all three builders.
     */
    private fun buildStandardRequest(): StandardPaymentRequest = StandardPaymentRequest().apply {
        amount =
            paymentConfirmation?.amount?.toString() ?: getStringById(R.string.zero_dollars_value)
        bankAccountId =
            paymentConfirmation?.date
                ?: 0L
        cardId =
            paymentConfirmation?.status
                ?: ""
        paymentDate = getPaymentDateSeconds()
    }

    /**
     * Returns null when there is no receipt, so callExpressAchApi makes no call. Values pass
     * through unconverted, including the raw transactionId rather than getPaymentDateSeconds.
     */
    private fun buildExpressAchRequest(): ExpressAchPaymentModel.ExpressAchPaymentRequest? =
        paymentConfirmation?.run {
            ExpressAchPaymentModel.ExpressAchPaymentRequest(
                status ?: "",
                date,
                amount,
                balance,
                fee,
                transactionId
            )
        }

    /**
     * Same argument order as the ACH request; a null receipt again returns null and skips the
     * call.
     */
    private fun buildExpressDebitRequest(): ExpressDebitPaymentModel.ExpressDebitPaymentRequest? =
        paymentConfirmation?.run {
            ExpressDebitPaymentModel.ExpressDebitPaymentRequest(
                status ?: "",
                date,
                amount,
                balance,
                fee,
                transactionId
            )
        }

    /**
     * Reads transactionId as epoch seconds and throws NullPointerException when no receipt is
     * loaded. If CalendarUtils.isSameDay finds the date is not today, the zone is switched to
     * America/Los_Angeles and the time fields are zeroed, giving a midnight in that zone. For
     * today, switching the zone alone keeps the same instant.
     */
    private fun getPaymentDateSeconds(): Long {
        val calendar: Calendar = CalendarUtils.getCalendarFromSeconds(
            paymentConfirmation!!.transactionId
        )
        if (!CalendarUtils.isSameDay(Calendar.getInstance(), calendar)) {
            calendar.timeZone = TimeZone.getTimeZone("America/Los_Angeles")
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
        } else {
            calendar.timeZone = TimeZone.getTimeZone("America/Los_Angeles")
        }
        // Integer division truncates any leftover milliseconds, for example 1700000000999 becomes
        // 1700000000.
        return calendar.timeInMillis / 1000
    }

}
