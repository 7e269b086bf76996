package app.api

import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Response

public class SsoUrlService(velleVel: VelleVel) : BaseApiHelper(velleVel) {
    /**
     * This method returns fetch Balance transfer url data
     */
    public fun fetchBalanceTransferUrl(balanceTransferRequest: JsonObject): Single<Response<SSOAuthenticationResponse>> {
        // The first argument to getSsoServices picks the service for each call: 0 here, then 1, 2
        // and 3 below. Only the add/edit fund call passes a non-null second argument.
        return getSsoServices(0, null).getBalanceTransferUrl(balanceTransferRequest)
    }

    /**
     * This method returns fetch Add Edit DebitFund url data
     */
    public fun fetchAddEditFundUrl(
            addEditFundRequest: JsonObject,
            requestOffer: String
    ): Single<Response<SSOAuthenticationResponse>> {
        // requestOffer goes to getSsoServices, not into addEditFundRequest, so the request body
        // does not carry it.
        return getSsoServices(1, requestOffer).getAddEditDebitFundUrl(addEditFundRequest)
    }

    /**
     * This method returns fetch Express payment  url data
     */
    public fun fetchExpressPaymentUrl(expressPaymentRequest: JsonObject): Single<Response<SSOAuthenticationResponse>> {
        return getSsoServices(2, null).getExpressPaymentUrl(expressPaymentRequest)
    }

    /**
     * This method returns fetch CHANGE PIN data
     */
    public fun fetchChangePinUrl(changePinUrlRequest: JsonObject): Single<Response<SSOAuthenticationResponse>> {
        return getSsoServices(3, null).getChangePinUrl(changePinUrlRequest)
    }

    companion object
}
