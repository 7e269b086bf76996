/*
 * Collects small Kotlin extension helpers used across the app's screens. They toggle view
 * visibility, check lifecycle and activity state, format and mask strings, decide card eligibility
 * from configuration held in ObjectCache and AppConfig, and save view screenshots to MediaStore.
 * Most helpers stand alone and accept a null receiver without acting on it. Some chain:
 * getCurrentCardAccountId relies on hasCachedCardAccount, isEligibleForWalletProvisioning relies
 * on isDatePassed and secondsToMillis, and captureViewBitmap produces a bitmap that saveScreenshot
 * can write through saveToMediaStore.
 */
@file:JvmName("UiExtensionsKt")

package com.raldevan.mobile.utils

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.apptimize.ApptimizeTestType
import com.raldevan.base.models.responses.quarivo.QuariVoConfig
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.auth.LoginResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.TransactionsResponse
import com.raldevan.mobile.phase2.base.BaseView
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import app.cache.ObjectCache
import app.config.AppConfig
import app.logging.DebugLogger

import kotlin.math.max
import kotlin.math.min

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

// extension functions
fun String?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

/**
 * True only for a single space character, so a string of two spaces or a tab gives false.
 */
fun String.isSpace(): Boolean =
    this == " "

/**
 * A null rewardsProductType compares unequal to "PNTS", so the card is not treated as a points
 * card.
 */
fun Card.isPointsCard() =
    this.rewardsProductType == "PNTS"

/**
 * Character.toChars returns two chars, a surrogate pair, for code points above 0xFFFF, so 0x1F600
 * yields a two-character string; an invalid code point throws IllegalArgumentException.
 */
fun Int.codePointToString(): String =
    String(Character.toChars(this))

fun Activity?.isActivityAlive(): Boolean =
    this != null && !this.isFinishing

inline fun <T> Collection<T>?.isNotEmptyCollection(): Boolean =
    !this.isNullOrEmpty()

inline fun <T> T?.isNotNull(): Boolean = this != null

fun String.Companion.empty(): String = ""

fun String.Companion.getEmptyString(): String = ""

/*
* @getCurrentCardAccountId returns the cached account id when one is present, else the current card account id
* */
fun getCurrentCardAccountId(): String {
    // Uses the same non-empty specificationId test as hasCachedCardAccount, so the cached id wins
    // whenever one is set.
    return if (hasCachedCardAccount())
        AppConfig.getInstance()?.specificationId ?: ""
    else CardUtils.getCurrentCardAccountId()
}

/**
 * Mutates the response in place: it reverses every card's lists and copies the verification flag
 * into AppConfig.isCompleted. A null flag leaves the config untouched.
 */
fun LoginResponse.processLoginResponse() {
    this.customerInformation?.reverseCardLists()
    this.bankAccountVerificationFeatureOn?.let {
        (AppConfig.getInstance())?.apply { isCompleted = it }
    }
}

fun TransactionsResponse.reverseTransactions() {
    // Reverses in place, so calling it twice on one response restores the original order; call it
    // once per response.
    postedActivities?.reverse()
}

fun List<Card?>.reverseCardLists() {
    // Null cards and null lists are skipped; like reverseTransactions, a second pass undoes the
    // first.
    forEach { card ->
        card?.recentTransactions?.reverse()
        card?.pendingActivities?.reverse()
        card?.pendingPayments?.reverse()
    }
}

fun String?.decodeBase64(): String {
    if (this.isNullOrEmpty()) {
        return ""
    }
    return try {
        // Base64.DEFAULT accepts padded input with line breaks, so "aGk=" decodes to "hi";
        // malformed input throws IllegalArgumentException.
        val decodedData: ByteArray = Base64.decode(this, Base64.DEFAULT)
        String(decodedData, StandardCharsets.UTF_8)
    } catch (e: Exception) {
        // On a decoding failure the result is the exception's message text, or "" when it has
        // none, not the decoded data.
        e.message ?: ""
    }
}

fun Card.isQuariVoEligible(): Boolean {
    // A missing entry, or one of another type, makes the safe cast yield null, and the method
    // returns false.
    val config = ObjectCache.getInstance()["push_provisioning_config"] as? QuariVoConfig
    // The card type is lower-cased before lookup, so the configured list must hold lower-case
    // values; a null cardType is looked up as "".
    return config?.eligibleCardTypes?.contains(cardType.orEmpty().lowercase()) == true
}

/**
 * Both checks must hold: the card type is in the configured list, and the last available date plus
 * the configured extra days lies in the past.
 */
fun Card.isEligibleForWalletProvisioning(): Boolean {
    val config = ObjectCache.getInstance()["push_provisioning_config"] as? QuariVoConfig
    val daysPostLastAvailableDate = config?.eligibleDaysPostLastAvailableDate
    val eligibleCardTypes = config?.eligibleCardTypes
    val isCardTypeEligible = eligibleCardTypes?.contains(cardType.orEmpty().lowercase()) == true

    // A card with no provisioning response or no last date counts as not passed, so the card is
    // ineligible.
    val isDatePassed = eligibleForWalletProvisionResponse?.walletProvisionLastAvailableDate?.let {
        it.isDatePassed(daysPostLastAvailableDate)
    } ?: false

    return isCardTypeEligible && isDatePassed
}

fun String?.isX5SourceCode(): Boolean {
    // A missing cache entry makes every lookup false; a null receiver also matches nothing, since
    // a String array holds no nulls.
    val sourceCodes = ObjectCache.getInstance()["x5_source_codes"] as? Array<String>
    return sourceCodes != null && sourceCodes.contains(this)
}

fun Card?.isX5SourceCode(): Boolean = this != null && sourceCode.isX5SourceCode()

fun Long.isNegativeTimestamp(): Boolean {
    return DateUtil.daysUntil(this) < 0
}

/**
 * The receiver is a timestamp in seconds. It is converted to milliseconds, shifted by postDays
 * days, and the result is true only when the current moment is strictly later.
 */
fun Long?.isDatePassed(postDays: Int?): Boolean {
    if (this == null) return false
    return try {
        // Holds the current instant. after() compares absolute instants, so the GMT zone here does
        // not change the outcome.
        val walletProvisionLastAvailableDateStamp = Calendar.getInstance(
            TimeZone.getTimeZone("GMT"), Locale.getDefault()
        )
        val walletProvisionLastAvailableDate = Calendar.getInstance()
        walletProvisionLastAvailableDate.timeInMillis = this.secondsToMillis()
        // Example: a timestamp of 1,000,000 s with postDays 3 gives a threshold of 1,000,000,000
        // ms plus three days. A null postDays adds nothing.
        postDays?.let {
            walletProvisionLastAvailableDate.add(Calendar.DATE, it)
        }
        walletProvisionLastAvailableDateStamp.after(walletProvisionLastAvailableDate)
    } catch (e: Exception) {
        false
    }
}

/**
 * Example: 90L becomes 90,000 ms.
 */
fun Long.secondsToMillis() = this * 1000

fun Context.isLargeFontScale(): Boolean {
    val fontScale = resources.configuration.fontScale
    // Exactly 1.0, the default text size, gives false; only an enlarged system font scale gives
    // true.
    return fontScale > 1f
}

fun AppCompatActivity?.openPlayStore() {
    // A null activity yields "id=null" in the URI, and the safe calls below then skip the launch.
    val uri: Uri =
        Uri.parse(StringBuilder().append("market://details?id=").append(this?.packageName).toString())
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // If no app handles the market URI, startActivity throws ActivityNotFoundException; it is
    // logged, and finish is never reached, so the activity stays open.
    try {
        this?.startActivity(goToMarket)
        this?.finish()
    } catch (e: Exception) {
        DebugLogger.logInfo(this?.localClassName, e.message)
    }
}

inline fun BaseView?.isBaseActive() = this != null && this.isViewAttached

inline fun BaseView?.isBaseInactive() = this == null || !this.isViewAttached

fun LifecycleOwner.isLifecycleResumed(): Boolean =
    lifecycle.currentState == Lifecycle.State.RESUMED

/**
 * Whether the owner is started, the state in which LiveData hands its observers their value: the
 * screens guard their LiveData observers with this.
 */
fun LifecycleOwner?.isResumed(): Boolean = this != null && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

/**
 * Delegates to isResumed, so it is already true in STARTED, unlike isLifecycleResumed, which needs
 * RESUMED.
 */
fun LifecycleOwner?.isLifecycleActive(): Boolean = isResumed()

/**
 * Added, with a view whose lifecycle is resumed.
 */
fun Fragment.isFragmentActive(): Boolean = isAdded && view != null && viewLifecycleOwner.isLifecycleResumed()

fun View?.setInvisible() {
    this?.visibility = View.INVISIBLE
}

fun View?.setVisibleOrInvisibleWhen(condition: () -> Boolean) {
    // With a null view the safe-call assignment is skipped and the condition lambda is never
    // invoked.
    this?.visibility = when(condition.invoke()) {
        true -> View.VISIBLE
        else -> View.INVISIBLE
    }
}

fun View?.setGone() {
    this?.visibility = View.GONE
}

fun View?.setVisibleOrGoneWhen(condition: () -> Boolean) {
    this?.visibility = when(condition.invoke()) {
        true -> View.VISIBLE
        else -> View.GONE
    }
}

/**
 * Behaves the same as setVisibleOrGoneWhen: false hides with GONE, not INVISIBLE.
 */
fun View?.setVisibleWhen(condition: () -> Boolean) {
    this?.visibility = when(condition.invoke()) {
        true -> View.VISIBLE
        else -> View.GONE
    }
}

fun View?.setVisible() {
    this?.visibility = View.VISIBLE
}

/*
* @setVisibilityByFlag sets the visibility dependent on flag
* */
internal fun View?.setVisibilityByFlag(flag: Boolean) {
    if (flag) {
        this?.setVisible()
    } else {
        this?.setGone()
    }
}

/**
 * The lambda is evaluated before the call, even when the view is null.
 */
internal fun View?.setVisibilityByFlag(flag: () -> Boolean) = setVisibilityByFlag(flag())

// view extension functions
internal fun View?.applyVisibilityValue(visibility: Int) {
    // Only VISIBLE shows the view; INVISIBLE, like any other value, is turned into GONE.
    if (visibility == View.VISIBLE) setVisible() else setGone()
}

/**
 * A null view counts as neither visible nor gone; an INVISIBLE view makes both isVisible and
 * isGone false.
 */
internal fun View?.isVisible(): Boolean = this != null && visibility == View.VISIBLE

internal val View?.isGone: Boolean
    get() = this != null && visibility == View.GONE

fun Context.isConnected(): Boolean {
    return hasActiveNetwork(this)
}

private fun hasActiveNetwork(context: Context): Boolean {
    val cm = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager
    val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
    // With no active network, the capabilities are null and the result is false. Only cellular or
    // Wi-Fi transports count, so an Ethernet-only network gives false, and internet reachability
    // (NET_CAPABILITY_VALIDATED) is not checked.
    return networkCapabilities != null &&
            (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
}

/*
* maximumFractionDigits 2 limits the output to two decimal places
* */
@Suppress("SpellCheckingInspection")
fun Double?.formatCurrency(): String {
    val decimalFormat =
        NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat
    decimalFormat.negativePrefix = "-$"
    decimalFormat.negativeSuffix = ""
    decimalFormat.maximumFractionDigits = 2
    // A null amount, or a caught exception, leaves a single space, not an empty string.
    var currencyFormat = " "
    try {
        currencyFormat = if (this != null) decimalFormat.format(this) else " "
    } catch (ignored: NumberFormatException) {
    } catch (e: NullPointerException) {
    }
    return currencyFormat
}

// Serializes the object with Gson and wraps it as a JSON request body
fun Any.toJsonRequestBody(): RequestBody {
    // Gson output is re-parsed by JSONObject, so the receiver must serialize to a JSON object; a
    // list or a bare value makes JSONObject throw JSONException.
    val json = JSONObject(Gson().toJson(this)).toString()
    return json.toRequestBody("application/json".toMediaTypeOrNull())
}

// activity extension functions
@Suppress("SpellCheckingInspection")
fun AppCompatActivity.disableScreenshots(){
    // FLAG_SECURE blocks screenshots and screen recording of this window and blanks its preview in
    // the recent-apps list.
    window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
}

// string extension functions
internal fun getDefaultCardImageRes(cardName: String?): Int {
    // A null or empty name returns 0, meaning no drawable. "visa" in any letter case picks the
    // Visa image, and any other name, such as "Amex", falls to the Mastercard image.
    if (cardName.isNullOrEmpty()) return 0
    return if ("Visa".equals(cardName, ignoreCase = true)) R.drawable.card_default_blue_visa
    else R.drawable.card_default_blue_master
}

@Suppress("SpellCheckingInspection")
internal fun String?.removeSlashes(): String = this?.replace("/", "").orEmpty()

internal fun String?.removeLeadingSlash(): String {
    // Only one leading slash is removed, so "//a" becomes "/a"; null becomes "".
    return if (isNotNullOrEmpty() && this != null && startsWith("/")) removePrefix("/") else this ?: ""
}

internal fun String.removeSpaces(): String = replace(" ", "")

// Lower-cases the text, capitalises the first letter of each word and trims the result
fun String?.toTitleCase(): String {
    if (this.isNullOrEmpty()) return ""
    // Lower-casing with Locale.ENGLISH keeps results independent of the device locale, such as
    // Turkish dotted and dotless i.
    val words = lowercase(Locale.ENGLISH).split(" ").toTypedArray()
    val sb = StringBuilder()
    for (word in words) {
        // Runs of spaces produce empty split pieces, which are skipped, so "hELLO  wORLD" becomes
        // "Hello World"; trim drops the trailing space.
        if (word.isNotEmpty()) {
            sb.append(Character.toUpperCase(word[0]))
            sb.append(word.substring(1))
            sb.append(" ")
        }
    }
    return sb.toString().trim { it <= ' ' }
}

// At least 8 characters with a digit, an upper-case and a lower-case letter
fun String.isValidPassword(): Boolean {
    // Example: "Passw0rd" passes all four checks, while "password1" fails for want of an
    // upper-case letter. isDigit and isLetter accept non-ASCII digits and letters too.
    if (length < 8) return false
    if (firstOrNull { it.isDigit() } == null) return false
    if (filter { it.isLetter() }.firstOrNull { it.isUpperCase() } == null) return false
    return filter { it.isLetter() }.firstOrNull { it.isLowerCase() } != null
}

internal fun OpenSansTextView?.setLinkMessage(message: CharSequence) {
    if (this != null) {
        // LinkMovementMethod makes ClickableSpans respond to taps, and the SPANNABLE buffer keeps
        // those spans on the text.
        movementMethod = LinkMovementMethod.getInstance()
        setText(message, TextView.BufferType.SPANNABLE)
    }
}

internal fun AppCompatTextView?.setLinkText(message: CharSequence) {
    this?.movementMethod = LinkMovementMethod.getInstance()
    this?.setText(message, TextView.BufferType.SPANNABLE)
}

// textinputlayout extension functions
internal fun TextInputLayout.appendRequiredMarker() {
    // Each call appends another asterisk, so it should run once per layout.
    hint = "${hint}*"
}

internal fun String?.stripPhoneFormatting(): String {
    if (this.isNullOrEmpty()) return ""

    // Strips spaces, periods, en dashes and hyphens, so "12-34.56 78" becomes "12345678";
    // parentheses are kept.
    val regex = Regex("[ .–-]")
    return this.replace(regex, "")
}

internal fun Context.dialNumber(number: String) {
    // ACTION_DIAL only pre-fills the dialer and needs no call permission. startActivity throws
    // ActivityNotFoundException when no dialer exists.
    val callIntent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:" + number.stripPhoneFormatting())
    }

    startActivity(callIntent)
}

// fragment extension functions
internal fun Fragment.getRootView() = view?.rootView

fun BottomSheetBehavior<View>.isSheetCollapsed() = state == BottomSheetBehavior.STATE_COLLAPSED

fun BottomSheetBehavior<View>.isSheetExpanded() = state == BottomSheetBehavior.STATE_EXPANDED

fun BottomSheetBehavior<View>.setSheetExpanded() { state = BottomSheetBehavior.STATE_EXPANDED }

fun BottomSheetBehavior<View>.setSheetCollapsed() { state = BottomSheetBehavior.STATE_COLLAPSED }

internal fun Fragment.isKeyboardVisible(): Boolean {
    val r = Rect()
    getRootView()?.getWindowVisibleDisplayFrame(r)
    val screenHeight = getRootView()?.height ?: 0
    // Example: a root height of 2000 px and a visible bottom of 1300 px give a 700 px difference,
    // which is 35%, above the 30% threshold. With no root view both values are 0, so the ratio is
    // NaN and the check is false.
    val heightDiff = (screenHeight - r.bottom).toFloat()
    val ratio = heightDiff / screenHeight.toFloat() * 100
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    return imm.isActive && imm.isAcceptingText && ratio >= 30f
}

fun Fragment.addOnBackPressedAction(action: () -> Unit){
    // The callback is bound to viewLifecycleOwner, so it is removed when the fragment's view is
    // destroyed; call this only once the view exists. It is enabled, so it takes every back press,
    // and default navigation runs only if the action triggers it.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed(){
            action()
        }
    })
}

fun EditText.clearText() {
    setText("")
}

internal fun Context.loadZoomInAnimation(): Animation {
    return AnimationUtils.loadAnimation(this.applicationContext, R.anim.text_zoom_in)
}

/**
 * True only when AppConfig exists and its specificationId is non-empty.
 */
internal fun hasCachedCardAccount(): Boolean = AppConfig.getInstance()?.specificationId.isNotNullOrEmpty()

internal fun Context.getColorCompat(@ColorRes color: Int): Int {
    return ContextCompat.getColor(this, color)
}

internal fun Context.loadDrawable(@DrawableRes drawable: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawable)
}

fun getAppDrawable(app: Application, @DrawableRes drawable: Int): Drawable? {
    return ContextCompat.getDrawable(app, drawable)
}

fun Application.getIntegerRes(id: Int): Int {
    return resources.getInteger(id)
}

fun TextPaint.styleLinkPaint(context: Context){
    isUnderlineText = false
    color = ContextCompat.getColor(context,R.color.colorPrimaryNew)
    typeface = FontManager.getInstance().getCachedTypeface(
        context,
        "fonts/OpenSans-Semibold.ttf"
    )
}

/**
 * This assumes lower <= upper; otherwise it returns lower. Example: 5.0.clampDouble(0.0, 3.0) is
 * 3.0.
 */
fun Double.clampDouble(lower: Double, upper: Double) = max(lower, min(this, upper))

/**
 * The defaults leave the value unchanged, and 15.clampInt(upper = 10) gives 10. When lower exceeds
 * upper, the result is lower.
 */
fun Int.clampInt(lower: Int = Int.MIN_VALUE, upper: Int = Int.MAX_VALUE) = max(lower, min(this, upper))

fun Activity?.handleEnterKey(event: KeyEvent?): Boolean {
    // Only the key-down event is handled, so the matching key-up returns false and is not
    // consumed.
    if (event == null || event.action != KeyEvent.ACTION_DOWN) {
        return false
    }

    if(event.keyCode == KeyEvent.KEYCODE_ENTER) {
        hideKeyboard()
        return true
    }
    return false
}

// custom edittext extension functions
fun CustomEditText.getTextString(): String {
    return text.toString()
}

internal fun CustomTextInputLayout.clearError() {
    // Clearing the message and turning off the error state together removes the error line and its
    // reserved space.
    error = null
    isErrorEnabled = false
}

fun CustomTextInputLayout.showError(errorMessage: String){
    error = errorMessage
    isErrorEnabled = false
}

fun Bitmap.saveScreenshot(
    requireContext: Context,
    filename: String,
    ScreenShootFolderPath: String,
    permissionListener: () -> Boolean
): Uri? {
    val contentResolver = requireContext.contentResolver
    // Only the context's content resolver is used here; the actual write happens in
    // saveToMediaStore.
    return saveToMediaStore(filename, ScreenShootFolderPath, contentResolver)
}

private fun Bitmap.saveToMediaStore(fileName: String, subFolder: String, resolver: ContentResolver): Uri? {
    val values = ContentValues()
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
    // The subfolder is appended directly to the Pictures directory, so it needs its own leading
    // separator: "/Receipts" gives "Pictures/Receipts".
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + subFolder)
    // IS_PENDING set to 1 hides the half-written entry from other apps until it is cleared below.
    values.put(MediaStore.MediaColumns.IS_PENDING, 1)

    // RELATIVE_PATH and IS_PENDING are introduced in API 29.

    val uri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    // If insert returns null, no stream is opened, nothing is written, and null is returned.
    val stream: OutputStream? = uri?.let { resolver.openOutputStream(it) }
    // PNG compression is lossless, so the quality value 100 has no effect.
    stream?.use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    stream?.flush()
    stream?.close()
    values.clear()
    // The values are cleared first, so the update changes only IS_PENDING to 0, which publishes
    // the finished image.
    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
    uri?.let { resolver.update(it, values, null, null) }

    return uri
}

// Disables the view for 700 ms after each click
internal fun View.setOnSingleClickListener(action: (View) -> Unit) {
    // The view stops accepting clicks while the action runs and for 700 ms afterwards, so a second
    // tap 200 ms after the first is ignored.
    setOnClickListener { v ->
        isClickable = false
        action.invoke(v)
        postDelayed({ isClickable = true }, 700)
    }
}

internal fun Context.dpToPx(dp: Int): Int {
    // The result is truncated, not rounded: 10 dp at density 2.75 is 27.5, which becomes 27 px.
    return (dp.toFloat() * this.resources.displayMetrics.density).toInt()
}

internal fun View.setViewEnabled(isEnabled: Boolean) {
    // Setting enabled, activated and clickable together keeps the state drawables and touch
    // handling consistent.
    this.isEnabled = isEnabled
    this.isActivated = isEnabled
    this.isClickable = isEnabled
}

internal fun Context.showAmountOptionInfoSheet() {
    // Each call builds a new dialog. The done button, a touch outside the sheet, or a swipe down
    // (the sheet is hideable) dismisses it.
    val bottomSheetDialog = BottomSheetDialog(this)
    val sheetView = View.inflate(this, R.layout.bottom_sheet_amount_option_info, null)
    val doneBtn = sheetView.findViewById<OpenSansTextView>(R.id.tvDoneBtn)
    doneBtn.setOnClickListener {
        bottomSheetDialog.dismiss()
    }
    bottomSheetDialog.apply {
        setCanceledOnTouchOutside(true)
        behavior.isHideable = true
        setContentView(sheetView)
    }
    bottomSheetDialog.show()
}

internal fun View.setOnClickAction(action: (View?) -> Unit){
    setOnClickListener(
        object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View) {
                // The action runs from DebouncedClickListener's onDebouncedClick, not from onClick
                // directly.
                action.invoke(v)
            }
        }
    )
}

internal fun Context.getAppLabel(): String {
    val appInfo = applicationInfo
    val appStringName = appInfo.labelRes
    // A labelRes of 0 means the label has no string resource, so the literal nonLocalizedLabel is
    // used instead.
    return when (appStringName) {
        0 -> appInfo.nonLocalizedLabel.toString()
        else -> getString(appStringName)
    }
}

fun ApptimizeTestType.toTestTypeCode(): String {
    // Three test types share the code "AB"; any type not listed maps to "XX".
    return when (this) {
        ApptimizeTestType.FEATURE_FLAG -> "FF"
        ApptimizeTestType.CODE_BLOCK,
        ApptimizeTestType.DYNAMIC_VARIABLES,
        ApptimizeTestType.VISUAL -> "AB"
        ApptimizeTestType.FEATURE_VARIABLES -> "FV"
        else -> "XX"
    }
}

fun ShimmerFrameLayout.applyShimmer(shimmer: Shimmer) {
    setShimmer(shimmer)
    // showShimmer(false) shows the shimmer overlay without animating, and startShimmer then starts
    // the animation.
    showShimmer(false)
    startShimmer()
}

fun ShimmerFrameLayout.clearShimmer() {
    setShimmer(null)
    stopShimmer()
}

// Scrolls smoothly to the position, snapping it to the given side of the list
fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        // Milliseconds per pixel scale inversely with density: at 440 dpi, 100/440 is about 0.23
        // ms, so 1000 px scrolls in about 230 ms. Without display metrics the speed falls back to
        // 25 ms per pixel.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float =
            displayMetrics?.let { 100f / it.densityDpi } ?: 25f

        // The same snap mode applies on both axes, so SNAP_TO_START aligns the item's start edge
        // and SNAP_TO_END its end edge.
        override fun getHorizontalSnapPreference(): Int = snapMode

        override fun getVerticalSnapPreference(): Int = snapMode
    }
    smoothScroller.targetPosition = position
    // Without a layout manager the scroll is silently skipped.
    layoutManager?.startSmoothScroll(smoothScroller)
}

// The label of an e-mail address: the address masked
fun formatEmailLabel(email: String): String = email.maskEmail()

// The label of a mobile number: all but its last four digits masked
fun formatMobileAddressLabel(mobileAddress: String): String = mobileAddress.maskCardNumber()

// Masks all but the last four digits
fun String.maskCardNumber(): String{
    // The last four characters are kept whatever they are, so "5551234567" becomes "(•••) ••• -
    // 4567"; strings shorter than four characters come back unchanged.
    if (this.isNotNullOrEmpty() && length >= 4) {
        val lastFourDigits: String = substring(length - 4)
        return String.format("%s%s", "(\u2022\u2022\u2022) \u2022\u2022\u2022 - ", lastFourDigits)
    }
    return this
}

// Keeps the first character and the last one before '@', masking the rest of the local part
fun String.maskEmail(): String{
    val end = indexOf('@')
    val maskedString = String.empty()

    // With no '@', or '@' as the first character, the result is the empty string.
    if (this.isNotNullOrEmpty() && indexOf('@') > 0) {
        if (end > 2) {
            val first = substring(0, 1)
            val mask = "\u2022".repeat(end - 2)
            val last = substring(end - 1)
            return (first + mask + last)
        } else {
            val mask = "\u2022".repeat(end)
            val last = substring(end)
            return (mask + last)
        }
    }
    return maskedString
}

/**
 * Capture ScreenShot of the view
 */
fun View.captureViewBitmap(context: Context, toolbar: View): Bitmap {
    // Sets the background colour on the view itself so transparent areas are not blank in the
    // bitmap; the colour stays on the view after the capture.
    setBackgroundColor(ContextCompat.getColor(context, R.color.default_background_color_f5))
    val totalHeight = height + toolbar.height
    // createBitmap throws when width or total height is 0, so the view must already be laid out.
    // The toolbar is drawn at this view's width, so any wider part is cut off.
    val bitmap =
        Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    toolbar.draw(canvas)
    // Shifting the canvas by the toolbar's height draws the view directly below the toolbar in one
    // image.
    canvas.translate(0f, toolbar.height.toFloat())
    draw(canvas)
    return bitmap
}

fun AppCompatActivity.addFragmentIfNotSaved(fragmentId: Int, nextFragment: Fragment) =
    FragmentHelper.addFragmentIfNotSaved(this, fragmentId, nextFragment)

fun AppCompatActivity.findFragmentById(fragmentId: Int): Fragment? =
    FragmentHelper.findFragmentById2(this, fragmentId)

fun Activity?.hideKeyboard() = AppUtils.hideKeyboard(this)
