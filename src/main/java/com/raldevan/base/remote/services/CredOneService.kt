/*
 * Declares Retrofit suspend functions for login, bank account, payment, e-sign, card and rewards
 * requests. Every call takes its endpoint as a @Url string, resolved against the base URL, and
 * tags the request with a fixed X-C1B-JHCN header value. The return type decides error handling.
 * Methods returning Response hand back any status for the caller to check, while those returning a
 * model, JsonObject, ResponseBody or nothing throw HttpException on a non-2xx status. Bodies are
 * either prebuilt RequestBody objects sent unchanged or model objects serialized by the configured
 * converter.
 */
package com.raldevan.base.remote.services

import com.raldevan.base.models.body.ForgotPasswordRequest
import com.raldevan.base.models.body.LoginRequest
import com.raldevan.base.models.body.paybill.StandardPaymentRequest
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest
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
import com.raldevan.base.models.responses.yodlee.YodleeFeatureResponse
import com.raldevan.base.models.responses.yodlee.YodleeStandardPaymentResponse
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeBank.InitiateMicroDepositRequest
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import com.raldevan.module.yodlee.ui.yodleeSaveBank.SaveCustomerBankRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Several header values occur twice, here or in other service interfaces, for example
 * log_dispositions on callLogDisposition and sendLogDisposition. Such pairs send the same header
 * but read the result differently.
 */
interface CredOneService {

    /**
     * The reply is returned as an untyped JsonObject, while callLoginCommand parses it into
     * LoginResponse. Both throw HttpException on an error status, so a rejected login surfaces as
     * an exception rather than as a Response.
     */
    @Headers("X-C1B-JHCN: login_data_exposure")
    @POST
    suspend fun callOldLoginCommand(@Url path: String, @Body body: LoginRequest): JsonObject

    @Headers("X-C1B-JHCN: login_data_exposure_without_verifications")
    @POST
    suspend fun callLoginCommand(@Url path: String, @Body body: LoginRequest): LoginResponse

    /**
     * The Authorization value is sent exactly as given, so the caller must include any scheme
     * prefix. Retrofit sends it alongside the static header.
     */
    @Headers("X-C1B-JHCN: auth_customer_info")
    @POST
    suspend fun callAuthCustomerInfo(
        @Url path: String,
        @Header("Authorization") Authorization: String
    ): JsonObject

    /**
     * A Response<Void> carries only status and headers, and its body() is always null, so success
     * is judged by isSuccessful.
     */
    @Headers("X-C1B-JHCN: set_primary_bank_account")
    @POST
    suspend fun callSetPrimaryBankAccount(
        @Url path: String,
        @Body body: SetPrimaryBankRequest
    ): Response<Void>

    /**
     * Uses the same header, body type and result type as
     * BAVApiService.callSaveCustomerBankAccount.
     */
    @Headers("X-C1B-JHCN: save_customer_bank_account")
    @POST
    suspend fun callSaveCustomerBankAccount(
        @Url path: String,
        @Body body: SaveCustomerBankRequest
    ): SaveCustomerBankResponse

    /**
     * As with callSetPrimaryBankAccount, only the status matters, and a non-2xx status is returned
     * rather than thrown.
     */
    @Headers("X-C1B-JHCN: remove_bank_account")
    @POST
    suspend fun removeBankAccount(@Url path: String, @Body body: RemoveBankRequest): Response<Void>

    /**
     * This call and the consent and submission calls after it take a prebuilt RequestBody and
     * return a Response with JSON, leaving parsing and error checks to the caller.
     */
    @Headers("X-C1B-JHCN: esign_letter2")
    @POST
    suspend fun callESignLetter(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @Headers("X-C1B-JHCN: set_esign_consent_second_account")
    @POST
    suspend fun callESignConsentSecondAccount(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: set_esign_consent_cli")
    @POST
    suspend fun callSetEsignConsentCLI(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @Headers("X-C1B-JHCN: submit_multiple_account_v1")
    @POST
    suspend fun callSubmitMultipleAccountV1(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    /**
     * Shares its header with sendLogDisposition below. This variant returns a Response and does
     * not throw on an error status, whereas sendLogDisposition returns the ResponseBody and
     * throws.
     */
    @Headers("X-C1B-JHCN: log_dispositions")
    @POST
    suspend fun callLogDisposition(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @POST
    @Headers("X-C1B-JHCN: get_yodlee_verification_decision")
    suspend fun callYodleeVerificationDecision(
        @Url path: String,
        @Body body: YodleeVerificationDecisionRequest
    ): YodleeVerificationDecisionResponse

    @POST
    @Headers("X-C1B-JHCN: get_yodlee_can_try_again")
    suspend fun callYodleeCanTryAgain(
        @Url path: String,
        @Body body: YodleeTryAgainBody
    ): YodleeTryAgainResponse

    @Headers("X-C1B-JHCN: initiate_microdeposit_verification")
    @POST
    suspend fun initiateMicroDeposit(
        @Url path: String,
        @Body body: InitiateMicroDepositRequest
    ): InitiateMicroDepositResponse

    /**
     * Mixes the two styles: the body is a model, but the result is a Response. An error status is
     * therefore returned rather than thrown, and in that case body() is null and the details sit
     * in errorBody().
     */
    @POST
    @Headers("X-C1B-JHCN: validate_name_ssn")
    suspend fun validateSSN(
        @Url path: String,
        @Body body: ValidateSSNRequest
    ): Response<ValidateSSNResponse>

    @Headers("X-C1B-JHCN: validate_microdeposits")
    @POST
    suspend fun validateMicroDeposit(
        @Url path: String,
        @Body body: ValidateMicroDepositRequest
    ): ValidateMicroDepositResponse

    @GET
    @Headers("X-C1B-JHCN: max_payment_date")
    suspend fun getMaximumPaymentDate(
        @Url path: String
    ): MaxPaymentDateResponse

    @Headers("X-C1B-JHCN: customer_express_ach_payment")
    @POST
    suspend fun makeExpressAchPayment(
        @Url path: String,
        @Body body: ExpressAchPaymentModel.ExpressAchPaymentRequest
    ): ExpressAchPaymentModel.ExpressAchPaymentResponse

    @Headers("X-C1B-JHCN: get_account_uuid")
    @POST
    suspend fun getWanderPartnerId(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_authorization_third_party_jwe")
    @POST
    suspend fun getLivePersonJwtToken(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_fiserv_rewards_summary_v2")
    @POST
    suspend fun getRewardsProduct(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_all_offers_v1")
    @POST
    suspend fun getOffers(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    /**
     * No return type is declared, so the call completes with Unit once a successful reply arrives.
     * Any body is discarded, and an error status throws.
     */
    @Headers("X-C1B-JHCN: submit_credit_score_enrollment")
    @POST
    suspend fun submitCreditScoreEnrollment(
        @Url path: String,
        @Body body: RequestBody
    )

    @Headers("X-C1B-JHCN: esign_document")
    @POST
    suspend fun invokeEsignDocuments(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @POST
    @Headers("X-C1B-JHCN: get_yodlee_token")
    suspend fun getAccessToken(
        @Url path: String,
        @Body body: YodleeTokenReqest
    ): YodleeTokenResponse

    @POST
    @Headers("X-C1B-JHCN: customer_standard_payment_v2")
    suspend fun makeCustomerStandardPaymentV2(
        @Url path: String,
        @Body body: YodleeStandardPaymentRequestBody
    ): YodleeStandardPaymentResponse

    @POST
    @Headers("X-C1B-JHCN: customer_express_ach_payment_v2")
    suspend fun makeCustomerExpressAchPaymentV2(
        @Url path: String,
        @Body body: YodleeExpressPaymentRequestBody
    ): YodleeExpressPaymentResponse

    @GET
    @Headers("X-C1B-JHCN: is_yodlee_feature_on")
    suspend fun checkIsYodleeFeatureOn(
        @Url path: String
    ): YodleeFeatureResponse

    @Headers("X-C1B-JHCN: get_customer_bank_accounts")
    @POST
    suspend fun getCustomerBankAccounts(@Url path: String): List<GetCustomerBankResponse>

    @POST
    @Headers("X-C1B-JHCN: has_pending_payments_v2")
    suspend fun hasPendingPaymentsYodlee(
        @Url path: String,
        @Body body: BankAccountIdRequest
    ): PendingPaymentResponse

    /**
     * The v2 and the unversioned payment status calls differ only in their header value; both take
     * a prebuilt body and return a Response.
     */
    @POST
    @Headers("X-C1B-JHCN: express_payments_status_v2")
    suspend fun getPaymentStatusV2(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @Headers("X-C1B-JHCN: express_payments_status")
    @POST
    suspend fun getPaymentStatus(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_card_activation_status")
    @POST
    suspend fun getCardActivationStatus(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @Headers("X-C1B-JHCN: credit_score")
    @POST
    suspend fun getCreditScoreResponse(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    /**
     * Sends a per-call Authorization header as well as the static one.
     * DocumentsStatementsApiService.getESignV2Documents uses the same static header but accepts a
     * null Authorization.
     */
    @Headers("X-C1B-JHCN: get_documents")
    @POST
    suspend fun getDocumentsCall(
        @Url path: String,
        @Header("Authorization") Authorization: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    /**
     * ConfigurationResponse is both the request body and the result type. The fields the caller
     * sets are serialized out, and the server's reply is parsed into a separate instance.
     */
    @Headers("X-C1B-JHCN: configuration")
    @POST
    suspend fun configurationNew(@Url path: String, @Body body: ConfigurationResponse): ConfigurationResponse

    @Headers("X-C1B-JHCN: log_dispositions")
    @POST
    suspend fun sendLogDisposition(@Url path: String, @Body params: RequestBody): ResponseBody

    /**
     * The reply must be a JSON array, which is parsed into a plain list; an error status throws
     * instead of yielding an empty list.
     */
    @POST
    @Headers("X-C1B-JHCN: all_cards_without_verification")
    suspend fun getAllCardsWithoutVerification(
        @Url path: String,
        @Body body: AllCardsRequestBody
    ): List<AllCardsResponse>

    @Headers("X-C1B-JHCN: request_credit_line_increase")
    @POST
    suspend fun callCreditLineIncrease(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    /**
     * Same header and signature as CardActivationApiService.invokeAllCards.
     */
    @Headers("X-C1B-JHCN: all_cards")
    @POST
    suspend fun invokeAllCards(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: express_delete_debit_fund")
    @POST
    suspend fun deleteDebitFund(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: account_debit_funds")
    @POST
    suspend fun getAccountDebitFunds(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: payment_history")
    @POST
    suspend fun getPaymentHistory(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    /**
     * The body is a StandardPaymentRequest model serialized by the converter, yet the result stays
     * untyped in a Response, so failures are checked by status rather than caught.
     */
    @Headers("X-C1B-JHCN: customer_standard_payment_nacha")
    @POST
    suspend fun makeStandardPayment(
        @Url path: String,
        @Body body: StandardPaymentRequest
    ): Response<JsonElement>

    /**
     * Uses the nested request and response types of ExpressDebitPaymentModel, as
     * makeExpressAchPayment does with ExpressAchPaymentModel. An error status throws.
     */
    @Headers("X-C1B-JHCN: customer_express_debit_payment")
    @POST
    suspend fun makeExpressDebitPayment(
        @Url path: String,
        @Body body: ExpressDebitPaymentModel.ExpressDebitPaymentRequest
    ): ExpressDebitPaymentModel.ExpressDebitPaymentResponse
    /**
     * The URL parameter is named url rather than path, which Retrofit does not care about. The
     * typed Response yields a parsed body only on success.
     */
    @Headers("X-C1B-JHCN: validate_password_reset")
    @POST
    suspend fun validatePasswordReset(
        @Url url: String,
        @Body requestNew: ForgotPasswordRequest.ValidatePassWordReset
    ): Response<ForgotPasswordResponse.ValidatePasswordResetResponse>

    @Headers("X-C1B-JHCN: customer_profile")
    @POST
    suspend fun customerProfileCall(@Url path: String, @Body body: RequestBody): Response<JsonElement>
}
