/*
 * Builds the Base64 pass-through payload for wallet provisioning and converts an OpaquePaymentCard
 * into a Google Pay PushTokenizeRequest. A pass-through string nests three JSON objects. The
 * wallet data and the card data are each serialized and Base64-encoded, then placed as strings in
 * an outer object with the wallet type, which is encoded again. Card network names map
 * case-insensitively to upper-case codes or integer pairs, and unknown names fall back to Visa's
 * value.
 */
package com.raldevan.mobile.phase2.cardprovisioning

import android.util.Base64
import com.raldevan.mobile.api.models.cardprovisioning.OpaquePaymentCard
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.google.gson.JsonObject
import java.nio.charset.StandardCharsets

/**
 * @param encodedString - Base64 encoded string.
 * @return decoded string
 */
@Throws(Exception::class)
fun generateBase64DecodedString(encodedString: String): String {
    // DEFAULT accepts input with line breaks; malformed Base64 makes Base64.decode throw
    // IllegalArgumentException.
    return String(Base64.decode(encodedString, Base64.DEFAULT), StandardCharsets.UTF_8)
}

/**
 * @param data - data that needs to be encoded.
 * @return encoded string
 */
@Throws(Exception::class)
private fun generateBase64EncodedString(data: String): String {
    // NO_WRAP keeps the output on one line, so the encoded value sits inside a JSON string without
    // newlines.
    return Base64.encodeToString(data.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
}


/**
 * @param hardwareId - stable hardware id of the device.
 * @return passThroughFromApp - Base64 encoded passThrough data.
 */
fun generatePassThroughFromApp(
    walletId: String,
    hardwareId: String,
    paymentNetwork: String,
    cardHolderName: String,
    cardNickName: String
): String {
    val walletDataJSON = JsonObject()
    walletDataJSON.addProperty(WALLET_ID, walletId)
    walletDataJSON.addProperty(STABLE_HARDWARE_ID, hardwareId)

    // The result decodes to an outer JSON with walletType "Google_Pay". Its walletData and
    // passthruCardDataFromApp values are themselves Base64 strings, so a reader must decode each
    // of them once more.
    return getPassThroughFromApp(
        GOOGLE_PAY,
        generateBase64EncodedString(walletDataJSON.toString()),
        getPassThroughCardDataFromApp(paymentNetwork, cardHolderName, cardNickName)
    )
}

/**
 * Same layout as generatePassThroughFromApp, but walletType is "Samsung_Pay" and the wallet data
 * carries deviceId instead of stableHardwareId. Both ids may be null.
 */
@Throws(Exception::class)
fun generateSPayPassThroughFromApp(
    walletId: String?,
    deviceId: String?,
    paymentNetwork: String,
    cardHolderName: String,
    cardNickName: String
): String {
    val walletDataJSON = JsonObject()
    walletDataJSON.addProperty(WALLET_ID, walletId)
    walletDataJSON.addProperty(DEVICE_ID, deviceId)

    return getPassThroughFromApp(
        SAMSUNG_PAY,
        generateBase64EncodedString(walletDataJSON.toString()),
        getPassThroughCardDataFromApp(paymentNetwork, cardHolderName, cardNickName)
    )
}

/**
 * Matching ignores case, so "mastercard" gives "MASTERCARD"; any unlisted name, such as "JCB",
 * gives "VISA".
 */
val String.paymentNetwork: String
    get() = when {
        this.equals("Visa", ignoreCase = true) -> VISA
        this.equals("Mastercard", ignoreCase = true) -> MASTERCARD
        this.equals("American Express", ignoreCase = true) -> AMEX
        this.equals("Discover", ignoreCase = true) -> DISCOVER
        else -> VISA
    }

@Throws(Exception::class)
private fun getPassThroughCardDataFromApp(
    paymentNetwork: String,
    cardHolderName: String,
    cardNickName: String
): String {
    // The card JSON has three fields, paymentNetwork, cardholderName and cardNickname, and is
    // returned Base64-encoded for nesting in the outer object.
    val passThroughCardDataFromApp = JsonObject()
    passThroughCardDataFromApp.addProperty(PAYMENT_NETWORK, paymentNetwork)
    passThroughCardDataFromApp.addProperty(CARD_HOLDER_NAME, cardHolderName)
    passThroughCardDataFromApp.addProperty(CARD_NICK_NAME, cardNickName)

    val passThroughCardDataFromAppEncoded = generateBase64EncodedString(passThroughCardDataFromApp.toString())
    return passThroughCardDataFromAppEncoded
}

/**
 * Generate PassThroughFromApp.
 *
 * @param walletType              walletType of the wallet.
 * @param walletData              walletData which contains walletId and stableHardwareId or deviceId.
 * @param passthruCardDataFromApp encoded passthru card data.
 * @return Base64 encoded passThroughFromApp.
 */
@Throws(Exception::class)
private fun getPassThroughFromApp(
    walletType: String?,
    walletData: String,
    passthruCardDataFromApp: String
): String {
    val passThroughFromApp = JsonObject()
    passThroughFromApp.addProperty(WALLET_TYPE, walletType)
    passThroughFromApp.addProperty(WALLET_DATA, walletData)
    passThroughFromApp.addProperty(
        PASS_THROUGH_CARD_DATA_FROM_APP,
        passthruCardDataFromApp
    )

    val passThroughFromAppEncoded = generateBase64EncodedString(passThroughFromApp.toString())
    return passThroughFromAppEncoded
}



/**
 * Only these constants are public; the wallet types and JSON field names below are private, so
 * outside code can produce pass-through data only through the builder functions.
 */
const val MDES = "MDES"
const val CREDIT = "CREDIT"
const val REQUEST_CODE_G_PAY_ENCRYPT_PROVISION = 101
const val REQUEST_CODE_S_PAY_ENCRYPT_PROVISION = 102
const val REQUEST_CODE_PUSH_TOKENIZE = 1001
private const val GOOGLE_PAY = "Google_Pay"
private const val SAMSUNG_PAY = "Samsung_Pay"
private const val WALLET_TYPE = "walletType"
private const val WALLET_DATA = "walletData"
private const val PASS_THROUGH_CARD_DATA_FROM_APP = "passthruCardDataFromApp"
private const val WALLET_ID = "walletId"
private const val DEVICE_ID = "deviceId"
private const val STABLE_HARDWARE_ID = "stableHardwareId"
private const val PAYMENT_NETWORK = "paymentNetwork"
private const val CARD_HOLDER_NAME = "cardholderName"
private const val CARD_NICK_NAME = "cardNickname"
private const val VISA = "VISA"
private const val MASTERCARD = "MASTERCARD"
private const val AMEX = "AMEX"
private const val DISCOVER = "DISCOVER"

fun OpaquePaymentCard.getPushTokenizeRequest() : PushTokenizeRequest {

    // Splits the pair from getNetworkAndTSP into the network and the token service provider for
    // the builder.
    val networkAndTSP = getNetworkAndTSP(cardNetwork)

    val network: Int = networkAndTSP.first
    val tsp: Int = networkAndTSP.second
    return PushTokenizeRequest.Builder()
        .setOpaquePaymentCard(opc.toByteArray())
        .setNetwork(network)
        .setUserAddress(getUserAddress())
        .setTokenServiceProvider(tsp)
        .setDisplayName(displayName)
        .setLastDigits(lastDigits)
        .build()
}

/**
 * Maps the nested address fields, plus the card's cardholder name and phone number, into the
 * tapandpay UserAddress. The city becomes the locality and the state the administrative area.
 */
fun OpaquePaymentCard.getUserAddress() : UserAddress {
    return UserAddress.newBuilder()
        .setAddress1(userAddress.line1)
        .setAddress2(userAddress.line2)
        .setCountryCode(userAddress.country)
        .setLocality(userAddress.city)
        .setAdministrativeArea(userAddress.state)
        .setName(cardholderName)
        .setPhoneNumber(phoneNumber)
        .setPostalCode(userAddress.postalCode)
        .build()
}

/**
 * Gets the network and TSP based on the card type.
 *
 * @param cardType The card type.
 * @return The network and TSP associated with the card type.
 */
fun getNetworkAndTSP(cardType: String): Pair<Int, Int> {
    // Visa and unknown names give 4 and 4, Mastercard 3 and 3, American Express 1 and 2, and
    // Discover 2 and 5. The first number is the network and the second the provider, and matching
    // ignores case.
    return when {
        cardType.equals("Visa", ignoreCase = true) -> 4 to 4
        cardType.equals("Mastercard", ignoreCase = true) -> 3 to 3
        cardType.equals("American Express", ignoreCase = true) -> 1 to 2
        cardType.equals("Discover", ignoreCase = true) -> 2 to 5
        else -> 4 to 4
    }
}
