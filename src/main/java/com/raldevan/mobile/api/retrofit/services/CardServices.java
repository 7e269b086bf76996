/*
 * Declares the Retrofit service interface through which the app sends its card, profile,
 * security-question, device, payment, bank-account, offer and e-sign commands to the backend. Each
 * method targets the same endpoint, either "jumphost/api/command" or the versioned
 * "jumphost/api/{version}/command". The fixed X-C1B-JHCN header on each method names the backend
 * operation, and the @Body object carries its parameters. Retrofit builds the implementation at
 * runtime, so the interface keeps no state of its own. Methods returning RxJava Single, Maybe or
 * Completable send their request only when subscribed. Methods returning a Retrofit Call send
 * nothing until the caller runs execute() or enqueue(). The versioned methods take the path
 * segment and the Authorization header as arguments on each call, rather than fixing them in
 * annotations.
 */
package com.raldevan.mobile.api.retrofit.services;

import com.raldevan.base.models.body.cardactivation.CardActivationStatusRequest;
import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest;
import com.raldevan.base.models.responses.cardactivation.CardActivationStatusResponse;
import com.raldevan.base.models.responses.rewards.MonetaryRewardResponse;
import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse;
import com.raldevan.mobile.api.models.ESignOfferInfo;
import com.raldevan.mobile.api.models.EsignDocumentsResponse;
import com.raldevan.mobile.api.models.EsignHtmlRequest;
import com.raldevan.mobile.api.models.EsignPdfRequest;
import com.raldevan.mobile.api.models.UpdateViewDateRequest;
import com.raldevan.mobile.api.models.auth.IdpToken;
import com.raldevan.mobile.api.models.auth.RefreshTokenRequest;
import com.raldevan.mobile.api.models.cardmember.LivePersonTokenBody;
import com.raldevan.mobile.api.models.cardmember.LivePersonTokenResponse;
import com.raldevan.mobile.api.models.cardmember.WanderPartnerRequest;
import com.raldevan.mobile.api.models.cardmember.WanderPartnerResponse;
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.CardDetailRequest;
import com.raldevan.mobile.api.models.cards.CheckEligibilityResponse;
import com.raldevan.mobile.api.models.cards.CreditScoreResponse;
import com.raldevan.mobile.api.models.cards.DisplayMessageCardNotReceivedResponse;
import com.raldevan.mobile.api.models.cards.DocumentContentRequest;
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionRequest;
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse;
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataRequest;
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse;
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest;
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoResponse;
import com.raldevan.mobile.api.models.cards.SavingsAccountOverviewRequest;
import com.raldevan.mobile.api.models.cards.SavingsAccountOverviewResponse;
import com.raldevan.mobile.api.models.cards.SecondAccountRequest;
import com.raldevan.mobile.api.models.cards.SecondAccountResponse;
import com.raldevan.mobile.api.models.cards.Statement;
import com.raldevan.mobile.api.models.cards.SubmitSecondAccountResponse;
import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.api.models.cards.TransactionDetailResponse;
import com.raldevan.mobile.api.models.cards.TransactionsResponse;
import com.raldevan.mobile.api.models.cards.UpdateDocumentContentRequest;
import com.raldevan.mobile.api.models.offer.CreditLineIncreaseStatus;
import com.raldevan.mobile.api.models.others.UpdateNotificationSettingsRequest;
import com.raldevan.mobile.api.models.others.UpdatePasswordRequest;
import com.raldevan.mobile.api.models.others.UserAccountResponse;
import com.raldevan.mobile.api.models.phase2.autoPay.CancelAutoPayInstanceRequest;
import com.raldevan.mobile.api.models.phase2.autoPay.CancelAutoPayInstanceResponse;
import com.raldevan.mobile.api.models.phase2.autoPay.CheckAutoPayEligibilityBody;
import com.raldevan.mobile.api.models.phase2.autoPay.EnrollAutoPayRequest;
import com.raldevan.mobile.api.models.phase2.autoPay.EnrollAutoPayResponse;
import com.raldevan.mobile.api.models.phase2.autoPay.UnEnrollAutoPayRequest;
import com.raldevan.mobile.api.models.phase2.autoPay.UnEnrollAutoPayResponse;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.BankNameRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.StartBankAccountVerificationRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.response.AddUpdateCustomerBankAccountResponse;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.response.BankNameResponse;
import com.raldevan.mobile.api.models.phase2.bankaccountverification.request.BankAccountVerificationRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountverification.response.BankAccVerificationResponse;
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel;
import com.raldevan.mobile.api.models.phase2.features.request.AuthorisedUserRequest;
import com.raldevan.mobile.api.models.phase2.features.request.CreditProtectionEnrollment;
import com.raldevan.mobile.api.models.phase2.features.request.PremiumCardUpgradeRequest;
import com.raldevan.mobile.api.models.phase2.features.response.AddAuthorisedUserResult;
import com.raldevan.mobile.api.models.phase2.features.response.AuthorisedUserDetail;
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer;
import com.raldevan.mobile.api.models.phase2.features.response.PremiumCardDetails;
import com.raldevan.mobile.api.models.phase2.welrovex.request.CreateSecurityQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.Device;
import com.raldevan.mobile.api.models.phase2.welrovex.request.GetDeviceInformationRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.GetRandomQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.IsDeviceRememberedRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.Result;
import com.raldevan.mobile.api.models.phase2.welrovex.request.SendVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.StoreVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.UpdateSecurityQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidateAnswerRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidateVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidationFailedRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.IsDeviceRememberedResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ResultResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.SecurityQuestionResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.UpdateSecurityQuestionResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ValidateVerificationCodeResponse;
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.UpdateMailingAddressRequest;
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.MailingAddressResponse;
import com.raldevan.mobile.api.models.phase2.multipleaccount.MultipleAccountRequest;
import com.raldevan.mobile.api.models.phase2.offers.request.ESignConsentCLIRequest;
import com.raldevan.mobile.api.models.phase2.offers.request.ESignConsentSecondAccountRequest;
import com.raldevan.mobile.api.models.phase2.offers.response.CLIDeclineLetterResponse;
import com.raldevan.mobile.api.models.phase2.offers.response.ESignHtmlResponse;
import com.raldevan.mobile.api.models.phase2.offers.response.SecondAccountDeclineLetterResponse;
import com.raldevan.mobile.api.models.phase2.paybill.CancelPaymentDateRequest;
import com.raldevan.mobile.api.models.phase2.paybill.ExpressAchPaymentModel;
import com.raldevan.mobile.api.models.phase2.paybill.ExpressDebitPaymentModel;
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel;
import com.raldevan.mobile.api.models.phase2.paybill.StandardPaymentRequest;
import com.raldevan.mobile.api.models.phase2.paybill.StandardPaymentResponse;
import com.raldevan.mobile.api.models.phase2.profile.request.PhoneEmailRequestBody;
import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.services.CardReplacementEligibilityResponse;
import com.raldevan.mobile.api.models.phase2.settings.OfferResponse;
import com.raldevan.mobile.api.models.phase2.settings.request.EnrollPaperLessDocumentEsignRequest;
import com.raldevan.mobile.api.models.phase2.settings.request.IncomeInformationRequest;
import com.raldevan.mobile.api.models.phase2.settings.request.TurnOffPaperlessDocumentEsignRequest;
import com.raldevan.mobile.api.models.phase2.settings.request.UpdateBankAccountInformationRequest;
import com.raldevan.mobile.api.models.phase2.settings.request.UpdatePaymentDueDateRequest;
import com.raldevan.mobile.api.models.phase2.settings.response.IncomeInformationResponse;
import com.raldevan.mobile.api.models.phase2.settings.response.MaxPaymentDateResponse;
import com.raldevan.mobile.api.models.phase2.settings.response.PaperlessDocumentEsignOfferResponse;
import com.raldevan.mobile.api.models.phase2.settings.response.PaymentDueDateEligibilityResponse;
import com.raldevan.mobile.api.models.request.LogDispositionRequest;
import com.raldevan.mobile.api.models.request.OfferRequest;
import com.raldevan.mobile.api.models.rewards.RewardsProduct;
import com.raldevan.mobile.api.models.rewards.RewardsRequest;
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetRequest;
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetResponse;
import com.raldevan.mobile.api.models.userprofile.ForgotPasswordResponse;
import com.raldevan.mobile.api.models.userprofile.ValdaDor;
import com.raldevan.mobile.phase2.debitcard.model.DebitCardModel;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.request.PostDeviceModificationRequest;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.request.UnAssociateDeviceRequest;
import com.raldevan.mobile.phase2.reinstateAccount.models.CardExpiredBody;
import com.raldevan.mobile.phase2.reinstateAccount.models.CardExpiredResponse;
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountBody;
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountResponse;
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressRequest;
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressResponse;
import com.raldevan.mobile.phase2.reinstateAccount.models.ValidateIncomeBody;
import com.raldevan.mobile.phase2.reinstateAccount.models.ValidateIncomeResponse;
import com.raldevan.mobile.phase2.webviewscreen.model.Request.AutoPayTermNConditionRequest;
import com.raldevan.mobile.phase2.webviewscreen.model.Response.AutoPayTermsNConditionResponse;
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentHistoryResponse;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import api.models.phoneemail.UpdatePhoneEmail;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/**
 * Card services
 */

public interface CardServices {

    /**
     * Method for calling get cards api
     *
     * @param transaction request body
     * @return List of cards available for logged in customer
     */
    @Headers({"X-C1B-JHCN: all_cards"})
    @POST("jumphost/api/command")
    Single<List<Card>> getAllCards(@Body Transaction transaction);

    /**
     * Method for get transactions
     *
     * @param cardDetailRequest Request of the transaction
     * @return Response for the transaction
     */
    @Headers({"X-C1B-JHCN: transactions"})
    @POST("jumphost/api/command")
    Single<TransactionsResponse>
    getTransactions(@Body CardDetailRequest cardDetailRequest);

    /**
     * Method for transaction_details api call
     *
     * @param transaction the transaction to fetch details for
     * @return Details of the transaction
     */
    @Headers({"X-C1B-JHCN: transaction_details"})
    @POST("jumphost/api/command")
    Single<TransactionDetailResponse> getTransactionDetail(@Body Transaction transaction);

    /**
     * Method for credit score api call
     *
     * @return CreditScoreResponse
     */
    @Headers({"X-C1B-JHCN: credit_score"})
    @POST("jumphost/api/command")
    Single<CreditScoreResponse> getCreditScoreResponse(@Body CardDetailRequest cardDetailRequest);

    /**
     * Method for update_contact_information api call
     */
    @Headers({"X-C1B-JHCN: update_contact_information"})
    @POST("jumphost/api/command")
    Call<Void> updateContactInfo(@Body Card card);

    /**
     * Method for statements api call
     *
     * @return list of statements
     */
    @Headers({"X-C1B-JHCN: statements"})
    @POST("jumphost/api/command")
    Call<List<Statement>> getStatements(@Body CardDetailRequest cardDetailRequest);

    /**
     * Method for statements pdf api call
     *
     * @return streamed pdf file
     */
    @Headers({"X-C1B-JHCN: statement_pdf2"})
    @Streaming
    @POST("jumphost/api/command")
    Call<ResponseBody> getStatementPdf(@Body Card card);

    /**
     * Method for User profile api call
     *
     * @return User Profile details
     */
    @Headers({"X-C1B-JHCN: customer_profile"})
    @POST("jumphost/api/command")
    Maybe<UserAccountResponse> getUserProfileResponse(@Body Card card);

    /**
     * Sends the same customer_profile command as getUserProfileResponse, but wraps it in a
     * Retrofit Call instead of a Maybe. The caller chooses between a blocking execute() and an
     * asynchronous enqueue() with a callback. A Call instance can be run only once, so a retry
     * needs clone() or a fresh call to this method. An HTTP error status does not throw here. It
     * arrives as a Response whose isSuccessful() is false, so the caller must check the status
     * before reading body(). Keep the header value in step with getUserProfileResponse if the
     * command name ever changes.
     */
    @Headers({"X-C1B-JHCN: customer_profile"})
    @POST("jumphost/api/command")
    Call<UserAccountResponse> getUserProfile(@Body Card card);

    /**
     * Method for refresh token api call
     *
     * @return access token
     */
    @Headers({"X-C1B-JHCN: refresh_token"})
    @POST("jumphost/api/{version}/command")
    Single<IdpToken> getRefreshTokenCall(@Path("version") String version, @Header("Authorization") String authToken, @Body RefreshTokenRequest refreshTokenRequest);

    /**
     * Method for update notification settings api call
     *
     * @return completion status
     */
    @Headers({"X-C1B-JHCN: notification_settings"})
    @POST("jumphost/api/command")
    Completable updateNotificationSettings(@Body UpdateNotificationSettingsRequest updateNotificationSettingsRequest);

    /**
     * Method for Update Password api call
     *
     * @return completion status
     */
    @Headers({"X-C1B-JHCN: update_password"})
    @POST("jumphost/api/command")
    Completable updatePasswordRequest(@Body UpdatePasswordRequest updatePasswordRequest);

    /**
     * Method for endpoint create customer block api call
     *
     * @return createCustomerBlock in response
     */
    @Headers({"X-C1B-JHCN: create_customer_block"})
    @POST("jumphost/api/command")
    Single<ForgotPasswordResponse.CreateCustomerBlock> createCustomerBlock(@Body ForcePasswordResetRequest.CreateCustomerBlock createCustomerBlock);

    /**
     * Method for Reset Credentials api call
     *
     * @return Reset Credentials in response
     */
    @Headers({"X-C1B-JHCN: force_reset_credentials"})
    @POST("jumphost/api/command")
    Single<ForcePasswordResetResponse.ResetOrPriroRel> resetCredentials(@Body ForcePasswordResetRequest.ResetCredentials resetCredentials);

    /**
     * Method for username exists api call
     *
     * @return Username exists response
     */
    @Headers({"X-C1B-JHCN: get_suggested_usernames"})
    @POST("jumphost/api/command")
    Single<ForcePasswordResetResponse.UserNameExists> usernameExists(@Body ForcePasswordResetRequest.UserNameExists userNameExists);

    @Headers({"X-C1B-JHCN: log_dispositions"})
    @POST("jumphost/api/command")
    Single<ResponseBody> sendLogDisposition(@Body LogDispositionRequest logDispositionRequest);

    /**
     * Method for Logging off api call
     *
     * @return Call with the raw response object
     */
    @Headers({"X-C1B-JHCN: timeout"})
    @GET("jumphost/api/command")
    Call<Object> timeOut();

    /**
     * Method for getLivePersonJwtToken api call
     *
     * @return LivePersonTokenResponse
     */
    @Headers({"X-C1B-JHCN: get_authorization_third_party_jwe"})
    @POST("jumphost/api/command")
    Single<LivePersonTokenResponse> getLivePersonJwtToken(@Body LivePersonTokenBody body);

    /**
     * Method for getWebAuth api call
     *
     * @return Call<Void>
     */
    @POST("jumphost/api/command")
    Call<Void> getWebAuth(@Body Card card);

    /**
     * Method for getSecurityQuestions api call
     *
     * @return List of SecurityQuestionResponse
     */
    @Headers({"X-C1B-JHCN: get_security_questions"})
    @GET("jumphost/api/command")
    Single<List<SecurityQuestionResponse>> getSecurityQuestions();

    /**
     * Method for createSecurityQuestion api call
     *
     * @return Result response
     */
    @Headers({"X-C1B-JHCN: create_new"})
    @POST("jumphost/api/command")
    Single<Result> createSecurityQuestion(@Body CreateSecurityQuestionRequest createSecurityQuestionRequest);

    /**
     * Method for UpdateSecurityQuestion api call
     *
     * @return UpdateSecurityQuestionResponse
     */
    @Headers({"X-C1B-JHCN: update_security_questions"})
    @POST("jumphost/api/command")
    Single<UpdateSecurityQuestionResponse> updateSecurityQuestion(@Body UpdateSecurityQuestionRequest updateSecurityQuestionRequest);

    /**
     * Method for sendVerificationCodeCommand api call
     *
     * @return Result response
     */
    @Headers({"X-C1B-JHCN: send_verification_code"})
    @POST("jumphost/api/command")
    Single<ResultResponse> sendVerificationCodeCommand(@Body SendVerificationCodeRequest sendVerificationCodeRequest);

    /**
     * Method for validateVerificationCode api call
     *
     * @return ValidateVerificationCodeResponse Response
     */
    @Headers({"X-C1B-JHCN: validate_verification_code"})
    @POST("jumphost/api/command")
    Single<ValidateVerificationCodeResponse> validateVerificationCode(@Body ValidateVerificationCodeRequest validateVerificationCodeRequest);

    /**
     * Method for storeVerificationCommand api call
     *
     * @return Result response
     */
    @Headers({"X-C1B-JHCN: store_verification_code"})
    @POST("jumphost/api/command")
    Single<ResultResponse> storeVerificationCommand(@Body StoreVerificationCodeRequest storeVerificationCodeRequest);

    /**
     * Method for getAccountPhoneEmailCommand api call
     *
     * @return GetAccountPhoneEmailResponse Response
     */
    @Headers({"X-C1B-JHCN: get_account_phone_email"})
    @POST("jumphost/api/command")
    Single<GetAccountPhoneEmailResponse> getAccountPhoneEmailCommand(@Body Card card);

    /**
     * Method for callAssociateCommand api call
     *
     * @return ResultResponse Response
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: associate"})
    Single<ResultResponse> callAssociateCommand(@Body Device welrovexBody);

    /**
     * Method for validationFailed api call
     *
     * @return ResultResponse Response
     */
    @Headers({"X-C1B-JHCN: validation_failed"})
    @POST("jumphost/api/command")
    Single<ResultResponse> validationFailed(@Body ValidationFailedRequest validationFailedRequest);

    /**
     * Method for hasSecurityQuestion api call
     *
     * @return ResultResponse Response
     */
    @Headers({"X-C1B-JHCN: has_security_questions"})
    @POST("jumphost/api/command")
    Single<ResultResponse> hasSecurityQuestion(@Body Card card);

    /**
     * Method for getRandomSecurityQuestion api call
     *
     * @return SecurityQuestionResponse Response
     */
    @Headers({"X-C1B-JHCN: get_next_random"})
    @POST("jumphost/api/command")
    Single<SecurityQuestionResponse> getRandomSecurityQuestion(@Body GetRandomQuestionRequest getRandomQuestionRequest);

    /**
     * Method for validateAnswer api call
     *
     * @return ResultResponse Response
     */
    @Headers({"X-C1B-JHCN: validate_answer"})
    @POST("jumphost/api/command")
    Single<ResultResponse> validateAnswer(@Body ValidateAnswerRequest validateAnswerRequest);

    /**
     * Method for getDeviceInformation api call
     *
     * @return GetDeviceInformationResponse Response
     */
    @Headers({"X-C1B-JHCN: get_device_information"})
    @POST("jumphost/api/command")
    Maybe<GetDeviceInformationResponse> getDeviceInformation(@Body GetDeviceInformationRequest getDeviceInformationRequest);

    /**
     * Method for isDeviceRemembered api call
     *
     * @return IsDeviceRememberedResponse Response
     */
    @Headers({"X-C1B-JHCN: is_device_remembered"})
    @POST("jumphost/api/command")
    Single<IsDeviceRememberedResponse> isDeviceRemembered(@Body IsDeviceRememberedRequest isDeviceRememberedRequest);

    /**
     * Method for getDevices api call
     *
     * @return List<Device> Response
     */
    @Headers({"X-C1B-JHCN: get_customer_devices"})
    @POST("jumphost/api/command")
    Single<List<Device>> getDevices(@Body Card card);

    /**
     * Method for unAssociateDevice api call
     *
     * @return ResultResponse Response
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: unassociate"})
    Single<ResultResponse> unAssociateDevice(@Body UnAssociateDeviceRequest postDeviceModificationRequest);

    /**
     * Method for postDeviceModifications api call
     *
     * @return ResultResponse Response
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: post_device_modifications"})
    Single<ResultResponse> postDeviceModifications(@Body PostDeviceModificationRequest postDeviceModificationRequest);

    /**
     * Method for callIsCardExpired api call
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: is_card_expired"})
    Single<CardExpiredResponse> isCardExpired(@Body CardExpiredBody cardExpiredBody);

    /**
     * Method for validateIncome api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: validate_income"})
    Single<ValidateIncomeResponse> validateIncome(@Body ValidateIncomeBody validateIncomeBody);


    /**
     * Method for validateMailingAddress api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: validate_mailing_address"})
    Single<UpdateMailAddressResponse> updateMailAddress(@Body UpdateMailAddressRequest updateMailAddressRequest);

    /**
     * Method for reinstateAccount api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: reinstate_account"})
    Single<ReinstateAccountResponse> reinstateAccount(@Body ReinstateAccountBody reinstateAccountBody);

    /**
     * Method for requestCardReplacement api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: request_replacement_card"})
    Completable requestCardReplacement(@Body Card card);

    /**
     * Method for request_cardholder_agreement api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: request_cardholder_agreement"})
    Completable requestCardHolderAgreement(@Body Card card);

    /**
     * Method for getCardReplacementEligibility api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_replacement_card_eligibility"})
    Single<CardReplacementEligibilityResponse> getCardReplacementEligibility(@Body Card card);

    /**
     * Method for get_card_activation_status api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_card_activation_status"})
    Single<CardActivationStatusResponse> getCardActivationStatus(@Body CardActivationStatusRequest request);

    /**
     * Method for checkAutoPayEligibilityBody api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: check_autopay_eligibility"})
    Single<CheckEligibilityResponse> checkAutoPayEligibilityBody(@Body CheckAutoPayEligibilityBody body);

    /**
     * Method for get_autopay_config api call.
     */
    @GET("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_autopay_config"})
    Single<List<AutoPayConfigResponse>> getAutoPayConfig();

    /**
     * Method for enrollAutoPay api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: enroll_autopay"})
    Single<EnrollAutoPayResponse> enrollAutoPay(@Body EnrollAutoPayRequest body);

    /**
     * Method for unEnrollAutoPay api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: unenroll_autopay"})
    Single<UnEnrollAutoPayResponse> unEnrollAutoPay(@Body UnEnrollAutoPayRequest body);

    /**
     * Method for getAutoPayTermsNCondition api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_document"})
    Single<AutoPayTermsNConditionResponse> getAutoPayTermsNCondition(@Body AutoPayTermNConditionRequest body);

    /**
     * Method for cancelAutoPayInstance api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: cancel_autopay_instance"})
    Single<CancelAutoPayInstanceResponse> cancelAutoPayInstance(@Body CancelAutoPayInstanceRequest body);

    /**
     * Method for customer_express_debit_payment api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: customer_express_debit_payment"})
    Single<ExpressDebitPaymentModel.ExpressDebitPaymentResponse> makeExpressDebitPayment(@Body ExpressDebitPaymentModel.ExpressDebitPaymentRequest expressDebitPaymentRequest);

    /**
     * Method for customer_express_ach_payment api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: customer_express_ach_payment"})
    Single<ExpressAchPaymentModel.ExpressAchPaymentResponse> makeExpressAchPayment(@Body ExpressAchPaymentModel.ExpressAchPaymentRequest expressAchPaymentRequest);

    /**
     * Method for get_mailing_address api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_mailing_address"})
    Single<MailingAddressResponse> getMailingAddress(@Body Card card);

    /**
     * Method for update_mailing_address api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: update_mailing_address"})
    Completable updateMailingAddress(@Body UpdateMailingAddressRequest updateMailingAddressRequest);

    /**
     * Method for get_phone_email api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_phone_email"})
    Single<PhoneEmailResponse> getPhoneAndEmail(@Body Card card);

    /**
     * Method for update_phone_email api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: update_phone_email"})
    Completable updatePhoneAndEmail(@Body PhoneEmailRequestBody phoneEmailRequestBody);

    /**
     * Method for update_phone_email_without_card_info
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: update_phone_email_without_card_info"})
    Completable updatePhoneAndEmailWithoutCardInfo(@Body UpdatePhoneEmail updatePhoneEmailWithoutCardInfo);

    /**
     * Method for payment_history api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: payment_history"})
    Single<List<PaymentHistoryResponse>> getPaymentHistory(@Body Card card);

    /**
     * Method for get_esign_offer_info api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_esign_offer_info"})
    Single<PaperlessDocumentEsignOfferResponse> getESignOfferDetailCall(@Body Card card);

    /**
     * Method for turnoff_esign api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: turnoff_esign"})
    Completable turnOffPaperlessDocumentESignCall(@Body TurnOffPaperlessDocumentEsignRequest turnOffPaperlessDocumentEsignRequest);

    /**
     * Method for enroll_esign api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: enroll_esign"})
    Completable enrollPaperlessDocumentEsign(@Body EnrollPaperLessDocumentEsignRequest enrollPaperLessDocumentEsignRequest);


    /**
     * Method for submit_credit_score_enrollment api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: submit_credit_score_enrollment"})
    Completable submitCreditScoreEnrollment(@Body Card card);

    /**
     * Method for update_payment_due_date_eligibility api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: update_payment_due_date_eligibility"})
    Single<PaymentDueDateEligibilityResponse> getPaymentDueDateEligibility(@Body Card card);

    /**
     * Method for max_payment_date api call.
     */
    @GET("jumphost/api/command")
    @Headers({"X-C1B-JHCN: max_payment_date"})
    Single<MaxPaymentDateResponse> getMaximumPaymentDate();

    /**
     * Method for update_payment_due_date api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: update_payment_due_date"})
    Completable updatePaymentDueDate(@Body UpdatePaymentDueDateRequest updatePaymentDueDateRequest);

    /**
     * Method for get_income_information api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_income_information"})
    Maybe<IncomeInformationResponse> getCustomerIncomeInformation(@Body Card card);

    /**
     * Method for update_income_information api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: update_income_information"})
    Completable updateIncomeInformation(@Body IncomeInformationRequest incomeInformationRequest);

    /**
     * Method for get_all_offers_v1 api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_all_offers_v1"})
    Single<OfferResponse> getOffers(@Body OfferRequest request);

    /**
     * Method for get_fiserv_rewards_summary_v2 api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_fiserv_rewards_summary_v2"})
    Single<RewardsProduct> getRewardsProduct(@Body RewardsRequest request);

    /**
     * Method for request_credit_line_increase api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: request_credit_line_increase"})
    Single<CreditLineIncreaseStatus> requestCreditLineIncreaseCall(@Body Card card);

    /**
     * Method for request_credit_line_increase api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: request_credit_line_increase"})
    Call<CreditLineIncreaseStatus> requestCreditLineIncrease(@Body Card card);

    /**
     * Method for submit_credit_protection_enrollment api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: submit_credit_protection_enrollment"})
    Completable submitCreditProtectionEnrollment(@Body CreditProtectionEnrollment creditProtectionEnrollment);

    /**
     * Method for get_plastic_Design api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_plastic_Design"})
    Single<ValdaDor.ValdaDorResponse> getValdaDor(@Body ValdaDor.ValdaDorRequest request);

    /**
     * Method for esign_offer_info api call.
     */
    @POST("jumphost/api/{version}/command")
    @Headers({"X-C1B-JHCN: esign_offer_info"})
    Single<ESignOfferInfo.ESignOfferInfoResponse> getESignOfferCall(@Path("version") String version, @Header("Authorization") String authToken,
            @Body ESignOfferInfo.ESignOfferInfoRequest esignOfferInfo);

    /**
     * Method for get_savings_account_info api call.
     */
    @POST("jumphost/api/{version}/command")
    @Headers({"X-C1B-JHCN: get_savings_account_info"})
    Single<GetSavingsAccountInfoResponse> getSavingsAccountInfoCall(@Path("version") String version, @Header("Authorization") String authToken,
            @Body GetSavingsAccountInfoRequest request);

    /**
     * Method for upgrade_premium_card_design api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: upgrade_premium_card_design"})
    Completable updateBankAccountInformation(@Body PremiumCardUpgradeRequest premiumCardUpgradeRequest);

    /**
     * Method for get_premium_card_designs api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_premium_card_designs"})
    Single<List<PremiumCardDetails>> getPremiumCardDesigns(@Body Card card);

    /**
     * Method for get_monetary_rewards api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_monetary_rewards"})
    Single<MonetaryRewardResponse> getMonetaryRewards(@Body HashMap<String, String> requestBody);

    /**
     * Method for submit_pin_request api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: submit_pin_request"})
    Completable submitPinRequest(@Body Card card);

    /**
     * Method for submit_multiple_account_v1 api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: submit_multiple_account_v1"})
    Call<SubmitSecondAccountResponse> submitSecondAccount(@Body SecondAccountRequest multipleAccountRequest);

    /**
     * Method for get_multiple_account_v1 api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_multiple_account_v1"})
    Call<SecondAccountResponse> secondAccount(@Body MultipleAccountRequest secondAccountRequest);

    /**
     * Method for add_authorized_user api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: add_authorized_user"})
    Single<AddAuthorisedUserResult> addAuthorisedUserDetail(@Body AuthorisedUserRequest authorisedUserRequest);


    /**
     * Method for get_authorized_user_info api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_authorized_user_info"})
    Single<AuthorisedUserDetail> requestAuthorisedUserDetail(@Body Card card);

    /**
     * Method for get_credit_protection_offer_static_content api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_credit_protection_offer_static_content"})
    Single<CreditProtectionOffer> getCreditProtectionOffer(@Body Card card);

    /**
     * Method for is_eligible_for_wallet_provision api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: is_eligible_for_wallet_provision"})
    Single<EligibleForWalletProvisionResponse> getIsEligibleForWalletProvision(@Body EligibleForWalletProvisionRequest request);

    /**
     * Method for encrypt_provision_data api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: encrypt_provision_data"})
    Single<EncryptProvisionDataResponse> getEncryptProvisionData(@Body EncryptProvisionDataRequest request);

    /**
     * Method for get_account_uuid api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_account_uuid"})
    Single<WanderPartnerResponse> getWanderPartnerId(@Body WanderPartnerRequest request);

    /**
     * Method for display_message_card_not_received api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: display_message_card_not_received"})
    Single<DisplayMessageCardNotReceivedResponse> getDisplayMessageCardNotReceived(@Body EligibleForWalletProvisionRequest request);

    /**
     * Method for esign_pdf2 api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: esign_pdf2"})
    Call<ResponseBody> getEsignPdf(@Body EsignPdfRequest request);

    /**
     * Method for esign_letter2 api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: esign_letter2"})
    Call<ResponseBody> getEsignHtmlLetter(@Body EsignHtmlRequest request);

    /**
     * Method for esign_letter2 api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: esign_letter2"})
    Single<ESignHtmlResponse> getDeclineLetter(@Body EsignHtmlRequest request);

    /**
     * Method for set_esign_consent_cli api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: set_esign_consent_cli"})
    Single<CLIDeclineLetterResponse> getESignConsentCLI(@Body ESignConsentCLIRequest request);

    /**
     * Method for set_esign_consent_second_account api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: set_esign_consent_second_account"})
    Single<SecondAccountDeclineLetterResponse> getESignConsentSecondAccount(@Body ESignConsentSecondAccountRequest request);

    /**
     * Method for get_document_content api call.
     */
    @POST("jumphost/api/{version}/command")
    @Headers({"X-C1B-JHCN: get_document_content"})
    Single<ResponseBody> getDocumentContentCall(@Path("version") String version, @Header("Authorization") String authToken, @Body DocumentContentRequest request);

    /**
     * Method for update_document_viewdate api call.
     */
    @POST("jumphost/api/{version}/command")
    @Headers({"X-C1B-JHCN: update_document_viewdate"})
    Completable updateDocumentViewDateCall(@Path("version") String version, @Header("Authorization") String authToken, @Body UpdateDocumentContentRequest request);

    /**
     * Method for update_view_date api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: update_view_date"})
    Call<Void> updateViewDate(@Body UpdateViewDateRequest request);

    /**
     * Method for esign_document api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: esign_document"})
    Single<EsignDocumentsResponse> getESignDocumentCall(@Body Card card);

    /**
     * Method for get_documents api call.
     */
    @POST("jumphost/api/{version}/command")
    @Headers({"X-C1B-JHCN: get_documents"})
    Single<EsignDocumentsResponse> getDocumentsCall(@Path("version") String version, @Header("Authorization") String authToken,
            @Body GetSavingsAccountInfoRequest request);

    /**
     * Method for savings_account_overview api call.
     */
    @POST("jumphost/api/{version}/command")
    @Headers({"X-C1B-JHCN: savings_account_overview"})
    Single<SavingsAccountOverviewResponse> getSavingsAccountOverviewCall(@Path("version") String version, @Header("Authorization") String authToken,
            @Body SavingsAccountOverviewRequest request);

    /**
     * Method for esign_document api call.
     */
    @Headers("X-C1B-JHCN: esign_document")
    @POST("jumphost/api/command")
    Single<EsignDocumentsResponse> getEsignDocuments(@Body Card card);

    /**
     * Method for get_esign_offer_info api call.
     */
    @Headers("X-C1B-JHCN: get_esign_offer_info")
    @POST("jumphost/api/command")
    Single<PaperlessDocumentEsignOfferResponse> getEsignOfferInfo(@Body Card card);

    /**
     * Method for cancel_payment api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: cancel_payment"})
    Completable cancelPaymentDueDate(@Body CancelPaymentDateRequest request);

    /** Method for customer_standard_payment_nacha  api call
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: customer_standard_payment_nacha"})
    Single<StandardPaymentResponse> makeStandardPayment(@Body StandardPaymentRequest request);

    /** Method for Add bank account api call
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: add_customer_bank_account_nacha"})
    Single<AddUpdateCustomerBankAccountResponse> addBankAccountInformation(@Body UpdateBankAccountInformationRequest updateBankAccountRequest);

    /** Method for Update bank account api call
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: update_customer_bank_account_nacha"})
    Single<AddUpdateCustomerBankAccountResponse> updateBankAccountInformation(@Body UpdateBankAccountInformationRequest updateBankAccountRequest);

    /** Method for Remove bank account api call
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: remove_customer_bank_account"})
    Completable removeBankAccount(@Body BankAccountIdRequest bankAccountIdRequest);

    /** Method for Set primary bank account api call
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: set_primary_customer_bank_account"})
    Completable setAsPrimaryAccount(@Body BankAccountIdRequest bankAccountIdRequest);

    /** Method for get Bank account info api call
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: customer_bank_accounts"})
    Single<List<Account>> getBankAccountInformation();

    /**
     * Method for express_delete_debit_fund api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: express_delete_debit_fund"})
    Single<DebitCardModel.DeleteDebitFundResponse> deleteDebitFund(@Body DebitCardModel.DeleteDebitFundRequest request);

    /**
     * Method for get_bank_name api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: get_bank_name"})
    Single<BankNameResponse> getBank(@Body BankNameRequest bankNameRequest);

    /**
     * Method for account_debit_funds api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: account_debit_funds"})
    Single<List<CustomerPaymentModel.DebitFundModel>> getAccountDebitFunds(@Body CustomerPaymentModel.AccountDebitFundRequest request);

    /**
     * Method for get payment status
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: express_payments_status"})
    Single<PaymentStatusModel.PaymentStatusResponse> getPaymentStatus(@Body PaymentStatusModel.PaymentStatusRequest request);

    /**
     * Method for get payment status v2
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: express_payments_status_v2"})
    Single<PaymentStatusModel.PaymentStatusResponse> getPaymentStatusV2(@Body PaymentStatusModel.PaymentStatusRequest request);

    /**
     * Method for has pending payments api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: has_pending_payments"})
    Single<PendingPaymentResponse> hasPendingPayments(@Body BankAccountIdRequest request);

    /**
     * Method for start_bank_account_verification api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: start_bank_account_verification"})
    Completable startBankAccountVerification(@Body StartBankAccountVerificationRequest request);

    /**
     * Method for validate_bank_account_verification_deposits api call.
     */
    @POST("jumphost/api/command")
    @Headers({"X-C1B-JHCN: validate_bank_account_verification_deposits"})
    Single<BankAccVerificationResponse> validateBankAccDeposit(@Body BankAccountVerificationRequest request);

}
