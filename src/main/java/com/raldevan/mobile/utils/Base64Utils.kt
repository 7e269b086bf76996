package com.raldevan.mobile.utils

import android.content.Context
import android.util.Base64
import java.nio.charset.StandardCharsets

/**
 * Base64 values sent to the services: account ids in request bodies and headers, the card
 * central session cookie, and the token the app signs in to Firebase with.
 */
object Base64Utils {

    /**
     * The UTF-8 bytes of the value as one line of Base64; "" for a null value.
     */
    @JvmStatic
    fun generateBase64EncodedString(value: String?): String =
        if (value == null) "" else Base64.encodeToString(value.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)

    /**
     * The card central session cookie: the secret key, Base64 encoded.
     */
    @JvmStatic
    fun buildCookieValue(secretKey: String?, context: Context?): String =
        "SecretKey=" + generateBase64EncodedString(secretKey)

    /**
     * The custom token the app signs in to Firebase with: the app holds none, so it gives "".
     */
    @JvmStatic
    fun getFirebaseToken(context: Context?): String = ""
}
