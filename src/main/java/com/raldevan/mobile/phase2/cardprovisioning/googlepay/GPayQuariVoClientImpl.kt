/*
 * Implements the provisioning client on top of a TapAndPayClient bound to the given activity.
 * TapAndPay task callbacks are bridged into RxJava by pushing results into PublishSubjects, which
 * do not replay, so callers must subscribe before a task completes. getTokenStatus and
 * pendingPushTokenization share pendingTokenID: tokenization can only be resumed after a status
 * check has recorded a token that needs identity verification. pushTokenize and
 * pendingPushTokenization start wallet flows with request code 1001, and handleActivityResult maps
 * a returned code onto the optional listener.
 */
package com.raldevan.mobile.phase2.cardprovisioning.googlepay

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.raldevan.mobile.api.models.cardprovisioning.OpaquePaymentCard
import com.raldevan.mobile.api.models.cardprovisioning.PassThroughToAppResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase2.cardprovisioning.generateBase64DecodedString
import com.raldevan.mobile.phase2.cardprovisioning.generatePassThroughFromApp
import com.raldevan.mobile.phase2.cardprovisioning.getNetworkAndTSP
import com.raldevan.mobile.phase2.cardprovisioning.paymentNetwork
import com.raldevan.mobile.phase2.cardprovisioning.getPushTokenizeRequest
import com.raldevan.mobile.phase2.cardprovisioning.googlepay.GPayQuariVo.GPayQuariVoClient
import com.raldevan.mobile.phase2.cardprovisioning.googlepay.GPayQuariVo.GPayQuariVoResultListener
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.formatCardholderName
import com.raldevan.mobile.utils.getEmptyString
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPay.TOKEN_STATE_ACTIVE
import com.google.android.gms.tapandpay.TapAndPay.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION
import com.google.android.gms.tapandpay.TapAndPay.TOKEN_STATE_PENDING
import com.google.android.gms.tapandpay.TapAndPay.TOKEN_STATE_SUSPENDED
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The listener may be null, in which case results are dropped.
 */
class GPayQuariVoClientImpl constructor(
    private val activity: Activity,
    private val listener: GPayQuariVoResultListener?
) : GPayQuariVoClient {

    /**
     * Created once in init; every wallet call in this class goes through it.
     */
    private var tapAndPayClient: TapAndPayClient
    /**
     * Issuer token id of a matched token in identity-verification state; null or empty means there
     * is nothing to resume.
     */
    private var pendingTokenID: String? = null

    init {
        tapAndPayClient = TapAndPay.getClient(activity)
    }

    /**
     * Wraps the active wallet id task as a single-value Observable; a failed task errors the
     * subject, and the later onComplete is ignored because the subject has already terminated.
     */
    private fun getActiveWalletId(): Observable<String> {
        val walletSubject = PublishSubject.create<String>()
        tapAndPayClient.activeWalletId.addOnCompleteListener {
            if (it.isSuccessful) {
                walletSubject.onNext(it.result)
            } else {
                walletSubject.onError(it.exception!!)
            }
            walletSubject.onComplete()
        }
        return walletSubject
    }

    /**
     * Same bridging as getActiveWalletId, but for the stable hardware id.
     */
    private fun getHardwareId(): Observable<String> {
        val hardwareIdSubject = PublishSubject.create<String>()
        tapAndPayClient.stableHardwareId.addOnCompleteListener {
            if (it.isSuccessful) {
                hardwareIdSubject.onNext(it.result)
            } else {
                hardwareIdSubject.onError(it.exception!!)
            }
            hardwareIdSubject.onComplete()
        }
        return hardwareIdSubject
    }

    /**
     * Both lookups start at once; zip waits for one value from each, then builds the pass-through
     * string from them plus the card's network, formatted holder name and product group name. If
     * either lookup fails, the result errors and no string is produced.
     */
    override fun generateBase64String(card: Card): Observable<String> {
        val walletIdSubject = getActiveWalletId()
        val hardwareIdSubject = getHardwareId()
        return Observable.zip(
            walletIdSubject,
            hardwareIdSubject
        ) { walletId: String, hardwareId: String ->
            val cardType: String = card.cardType.paymentNetwork
            val fullName = card.formatCardholderName()
            val productGroupName = card.productGroupName

            generatePassThroughFromApp(
                walletId = walletId,
                hardwareId = hardwareId,
                paymentNetwork = cardType,
                cardHolderName = fullName,
                cardNickName = productGroupName
            )
        }
    }

    /**
     * Emits one Boolean per wallet token, not one per card: true only for a token whose last four
     * PAN digits match the card and whose state is pending, suspended or active. For example,
     * three tokens where only the second matches and is active yield false, true, false, so
     * callers must combine the values.
     */
    override fun getTokenStatus(card: Card): Observable<Boolean> {
        val tokenStatusSubject = PublishSubject.create<Boolean>()
        pendingTokenID = null
        tapAndPayClient.listTokens().addOnCompleteListener {
            if (it.isSuccessful) {
                when {
                    it.result.size > 0 -> {
                        it.result.forEach { tokenInfo ->
                            if (TextUtils.equals(
                                    tokenInfo.fpanLastFour,
                                    AppUtils.getLastFourSafe(card.cardNumber)
                                )
                            ) {
                                when (tokenInfo.tokenState) {
                                    // Remembered so that tokenization can be resumed later
                                    TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION -> {
                                        // Cleared at the start of each getTokenStatus call, so
                                        // only the latest checked card's id is kept.
                                        pendingTokenID = tokenInfo.issuerTokenId
                                        tokenStatusSubject.onNext(false)
                                    }
                                    TOKEN_STATE_PENDING,
                                    TOKEN_STATE_SUSPENDED,
                                    TOKEN_STATE_ACTIVE -> {
                                        tokenStatusSubject.onNext(true)
                                    }
                                    else -> {
                                        tokenStatusSubject.onNext(false)
                                    }
                                }
                            } else {
                                tokenStatusSubject.onNext(false)
                            }
                        }
                    }
                    else -> {
                        // An empty token list still emits a single false before completing.
                        tokenStatusSubject.onNext(false)
                    }
                }
            } else {
                tokenStatusSubject.onError(it.exception!!)
            }
            tokenStatusSubject.onComplete()
        }
        return tokenStatusSubject
    }

    /**
     * Unlike getTokenStatus, it looks only at the first token matching the card's last four digits
     * and emits exactly one triple, with an empty string as the id when the card is not tokenized.
     */
    override fun getTokenStatusSubject(card: Card): Observable<Triple<String, Boolean, String>> {
        val tokenStatusSubject = PublishSubject.create<Triple<String, Boolean, String>>()
        tapAndPayClient.listTokens().addOnCompleteListener {
            if (it.isSuccessful) {
                when {
                    it.result.isNotEmpty() -> {
                        val cardToken = it.result.firstOrNull { tokenInfo ->
                            TextUtils.equals(
                                tokenInfo.fpanLastFour,
                                AppUtils.getLastFourSafe(card.cardNumber)
                            )
                        }
                        val tokenState = cardToken?.tokenState
                        // No match gives a null state, which falls to else, so cardToken is
                        // non-null in the first branch.
                        when (tokenState) {
                            TOKEN_STATE_ACTIVE,
                            TOKEN_STATE_PENDING,
                            TOKEN_STATE_SUSPENDED -> {
                                val tokenId: String = cardToken!!.issuerTokenId
                                tokenStatusSubject.onNext(
                                    Triple(
                                        card.cardId,
                                        true,
                                        tokenId
                                    )
                                )
                            }
                            else -> {
                                tokenStatusSubject.onNext(Triple(card.cardId, false, String.getEmptyString()))
                            }
                        }
                    }
                    else -> {
                        tokenStatusSubject.onNext(Triple(card.cardId, false, String.getEmptyString()))
                    }
                }
            } else {
                tokenStatusSubject.onError(it.exception!!)
            }
            tokenStatusSubject.onComplete()
        }
        return tokenStatusSubject
    }

    /**
     * Dispatches on the passed code: -1 (RESULT_OK) reports success only when the intent carries
     * an issuer token id, while 0 (RESULT_CANCELED) and 15005 report failure with that same code.
     * Any other value is ignored.
     */
    override fun handleActivityResult(requestCode: Int, intent: Intent?) {
        when (requestCode) {
            Activity.RESULT_OK -> {
                intent?.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID)?.let {
                    listener?.onPushTokenizeSuccess(it)
                }
            }
            Activity.RESULT_CANCELED -> {
                listener?.onPushTokenizeFailure(Activity.RESULT_CANCELED)
            }
            15005 -> {
                listener?.onPushTokenizeFailure(15005)
            }
        }
    }

    /**
     * True only when the last getTokenStatus run recorded a non-empty token id that needs identity
     * verification.
     */
    override fun idPendingTokenId(): Boolean {
        return !TextUtils.isEmpty(pendingTokenID)
    }

    /**
     * Uses the second element of getNetworkAndTSP as the token service provider. On success, the
     * returned PendingIntent is sent to open the token view; a failed task is ignored.
     */
    override fun launchCardDetailPage(issuerTokenId: String, cardType: String) {
        val tsp = getNetworkAndTSP(cardType).second
        val viewRequest = ViewTokenRequest.Builder()
            .setTokenServiceProvider(tsp)
            .setIssuerTokenId(issuerTokenId)
            .build()
        tapAndPayClient.viewToken(viewRequest).addOnCompleteListener {
            if (it.isSuccessful) {
                it.result.send()
            }
        }
    }

    /**
     * Does nothing unless getTokenStatus has recorded a token id. The network and provider come
     * from this card while the id comes from the last status check, so both should refer to the
     * same card.
     */
    override fun pendingPushTokenization(card: Card) {
        val (network, tsp) = getNetworkAndTSP(card.cardType)
        pendingTokenID?.let {
            // 1001 is the request code of the Tap and Pay result
            tapAndPayClient.tokenize(
                activity,
                it,
                network,
                card.formatCardholderName(),
                tsp,
                1001
            )
        }
    }

    /**
     * Unwraps two layers: passthruToIdiSdk goes through generateBase64DecodedString and Gson into
     * a PassThroughToAppResponse. Its forWalletSdk field goes through the same steps into an
     * OpaquePaymentCard, which becomes the push-tokenize request. A null passthruToIdiSdk starts
     * nothing.
     */
    override fun pushTokenize(
        card: Card,
        encryptProvisionDataResponse: EncryptProvisionDataResponse
    ) {
        encryptProvisionDataResponse.passthruToIdiSdk?.let {
            val response = Gson().fromJson(
                generateBase64DecodedString(it),
                PassThroughToAppResponse::class.java
            )
            val opaquePaymentCard =
                Gson().fromJson(
                    generateBase64DecodedString(response.forWalletSdk),
                    OpaquePaymentCard::class.java
                )
            val pushTokenizeRequest = opaquePaymentCard.getPushTokenizeRequest()
            // Uses request code 1001, as pendingPushTokenization does, so both flows return under
            // one code.
            tapAndPayClient.pushTokenize(
                activity,
                pushTokenizeRequest,
                1001
            )
        }
    }
}
