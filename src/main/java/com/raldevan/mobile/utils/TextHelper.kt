/*
 * Top-level helpers for display text, dates, barcodes, brand checks and the authorization header,
 * mirrored by the TextHelper object as @JvmStatic members that forward to them. Brand checks
 * compare a company name with spaces removed, ignoring case. The span helpers copy the TextView's
 * current text into a SpannableString, add spans at the first match of each target and assign it
 * back, so only text already set at call time gets styled. getAuthHeaderPair picks a header source
 * from isOktaEnabled, which needs a stored preference and a feature flag both on.
 */
package com.raldevan.mobile.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.auth.IdpToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.config.AppConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Hashtable
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Spaces are stripped before a case-insensitive match, so the literal written with spaces or in
 * any case matches; null gives false because null == true is false.
 */
fun isSixFlags(company: String?) = company
        ?.replace(" ", "")
        ?.equals("SixFlags", ignoreCase = true) == true

/**
 * Formats epoch seconds with a SimpleDateFormat pattern; any exception, such as one from an
 * invalid pattern, returns defaultValue.
 */
fun formatTimestamp(
    timeStamp: Long,
    defaultValue: String = "",
    dateFormat: String = "MMMM dd, yyyy"
): String {
    return try {
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        val netDate = Calendar.getInstance(Locale.getDefault()).apply {
            // Seconds become milliseconds, so 90 becomes 90,000; the Calendar uses the device's
            // default time zone, so one value can print as different days on different devices.
            this.timeInMillis = timeStamp * 1000
        }
        sdf.format(netDate.time)
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * One LeadingMarginSpan covers the whole text: the first line of each paragraph is indented by
 * marginFirstLine pixels and later lines by marginNextLines, giving a hanging indent when the
 * first is smaller.
 */
fun createIndentedText(
    text: String,
    marginFirstLine: Int,
    marginNextLines: Int
): SpannableString {
    val result = SpannableString(text)
    result.setSpan(
        LeadingMarginSpan.Standard(
            marginFirstLine,
            marginNextLines
        ),
        0,
        text.length,
        0
    )
    return result
}

/**
 * Renders the receiver as a Code 128 barcode; an encoding failure, such as a character Code 128
 * cannot encode, is logged and yields null.
 */
fun String.generateBarcodeImage(barcodeWidth: Int, barcodeHeight: Int): Bitmap? {
    return try {
        val barcodeWriter = Code128Writer()
        val hints = Hashtable<EncodeHintType, Any>().apply {
            put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L)
        }

        val bitMatrix = barcodeWriter.encode(this, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight, hints)

        // ZXing widens the matrix past barcodeWidth when the code needs more modules than fit, so
        // the bitmap takes the matrix's own size.
        val barcodeW = bitMatrix.width
        val barcodeH = bitMatrix.height

        val bmp = Bitmap.createBitmap(barcodeW, barcodeH, Bitmap.Config.ARGB_8888)
        for (x in 0 until barcodeW) {
            for (y in 0 until barcodeH) {
                val color =
                    if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                bmp.setPixel(x, y, color)
            }
        }
        bmp
    } catch (e: Exception) {
        DebugLogger.logDebug("generateBarcodeImage",e.message)
        null
    }
}

/**
 * With isOktaEnabled true and a non-empty stored token, returns "v2" and "Bearer " plus that
 * token. Otherwise a cached IdpToken with both fields set gives "v2" and "tokenType accessToken",
 * e.g. "Bearer abc"; a missing or differently typed cache entry fails the as? cast and gives
 * ("v1", null), so callers must handle a null header.
 */
fun getAuthHeaderPair(): Pair<String, String?> {
    val tokenString: String? = getStoredAccessToken()
    val isOktaOn: Boolean = isOktaEnabled()

    return when {
        isOktaOn && !tokenString.isNullOrEmpty() -> {
            if (tokenString != null && "v2".isNotEmpty()) {
                Pair("v2", "Bearer $tokenString")
            } else {
                Pair("v1", "Bearer $tokenString")
            }
        }
        else -> {
            // Try to get IdpToken from ObjectCache
            val idpToken = ObjectCache.getInstance().get("idp_token") as? IdpToken
            if (idpToken?.accessToken != null && idpToken.tokenType != null) {
                val header = "%s %s".format(idpToken.tokenType, idpToken.accessToken)
                Pair("v2", header)
            } else {
                Pair("v1", null)
            }
        }
    }
}

private fun getStoredAccessToken(): String? {
    return AppConfig.getInstance()?.title
}

/**
 * After stripping spaces and ignoring case, only the second literal gives its own result; every
 * other input, null included, gives the first.
 */
fun getBrandName(company: String?): String {
    if (company?.replace(" ", "")?.equals("Wander", ignoreCase = true) == true)
        return "Wander"
    else if (company?.replace(" ", "")?.equals("SixFlags", ignoreCase = true) == true)
        return "SixFlags"

    return "Wander"
}

/**
 * Divides the pixel width by density and rounds: 1080 px at density 2.75 is 392.7, returned as
 * 393.
 */
fun Context.getScreenWidthDp(): Int {
    val displayMetrics = resources.displayMetrics
    val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
    return screenWidthDp.roundToInt()
}

fun isInstantProvisioningEnabled(): Boolean =
    ApptimizeFlags.isFeatureFlagOn("instant_provisioning")

fun isOktaEnabled(): Boolean {
    return AppPreferences.getBoolean("isOKTAFeatureOn") &&
            ApptimizeFlags.isFeatureFlagOn("okta_sdk") // Both must be enabled
}

fun isWander(company: String?) = company
        ?.replace(" ", "")
        ?.equals("Wander", ignoreCase = true) == true

fun boldSubstrings(
    textView: TextView,
    subStrings: Array<String>
) {
    // SpannableString copies spans the text already carries, so bolding adds to existing styling.
    val wordToSpan: Spannable = SpannableString(textView.text)

    for (s in subStrings) {
        // Only the first occurrence of each substring is bolded, and one not found is skipped: "a"
        // in "banana" bolds just index 1.
        val boldStart = wordToSpan.indexOf(s)
        if (boldStart == -1) continue
        wordToSpan.setSpan(
            StyleSpan(Typeface.BOLD),
            boldStart,
            boldStart + s.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    textView.text = wordToSpan
}

/**
 * Makes the first occurrence of str clickable; when str is absent no span is added, yet the text
 * is still reassigned and the movement method still set.
 */
fun applyClickableSpan(
    textView: TextView,
    str: String, shouldUnderline: Boolean,
    bold: Boolean = false,
    color: Int?,
    callback: (() -> Unit)? = null
) {
    val wordToSpan: Spannable = SpannableString(textView.text)
    // A null color falls back to the text colour as read now, so a later text colour change leaves
    // the link as it was.
    val linkColor = color ?: textView.currentTextColor

    val clickableSpan: ClickableSpan =
        object : ClickableSpan() {
            override fun onClick(view: View) {
                callback?.invoke()
            }

            // Runs each time the span draws; super applies the theme link colour and underline,
            // which the next lines override.
            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                drawState.isUnderlineText = shouldUnderline
                drawState.color = linkColor
                if (bold) {
                    drawState.typeface = Typeface.DEFAULT_BOLD
                }
            }
        }

    val startIndex = wordToSpan.indexOf(str)

    if (startIndex != -1) {
        val endIndex = startIndex + str.length
        wordToSpan.setSpan(clickableSpan, startIndex, endIndex , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = wordToSpan
    // LinkMovementMethod routes touches to ClickableSpans, without which onClick never fires; the
    // transparent highlight hides the press highlight.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.highlightColor = Color.TRANSPARENT
}

fun maskEmail(context: Context, email: String): String {
    return if (isNotNullOrEmpty(email)) {
        String.format(
            "%s",
            (email.substring(0, email.indexOf('@') - 1).replace(".", "*") +
                    email.substring(email.indexOf('@') - 1)).lowercase(
                Locale.ROOT
            )
        )
    } else context.getString(R.string.empty)
}

/**
 * Removes every "+1", turns each X into *, and parses the result as HTML, so entities and tags are
 * interpreted; "+1XXX-XXX-1234" gives "***-***-1234", and the %s format turns the Spanned back
 * into plain text.
 */
fun maskPhoneNumber(context: Context, number: String): String {
    return if (isNotNullOrEmpty(number)) {
        String.format(
            "%s",
            Html.fromHtml(number.replace("+1", "").replace("X", "*"))
        )
    } else context.getString(R.string.empty)
}

/**
 * The text helpers of this file, for callers that name the class.
 */
object TextHelper {

    @JvmStatic
    fun getAuthHeaderPair(): Pair<String, String?> = com.raldevan.mobile.utils.getAuthHeaderPair()

    @JvmStatic
    fun getAuthHeaders(): Pair<String, String?> = com.raldevan.mobile.utils.getAuthHeaderPair()

    @JvmStatic
    fun isOktaEnabled(): Boolean = com.raldevan.mobile.utils.isOktaEnabled()

    @JvmStatic
    fun isSixFlags(company: String?): Boolean = com.raldevan.mobile.utils.isSixFlags(company)

    @JvmStatic
    fun isWander(company: String?): Boolean = com.raldevan.mobile.utils.isWander(company)

    @JvmStatic
    fun getBrandName(company: String?): String = com.raldevan.mobile.utils.getBrandName(company)

    /** A transaction's date, in seconds since the epoch, as MM/dd/yyyy. */
    @JvmStatic
    fun formatTransactionDate(seconds: Long): String = DateUtil.formatDateSlashYearFromMillis(seconds)

    @JvmStatic
    fun formatTimestamp(timeStamp: Long, defaultValue: String = ""): String =
        com.raldevan.mobile.utils.formatTimestamp(timeStamp, defaultValue)

    /**
     * Neither formatDate nor formatTimestamp passes dateFormat, so both always use "MMMM dd, yyyy"
     * and return the same result.
     */
    @JvmStatic
    fun formatDate(timeStamp: Long, defaultValue: String = ""): String =
        com.raldevan.mobile.utils.formatTimestamp(timeStamp, defaultValue)

    @JvmStatic
    fun maskEmail(context: Context, email: String): String = com.raldevan.mobile.utils.maskEmail(context, email)

    @JvmStatic
    fun maskPhoneNumber(context: Context, number: String): String =
        com.raldevan.mobile.utils.maskPhoneNumber(context, number)

    @JvmStatic
    fun boldSubstrings(textView: TextView, vararg subStrings: String) =
        com.raldevan.mobile.utils.boldSubstrings(textView, arrayOf(*subStrings))

    @JvmStatic
    fun generateBarcodeImage(code: String, barcodeWidth: Int, barcodeHeight: Int): Bitmap? =
        code.generateBarcodeImage(barcodeWidth, barcodeHeight)

    /**
     * This and the next three methods reach the same top-level function, differing only in
     * parameter names, order and which take defaults; the other three fix bold to false or take it
     * last.
     */
    @JvmStatic
    fun applyClickableSpan(
        textView: TextView,
        str: String,
        shouldUnderline: Boolean,
        bold: Boolean = false,
        color: Int?,
        callback: (() -> Unit)? = null
    ) = com.raldevan.mobile.utils.applyClickableSpan(textView, str, shouldUnderline, bold, color, callback)

    /**
     * The link takes the given highlight colour.
     */
    @JvmStatic
    fun applyClickableSpan(
        textView: TextView,
        str: String,
        shouldUnderline: Boolean,
        highlightColor: Int?,
        callback: (() -> Unit)? = null
    ) = com.raldevan.mobile.utils.applyClickableSpan(textView, str, shouldUnderline, false, highlightColor, callback)

    /**
     * Java sees this overload as applyClickableLink; onClick comes before bold here, unlike the
     * first overload.
     */
    @JvmStatic
    @JvmName("applyClickableLink")
    fun applyClickableSpan(
        textView: TextView,
        str: String,
        underline: Boolean,
        linkColor: Int?,
        onClick: (() -> Unit)? = null,
        bold: Boolean = false
    ) = com.raldevan.mobile.utils.applyClickableSpan(textView, str, underline, bold, linkColor, onClick)

    @JvmStatic
    fun setClickableText(
        textView: TextView,
        clickableText: String,
        underline: Boolean,
        color: Int?,
        callback: (() -> Unit)? = null
    ) = com.raldevan.mobile.utils.applyClickableSpan(textView, clickableText, underline, false, color, callback)

    @JvmStatic
    fun isDigitalWalletEnabled(): Boolean = ApptimizeFlags.isFeatureFlagOn("digital_wallet")

    /**
     * A header theme that asks for dark content (text and icons) on a light background.
     */
    @JvmStatic
    fun isDarkContentTheme(theme: String?): Boolean = theme.equals("dark", ignoreCase = true)

    /**
     * A header theme that asks for light content on a dark background.
     */
    @JvmStatic
    fun isLightContentTheme(theme: String?): Boolean = theme.equals("light", ignoreCase = true)
}
