/*
 * Wraps the Samsung Pay SDK to push a card into the wallet. getSPayStatus and addCardToWallet
 * report back through the listener. generateBase64String and getCardStatus return a PublishSubject
 * that one SDK callback fills with a single value or an error. Each call builds a fresh
 * PartnerInfo from serviceId and an APP2APP service type, and a new SamsungPay or CardManager, so
 * no SDK client outlives a call. The only shared state is errorCodeMap, filled once in init and
 * used to turn failure codes into exception messages.
 */
package com.raldevan.mobile.phase2.cardprovisioning.samsungpay

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.raldevan.mobile.api.models.cardprovisioning.CardDetailsResponse
import com.raldevan.mobile.api.models.cardprovisioning.PassThroughToAppResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase2.cardprovisioning.generateBase64DecodedString
import com.raldevan.mobile.phase2.cardprovisioning.generateSPayPassThroughFromApp
import com.raldevan.mobile.phase2.cardprovisioning.paymentNetwork
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.formatCardholderName
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.logging.DebugLogger
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.StatusListener
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener
import com.samsung.android.sdk.samsungpay.v2.card.Card as SPayProvisionResult
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener

/**
 * Class is responsible for providing push provisioning implementation which is used for adding card to Samsung Pay wallet.
 *
 */
class SPayQuariVoClientImpl(
    private val activity: Activity,
    private val issuerName: String,
    private val serviceId: String,
    private val listener: SPayQuariVo.SPayProvisioningResultListener
) : SPayQuariVo.SPayQuariVoClient {

    /**
     * Keys are SDK error code values and values are the constant names, used as exception
     * messages. A code missing from the map yields an Exception whose message is null.
     */
    var errorCodeMap: HashMap<Int, String> = HashMap()

    init {
        // Order matters: when both classes share a value, the name from CardManager, registered second,
        // replaces the one from SpaySdk.
        createErrorCodeMap(SpaySdk::class.java)
        createErrorCodeMap(CardManager::class.java)
    }

    // Maps the int "ERROR_" constants of the given class to their field names.
    private fun createErrorCodeMap(clazz: Class<out Any>) {
        // declaredFields lists only fields declared by the class itself, not inherited ones, so
        // constants from superclasses are not mapped.
        val fields = clazz.declaredFields
        for (f in fields) {
            val varName = f.name
            // The check needs the primitive int type, so boxed Integer fields with an ERROR_
            // prefix are skipped.
            if (varName.startsWith("ERROR_") && f.type == Int::class.javaPrimitiveType) {
                try {
                    // getInt(null) reads a static field. A non-static or inaccessible field throws
                    // here and is skipped after its stack trace is printed.
                    val value = f.getInt(null)
                    errorCodeMap[value] = f.name
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Asks Samsung Pay for wallet identifiers, then combines deviceId and walletUserId with card
     * details into the pass-through string. The subject emits from the SDK callback, and a
     * PublishSubject only delivers to observers already subscribed, so callers must subscribe to
     * the returned value straight away.
     */
    private fun getWalletInformation(card: Card): Observable<String> {
        val walletInfoSubject: PublishSubject<String> =
            PublishSubject.create()
        val partnerInfo = Bundle()
        partnerInfo.putString("issuerName", issuerName)
        partnerInfo.putString(
            "PartnerServiceType",
            SpaySdk.ServiceType.APP2APP.toString()
        )
        val requestConfig = PartnerInfo(serviceId, partnerInfo)
        // These token names match the keys read back from resultData in onSuccess. walletDMId is
        // requested but never read.
        val tokens = ArrayList<String>()
        tokens.add("walletDMId")
        tokens.add("deviceId")
        tokens.add("walletUserId")
        val requester = SamsungPay(activity, requestConfig)
        requester.getWalletInfo(tokens, object : StatusListener {
            override fun onSuccess(status: Int, resultData: Bundle?) {
                try {
                    // If resultData is null, both walletUserId and deviceId are passed on as null.
                    val walletUserId = resultData?.getString("walletUserId")
                    val deviceId = resultData?.getString("deviceId")
                    val paymentNetwork = card.cardType.paymentNetwork
                    val cardholderName = formatCardholderName(card)
                    val productGroupName = card.productGroupName
                    val base64String = generateSPayPassThroughFromApp(
                        walletUserId,
                        deviceId,
                        paymentNetwork,
                        cardholderName,
                        productGroupName
                    )
                    walletInfoSubject.onNext(base64String)
                } catch (e: Exception) {
                    // If building the string throws, the error ends the subject. The onComplete
                    // that follows then has no effect, because a terminated subject ignores
                    // further events.
                    walletInfoSubject.onError(e)
                }

                walletInfoSubject.onComplete()
            }

            override fun onFail(errorCode: Int, bundle: Bundle?) {
                val exception = Exception(errorCodeMap[errorCode])
                walletInfoSubject.onError(exception)
                walletInfoSubject.onComplete()
            }
        })
        return walletInfoSubject
    }

    /**
     * Adds the card to Samsung Pay using the provisioning payload decoded from the encrypted provision data.
     * @param card [card][Card]
     * @param encryptProvisionDataResponse encrypted pass through data for the wallet SDK
     */
    override fun addCardToWallet(card: Card, encryptProvisionDataResponse: EncryptProvisionDataResponse) {
        // When passthruToIdiSdk is null, the block is skipped and neither listener method is
        // called, so the caller gets no result.
        encryptProvisionDataResponse.passthruToIdiSdk?.let {
            // The payload is nested. The outer Base64 decodes to PassThroughToAppResponse JSON,
            // and its forWalletSdk field is decoded again into CardDetailsResponse JSON.
            val response = generateBase64DecodedString(it)
            val passThroughToAppResponse = Gson().fromJson(response, PassThroughToAppResponse::class.java)

            val passThroughToSdkResponseBase64String = generateBase64DecodedString(passThroughToAppResponse.forWalletSdk)

            val cardDetailsResponse =
                Gson().fromJson(passThroughToSdkResponseBase64String, CardDetailsResponse::class.java)

            val partnerInfo = Bundle()
            partnerInfo.putString("issuerName", issuerName)
            partnerInfo.putString(
                "PartnerServiceType",
                SpaySdk.ServiceType.APP2APP.toString()
            )
            val requestConfig = PartnerInfo(serviceId, partnerInfo)
            // Only the exact string "CREDIT" selects credit. "credit", null or any other value
            // becomes "DEBIT".
            val cardType = if (cardDetailsResponse.cardType == "CREDIT") {
                "CREDIT"
            } else {
                "DEBIT"
            }
            val cardData = Bundle()
            cardData.putString("provisionPayload", cardDetailsResponse.cardDetail)
            // Only tokenizationProvider "MDES" maps to "MC". Any other value, including null, is
            // sent as "VI".
            val paymentNetwork =
                if (cardDetailsResponse.tokenizationProvider == "MDES") {
                    "MC"
                } else {
                    "VI"
                }
            val provisionRequest = AddCardInfo(cardType, paymentNetwork, cardData)
            val client = CardManager(activity, requestConfig)
            // The SDK callbacks go straight to the listener: onSuccess goes to
            // addCardToWalletSuccess and onFail goes to onSPayFailure.
            client.addCard(provisionRequest, object : AddCardListener {
                override fun onSuccess(resultCode: Int, result: SPayProvisionResult) {
                    listener.addCardToWalletSuccess(resultCode, result)
                }

                override fun onFail(errorCode: Int, errorData: Bundle?) {
                    listener.onSPayFailure(errorCode, errorData)
                }

                override fun onProgress(progressCode: Int, total: Int, progressData: Bundle?) {
                    // Progress updates are only logged and never reach the listener.
                    DebugLogger.logDebug("addCardToWallet", "$progressCode")
                }
            })
        }
    }

    /**
     * This is a public entry point for getWalletInformation and adds no logic of its own.
     */
    override fun generateBase64String(card: Card): Observable<String> {
        return getWalletInformation(card)
    }

    /**
     * Requests the cards registered in Samsung Pay and emits whether the given card is among them.
     *
     * @param card [card][Card]
     */
    override fun getCardStatus(card: Card): Observable<Boolean> {
        val cardStatusSubject = PublishSubject.create<Boolean>()
        // Here issuerName goes into the getAllCards filter bundle, not into partnerInfo as in the
        // other requests.
        val cardListKey = Bundle()
        cardListKey.putString("issuerName", issuerName)
        val partnerInfo = Bundle()
        partnerInfo.putString(
            "PartnerServiceType",
            SpaySdk.ServiceType.APP2APP.toString()
        )
        val requestConfig = PartnerInfo(serviceId, partnerInfo)
        val provisionClient = CardManager(activity, requestConfig)
        provisionClient.getAllCards(cardListKey, object : GetCardListener {
            override fun onFail(errorCode: Int, errorData: Bundle?) {
                val exception = Exception(errorCodeMap[errorCode])
                cardStatusSubject.onError(exception)
                cardStatusSubject.onComplete()
            }

            // A wallet card matches when its last4Fpan equals the last four digits of
            // card.cardNumber. For example, a card ending 1234 matches a wallet entry with
            // last4Fpan "1234" and emits true. TextUtils.equals treats two nulls as equal.
            override fun onSuccess(resultCodeList: MutableList<SPayProvisionResult>?) {
                // A null list falls through to emit false.
                resultCodeList?.let {
                    for (item in resultCodeList) {
                        val data = item.cardInfo
                        if (data != null && TextUtils.equals(
                                data.getString("last4Fpan"),
                                AppUtils.getLastFourSafe(card.cardNumber)
                            )
                        ) {
                            cardStatusSubject.onNext(true)
                            cardStatusSubject.onComplete()
                            // Returning after the first match stops the loop and skips the false
                            // emission below.
                            return
                        }
                    }
                }
                cardStatusSubject.onNext(false)
                cardStatusSubject.onComplete()
            }
        })

        return cardStatusSubject
    }

    /**
     * Requests the Samsung Pay status and passes it to the listener together with the given response and card.
     * @param eligibleForWalletProvisionResponse [response][EligibleForWalletProvisionResponse]
     * @param card [card][Card]
     */
    override fun getSPayStatus(eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse, card: Card) {
        // This request carries only the service type. No issuerName is set, unlike the other
        // calls.
        val partnerInfo = Bundle()
        partnerInfo.putString(
            "PartnerServiceType",
            SpaySdk.ServiceType.APP2APP.toString()
        )
        val requestConfig = PartnerInfo(serviceId, partnerInfo)
        val requester = SamsungPay(activity, requestConfig)
        requester.getSamsungPayStatus(object : StatusListener {
            override fun onSuccess(resultCode: Int, resultData: Bundle?) {
                // The response and card come from the enclosing call's parameters, captured by
                // this callback, and are passed back unchanged.
                listener.onSpayStatus(resultCode, resultData, eligibleForWalletProvisionResponse, card)
            }

            override fun onFail(errorCode: Int, errorData: Bundle?) {
                listener.onSPayFailure(errorCode, errorData)
            }
        })
    }
}
