/*
 * Wraps the remote command service for login, accounts, cards, payments, bank linking and e-sign,
 * passing the shared command endpoint into each call. Before many requests it writes an intercept
 * type onto the AppConfig singleton, so that tag is set before the service call it goes with.
 * Methods that skip this leave whatever value an earlier call set. A few methods touch other
 * shared state: a login preference flag, the isCardFlow flag on AppConfig, and the bank account
 * entries in ObjectCache. Bank account loading and the Firestore offer lookup switch to
 * Dispatchers.IO, and the other methods do not switch dispatcher themselves.
 */
package com.raldevan.base.remote.repository

import app.config.AppConfig
import app.config.AppConfig.InterceptType
import app.logging.AppPreferences
import app.cache.ObjectCache
import com.raldevan.base.models.body.ForgotPasswordRequest
import com.raldevan.base.models.body.LoginRequest
import com.raldevan.base.models.body.paybill.StandardPaymentRequest
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest
import com.raldevan.base.models.body.yodlee.BankAccountVerificationStatus
import com.raldevan.base.models.body.yodlee.RemoveBankRequest
import com.raldevan.base.models.body.yodlee.SetPrimaryBankRequest
import com.raldevan.base.models.body.yodlee.ValidateMicroDepositRequest
import com.raldevan.base.models.body.yodlee.ValidateSSNRequest
import com.raldevan.base.models.body.yodlee.ValidateSSNResponse
import com.raldevan.base.models.body.yodlee.YodleeExpressPaymentRequestBody
import com.raldevan.base.models.body.yodlee.YodleeStandardPaymentRequestBody
import com.raldevan.base.models.body.yodlee.YodleeTokenReqest
import com.raldevan.base.models.body.yodlee.YodleeTokenResponse
import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeTryAgainResponse
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionResponse
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse
import com.raldevan.base.models.responses.ForgotPasswordResponse
import com.raldevan.base.models.responses.LoginResponse
import com.raldevan.base.models.responses.paybill.ExpressAchPaymentModel
import com.raldevan.base.models.responses.paybill.ExpressDebitPaymentModel
import com.raldevan.base.models.responses.paybill.MaxPaymentDateResponse
import com.raldevan.base.models.responses.yodlee.InitiateMicroDepositResponse
import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse
import com.raldevan.base.models.responses.yodlee.SaveCustomerBankResponse
import com.raldevan.base.models.responses.yodlee.ValidateMicroDepositResponse
import com.raldevan.base.models.responses.yodlee.YodleeExpressPaymentResponse
import com.raldevan.base.models.responses.yodlee.YodleeStandardPaymentResponse
import com.raldevan.base.remote.services.CredOneService
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeBank.InitiateMicroDepositRequest
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import com.raldevan.module.yodlee.ui.yodleeSaveBank.SaveCustomerBankRequest
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Holds no state of its own beyond the injected service. Apart from the Firestore lookup, each
 * method delegates to one service call. No method catches anything, so network, HTTP and parsing
 * errors from the service reach the caller unchanged.
 */
class CredOneRepository constructor(private val service: CredOneService) :
    BaseCommandRepository() {

    /*Auth*/
    suspend fun getAuthCustomerInfo(accountId: String): JsonObject {
        return service.callAuthCustomerInfo(commandUrl, accountId)
    }

    suspend fun updateConfiguration(configurationResponse: ConfigurationResponse): ConfigurationResponse {
        return service.configurationNew(commandUrl, configurationResponse)
    }

    suspend fun sendEsignDocuments(accountId: RequestBody): Response<JsonElement> {
        // Uses CardServiceFlow, the tag that lacks "WithoutCookies"; credit score enrollment is
        // the only other method here that sets it.
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlow)
        return service.invokeEsignDocuments(commandUrl, accountId)
    }

    suspend fun callLogDisposition(accountId: RequestBody): Response<JsonElement> {
        // Because of the ?. on getInstance, a null config skips the tagging, but the request is
        // still sent.
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.callLogDisposition(commandUrl, accountId)
    }

    suspend fun login(loginRequest: LoginRequest): LoginResponse {
        // Sets no intercept type and leaves the AppConfig value as an earlier call set it.
        return service.callLoginCommand(commandUrl, loginRequest)
    }

    suspend fun loginLegacy(loginRequest: LoginRequest): JsonObject {
        // The preference is written before the request, so it reads true even when the login call
        // throws.
        AppPreferences.putBoolean2("LOGIN_COMMAND_CALLED", true)
        return service.callOldLoginCommand(commandUrl, loginRequest)
    }

    suspend fun saveCustomerBank(saveCustomerBankRequest: SaveCustomerBankRequest): SaveCustomerBankResponse {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.callSaveCustomerBankAccount(commandUrl, saveCustomerBankRequest)
    }

    suspend fun removeBank(request: RemoveBankRequest): Response<Void> {
        // Retrofit returns a Response<Void> here instead of throwing on a non-2xx status, so the
        // caller must check isSuccessful itself.
        return service.removeBankAccount(commandUrl, request)
    }

    suspend fun submitYodleeVerificationDecision(
        request: YodleeVerificationDecisionRequest
    ): YodleeVerificationDecisionResponse {
        return service.callYodleeVerificationDecision(commandUrl, request)
    }

    suspend fun isYodleeFeatureEnabled(): Boolean {
        // Stays false when the response or its flag field is null, so an absent answer reads as
        // disabled.
        var flag = false
        val ytFeatureResponse = service.checkIsYodleeFeatureOn(commandUrl)
        ytFeatureResponse?.let { response ->
            response.IsYodleeFeatureOn?.let {
                flag = it
                // Side effect: isCardFlow mirrors the flag only when the flag is present, and a
                // null response leaves isCardFlow as it was. For example, a flag of false sets
                // isCardFlow to false and returns false.
                AppConfig.getInstance()?.isCardFlow = it
            }
        }

        return flag
    }

    suspend fun getCustomerProfile(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.customerProfileCall(commandUrl, accountId)
    }

    suspend fun removeDebitFund(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.deleteDebitFund(commandUrl, accountId)
    }

    suspend fun getAllCards(allCardsRequestBody: AllCardsRequestBody): List<AllCardsResponse> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        // With a plain List return type, a non-2xx reply comes out as an exception rather than a
        // Response to inspect.
        return service.getAllCardsWithoutVerification(commandUrl, allCardsRequestBody)
    }

    suspend fun getAccessToken(reqest: YodleeTokenReqest): YodleeTokenResponse {
        return service.getAccessToken(commandUrl, reqest)
    }

    suspend fun getAccountDebitFunds(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.getAccountDebitFunds(commandUrl, accountId)
    }

    suspend fun getCardActivationStatus(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.getCardActivationStatus(commandUrl, accountId)
    }

    suspend fun getCreditScore(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.getCreditScoreResponse(commandUrl, accountId)
    }

    // Loads the customer's bank accounts and caches them as Account models
    suspend fun getCustomerBankAccounts(): List<GetCustomerBankResponse>? {

        // The whole block, including setting the flow tag, runs on Dispatchers.IO, and the caller
        // resumes on its own context with the result.
        return withContext(Dispatchers.IO) {
            AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
            // A null list skips the conversion and leaves both cache entries untouched.
            val list = service.getCustomerBankAccounts(commandUrl)

            list?.let {
                val accountList: MutableList<Account> = mutableListOf()
                for (response in it) {

                    // The Gson round-trip copies fields whose JSON names match between the
                    // response type and Account. Fields that Account lacks are dropped, and
                    // Account fields absent from the JSON keep their defaults.
                    val json: String =
                        Gson().toJson(response)

                    val acc: Account? = Gson().fromJson(json, Account::class.java)

                    // An entry whose conversion yields null is left out of the cached list, so the
                    // cache can hold fewer accounts than the returned list.
                    acc?.let { a ->

                        if (response.verificationStatus == null) {
                            // Gson omits null fields when serializing by default, so without this
                            // assignment the Account's own value for the field would stay.
                            a.verificationStatus = null
                        } else {
                            // The status is converted on its own into
                            // BankAccountVerificationStatus and replaces whatever the first pass
                            // put in that field.
                            val jsonVerificationStatus: String =
                                Gson().toJson(
                                    response.verificationStatus
                                )
                            a.verificationStatus = Gson().fromJson(
                                jsonVerificationStatus,
                                BankAccountVerificationStatus::class.java
                            )

                        }

                        accountList.add(a)
                    }
                }

                // Stores null under the selected-account key on every non-null load, so readers of
                // that key must handle null after a refresh.
                ObjectCache.getInstance().put("SELECTED_BANK_ACCOUNT", null)
                // For example, three responses where one converts to null leave two Accounts here
                // while all three are returned; an empty list stores an empty list.
                ObjectCache.getInstance().put("ALL_BANK_ACCOUNTS", accountList)
            }
            // Returns the original response objects, not the converted Accounts.
            return@withContext list
        }
    }

    /**
     * The default offer of this type from Firestore (the offers tab's document of that name),
     * awaited off the main thread.
     */
    suspend fun getDefaultOfferDocument(offerType: String): DocumentSnapshot {
        return withContext(Dispatchers.IO) {
            // Tasks.await blocks the IO thread until the get completes and rethrows a failure
            // wrapped in ExecutionException. A missing document still yields a snapshot whose
            // exists() is false.
            Tasks.await(FirebaseFirestore.getInstance().collection("OffersTabDetails").document(offerType).get())
        }
    }

    suspend fun getLivePersonJwtToken(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return when {
            else -> service.getLivePersonJwtToken(commandUrl, accountId)
        }
    }

    suspend fun getMaxPaymentDate(): MaxPaymentDateResponse {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.getMaximumPaymentDate(commandUrl)
    }

    suspend fun getPaymentHistory(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.getPaymentHistory(commandUrl, accountId)
    }

    suspend fun getPaymentStatus(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.getPaymentStatus(commandUrl, accountId)
    }

    suspend fun getPaymentStatusV2(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        // Uses the same flow tag and endpoint as getPaymentStatus; only the service method
        // differs.
        return service.getPaymentStatusV2(commandUrl, accountId)
    }

    suspend fun getDocuments(
        callType: String,
        methodPath: String,
        accountId: RequestBody
    ): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        // callType becomes the version path segment, and methodPath goes to the service
        // separately. For example, callType "v2" targets the command endpoint under api/v2.
        return service.getDocumentsCall(versionedCommandUrl(callType), methodPath, accountId)
    }

    suspend fun getWanderPartnerId(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.getWanderPartnerId(commandUrl, accountId)
    }

    suspend fun hasPendingPayments(request: BankAccountIdRequest): PendingPaymentResponse {
        // Unlike most account calls here, it sets no intercept type.
        return service.hasPendingPaymentsYodlee(commandUrl, request)
    }

    suspend fun initiateMicroDeposit(request: InitiateMicroDepositRequest): InitiateMicroDepositResponse {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.initiateMicroDeposit(commandUrl, request)
    }

    suspend fun submitCreditLineIncrease(accountId: RequestBody): Response<JsonElement> {
        // This and setEsignConsentCli are the only calls tagged CLIFlow.
        AppConfig.getInstance()?.setInterceptType(InterceptType.CLIFlow)
        return service.callCreditLineIncrease(commandUrl, accountId)
    }

    suspend fun submitESignLetter(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies
        )
        return service.callESignLetter(commandUrl, accountId)
    }

    suspend fun submitESignConsentSecondAccount(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.callESignConsentSecondAccount(commandUrl, accountId)
    }

    suspend fun setEsignConsentCli(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CLIFlow)
        return service.callSetEsignConsentCLI(commandUrl, accountId)
    }

    suspend fun setPrimaryBank(request: SetPrimaryBankRequest): Response<Void> {
        // Like removeBank, it returns a body-less Response whose status the caller must check.
        return service.callSetPrimaryBankAccount(commandUrl, request)
    }

    suspend fun submitMultipleAccounts(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.callSubmitMultipleAccountV1(commandUrl, accountId)
    }

    suspend fun tryAgainYodlee(body: YodleeTryAgainBody): YodleeTryAgainResponse {
        return service.callYodleeCanTryAgain(commandUrl, body)
    }

    suspend fun makeExpressAchPayment(
        request: ExpressAchPaymentModel.ExpressAchPaymentRequest
    ): ExpressAchPaymentModel.ExpressAchPaymentResponse {
        // This request-model variant sets the no-cookies tag. makeCustomerExpressAchPayment below
        // sets no tag and calls a V2 service method.
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.makeExpressAchPayment(commandUrl, request)
    }

    suspend fun makeCustomerExpressAchPayment(
        body: YodleeExpressPaymentRequestBody
    ): YodleeExpressPaymentResponse {
        // Sets no intercept type and calls the V2 service method.
        return service.makeCustomerExpressAchPaymentV2(commandUrl, body)
    }

    suspend fun makeExpressDebitPayment(
        request: ExpressDebitPaymentModel.ExpressDebitPaymentRequest
    ): ExpressDebitPaymentModel.ExpressDebitPaymentResponse {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.makeExpressDebitPayment(commandUrl, request)
    }

    suspend fun makeStandardPayment(request: StandardPaymentRequest): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        return service.makeStandardPayment(commandUrl, request)
    }

    suspend fun makeCustomerStandardPayment(
        body: YodleeStandardPaymentRequestBody
    ): YodleeStandardPaymentResponse {
        // Like the express variant above, it sends no intercept type and goes through the V2
        // service method.
        return service.makeCustomerStandardPaymentV2(commandUrl, body)
    }

    suspend fun sendLogDispositionWithBody(accountId: RequestBody): ResponseBody {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        // Returns the raw ResponseBody and leaves decoding to the caller; callLogDisposition
        // reaches a different service method and returns Response<JsonElement> instead.
        return service.sendLogDisposition(commandUrl, accountId)
    }

    suspend fun submitCreditScoreEnrollment(accountId: RequestBody) {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlow)
        // The service result is discarded, so callers learn of failure only through a thrown
        // exception.
        service.submitCreditScoreEnrollment(commandUrl, accountId)
    }

    suspend fun validateSSN(request: ValidateSSNRequest): Response<ValidateSSNResponse> {
        // Returns a typed Response, so a non-2xx status comes back to be checked rather than
        // thrown.
        return service.validateSSN(commandUrl, request)
    }

    suspend fun validateMicroDeposit(
        request: ValidateMicroDepositRequest
    ): ValidateMicroDepositResponse {
        return service.validateMicroDeposit(commandUrl, request)
    }

    suspend fun validatePasswordReset(
        validatePassWordReset: ForgotPasswordRequest.ValidatePassWordReset
    ): Response<ForgotPasswordResponse.ValidatePasswordResetResponse> {
        // Sets no intercept type, and like validateSSN it hands back the typed Response without
        // checking its status.
        return service.validatePasswordReset(commandUrl, validatePassWordReset)
    }

    suspend fun invokeAllCards(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        // Uses the same flow tag as getAllCards but returns an untyped JSON Response instead of a
        // parsed list.
        return service.invokeAllCards(commandUrl, accountId)
    }

    suspend fun getRewardsProduct(accountId: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(InterceptType.CardServiceFlowWithoutCookies)
        // Sends the account id body with the no-cookies tag and returns the reply as an untyped
        // JSON Response for the caller to parse.
        return service.getRewardsProduct(commandUrl, accountId)
    }
}
