package com.raldevan.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.apptimize.Apptimize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.views.OpenSansTextView;

import app.cache.ObjectCache;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import account.dashboard.AccountsDashboardTiles;


import links.ClickableLink;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

  private static final DecimalFormat currencyFormat =
      (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
  private static final DecimalFormat plainCurrencyFormat =
      (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
  private static final String currencySymbol = currencyFormat.getCurrency().getSymbol();
  private static final String logTag = AppUtils.class.getSimpleName();
  private static final Character dashChar = '-';
  private static final Character asteriskChar = '*';
  private static int screenWidth = 0;
  private static int screenHeight = 0;
  private static Character currentChar;

  static {
    // Negative amounts are written as "-$5.00" whatever negative pattern the runtime's US currency
    // format has by default, and at most two fraction digits are shown.
    currencyFormat.setNegativePrefix("-$");
    currencyFormat.setNegativeSuffix("");
    currencyFormat.setMaximumFractionDigits(2);
  }

  protected AppUtils() {}

  /**
   * Masks a number with bullets so that only its last four characters stay visible. Otherwise
   * use com.raldevan.mobile.utils.AppUtils.getLastFourOrEmpty();
   *
   * @param accountNumber A bank account or other number
   * @return Thirteen bullets followed by the last four characters of the number. If the input is
   * shorter than four characters, four bullets are returned.
   */
  @NonNull
  public static String maskAccountNumber(final String accountNumber) {
    if (TextUtils.isEmpty(accountNumber)) {
      return "";
    }

    final StringBuilder stringBuilder = new StringBuilder(accountNumber.length());

    // Numbers shorter than four characters get four bullets and expose nothing.
    if (accountNumber.length() < 4) {
      for (int i = 0; i < 4; i++) {
        stringBuilder.append("•");
      }
      return stringBuilder.toString();
    }

    for (int bulletIndex = 0; bulletIndex < 13; bulletIndex++) {
      stringBuilder.append("•");
    }

    // The output always has thirteen bullets regardless of length, so "123456789" gives thirteen
    // bullets and then "6789".
    stringBuilder.append(
        accountNumber,
        accountNumber.length() - 4,
        accountNumber.length());

    return stringBuilder.toString();
  }

  public static void showToast(final Context context, final String message) {
    if (context == null) {
      return;
    }
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  public static void showKeyboard(final Activity activity, final View view) {
    if (activity == null || view == null) {
      return;
    }

    final InputMethodManager imm =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

    if (imm != null) {
      imm.showSoftInput(view, 0);
    }
  }

  public static void hideKeyboard(Activity activity) {
    if (null == activity) {
      return;
    }

    // Without a focused view there is no window token to pass, so the keyboard is left as it is.
    final View view = activity.getCurrentFocus();
    if (view == null) {
      return;
    }
    final InputMethodManager imm =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void disableAutofill(final Activity activity) {
    if (activity == null) {
      return;
    }
    // This excludes the whole window tree from autofill, not just the decor view; the call is
    // available from API 26.
    activity
        .getWindow()
        .getDecorView()
        .setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
  }

  public static CharSequence parseHtml(String text) {
    return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
  }

  public static Spanned parseHtmlSpanned(String htmlText) {
    return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
  }

  public static String decodeBase64(String encodedImage) {
    if (TextUtils.isEmpty(encodedImage)) {
      return "";
    }
    byte[] data = Base64.decode(encodedImage, Base64.DEFAULT);
    // The decoded bytes are read as UTF-8 text. Malformed Base64 makes Base64.decode throw
    // IllegalArgumentException.
    return new String(data, StandardCharsets.UTF_8);
  }

  /**
   * Validates the provided email address to check if the user has inputted a valid email address.
   *
   * @param email email address entered by the user.
   *
   * @return true, if the email is in a valid format and contains a domain. Field is not empty.
   */
  public static boolean isValidEmail(CharSequence email) {
    return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  /**
   * Masks an email address, keeping its first character and the part starting one character
   * before the '@'.
   *
   * @param context Context
   * @param email Email address to be masked
   * @return Masked email, or the empty string resource if the address has no '@' after the first
   * character
   */
  public static String maskEmail(Context context, String email) {
    if (!TextUtils.isEmpty(email) && email.indexOf('@') >= 1) {
      return String.format("%s%s%s", Character.valueOf(email.charAt(0)), "*******",
          email.substring(email.indexOf('@') - 1));
    }
    return context.getString(R.string.empty);
  }

  /**
   * Masks a phone number so that only its last four digits stay visible.
   *
   * @param context Context
   * @param phoneNumber Phone number to be masked
   * @return Masked phone number, or the empty string resource if it has fewer than four characters
   */
  public static String maskPhoneNumber(Context context, String phoneNumber) {
    if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 4) {
      // "5551234567" becomes "(***) *** - 4567".
      return String.format("%s%s", "(***) *** - ", phoneNumber.substring(phoneNumber.length() - 4));
    }
    return context.getString(R.string.empty);
  }

  /**
   * Return the formatted title followed by subtitle.
   * @param title Title to be displayed.
   * @param subTitle Subtitle to be displayed.
   * @return String. Paragraph with title followed by subtitle.
   */
  public static String formatTitleAndBody(String title, String subTitle) {
    title = Objects.isNull(title) ? "" : title;
    subTitle = Objects.isNull(subTitle) ? "" : subTitle;
    // "%n" inserts the line separator, and toTitleCase capitalizes after '\n', so the subtitle
    // starts upper-case too. Every other letter is lower-cased, so "ATM fee" becomes "Atm Fee".
    // Two null parts leave only the separator, which trims to nothing and returns "".
    return toTitleCase(String.format("%s%n%s", title, subTitle));
  }

  /**
   * Joins a prefix and two title cased parts into a sentence ending with a period.
   */
  public static String formatTitleCaseSentence(String prefix, String first, String second) {
    return String.format("%s %s %s.", prefix, toTitleCase(first), toTitleCase(second));
  }

  /**
   * Converts the string to Title case
   *
   * @param string string value to be converted.
   * @return string in the title case.
   */
  public static String toTitleCase(String string) {
    if (string == null || string.trim().length() <= 0) {
      return "";
    }
    int stringLength = string.length();
    StringBuilder toTitleCaseBuilder = new StringBuilder();
    for (int i = 0; i < stringLength; i++) {
      char characterAtIndex = string.charAt(i);
      if (i == 0) {
        if (Character.isLowerCase(characterAtIndex)) {
          characterAtIndex = Character.toUpperCase(characterAtIndex);
        }
        toTitleCaseBuilder.append(characterAtIndex);
      } else {
        char characterAtPrevIndex = string.charAt(i - 1);
        // Only space characters and '\n' start a new word; a tab or hyphen does not, so "e-mail"
        // becomes "E-mail".
        if (Character.isSpaceChar(characterAtPrevIndex) || characterAtPrevIndex == '\n') {
          characterAtPrevIndex = Character.toUpperCase(characterAtIndex);
          toTitleCaseBuilder.append(characterAtPrevIndex);
        } else {
          toTitleCaseBuilder.append(Character.toLowerCase(characterAtIndex));
        }
      }
    }
    return toTitleCaseBuilder.toString();
  }

  /**
   * Create subscript in the String.
   * Example: 'sample' + Trademark
   * @param content The content to be parsed.
   * @param context Current activity context.
   * @return final string where R symbol is converted to trademark symbol.
   */
  public static SpannableStringBuilder buildTrademarkText(String content, Context context) {
    if (context == null || TextUtils.isEmpty(content)) {
      return SpannableStringBuilder.valueOf("");
    }
    SpannableStringBuilder spanTxt = new SpannableStringBuilder("");
    try {
      final String sup = "&#174";
      final String supHtml = "<sup><small>&#174</small></sup>";
      Pattern p = Pattern.compile(sup);
      Matcher m = p.matcher(content);
      int count = 0;
      // Matches are counted first because String.split drops trailing empty parts. "Brand&#174"
      // splits into just ["Brand"], and the count still lets the superscript follow it. A leading
      // marker yields an empty first part, so "&#174X" gives the superscript and then "X".
      while (m.find()) {
        count++;
      }
      if (count > 0) {
        String[] part = content.split(sup);
        for (int j = 0; j < part.length; j++) {
          appendHtml(context, spanTxt, part[j]);
          if (j < count) {
            appendHtml(context, spanTxt, supHtml);
          }
        }
      } else {
        appendHtml(context, spanTxt, content);
      }
    } catch (Exception e) {
      DebugLogger.logInfo(logTag, e.getMessage());
    }
    return spanTxt;
  }

  /**
   * Returns the last four characters of the given account, or an empty string if it is empty.
   *
   * @param ctx     Application context
   * @param account Account number
   * @return last four characters of the account
   */
  public static String getAccountLast4(Context ctx, String account) {
    return getLastFourDigitsOrEmpty(account);
  }

  public static String getLastFour(String number) {
    return getLastFourDigitsOrEmpty(number);
  }

  public static String formatAccountLabel(String label, long accountNumber) {
    if (TextUtils.isEmpty(label)) {
      return "";
    }
    // The number comes from a long, so leading zeros are lost: 123456789 gives the label plus
    // "6789". An empty label returns "" even when a number is given.
    return String.format("%s %s", label, getLastFourChars(String.valueOf(accountNumber)));
  }

  public static String formatLabelWithLastFour(String label, String number) {
    if (TextUtils.isEmpty(label)) {
      return "";
    }
    // An empty number leaves the label followed by a trailing space.
    return String.format("%s %s", label, getLastFourOrEmpty(number));
  }

  public static String formatNameWithLastFour(String name, String number) {
    if (TextUtils.isEmpty(name)) {
      return "";
    }
    return String.format("%s %s", name, getLastFourOrEmpty(number));
  }

  public static String formatTypeWithLastFour(String type, String number) {
    if (TextUtils.isEmpty(type)) {
      return "";
    }
    return String.format("%s %s", type, getLastFourOrEmpty(number));
  }

  /**
   * Builds the bank account verification guidance, replacing the account placeholder with the
   * account name and the last four digits of its number.
   */
  public static String buildBankVerificationGuidance(Context context, String accountName, long accountNumber) {
    String accountLabel = formatAccountLabel(accountName, accountNumber);
    String placeholder = context.getString(R.string.account_name_number);
    // Only parts 1 and 3 have the placeholder replaced, and the five resource strings are joined
    // with no separators.
    return context.getString(R.string.bank_account_verification_guidance_0)
        + context.getString(R.string.bank_account_verification_guidance_1)
            .replace(placeholder, accountLabel)
        + context.getString(R.string.bank_account_verification_guidance_2)
        + context.getString(R.string.bank_account_verification_guidance_3)
            .replace(placeholder, accountLabel)
        + context.getString(R.string.bank_account_verification_guidance_4);
  }

  /**
   * Formats amount with a '$' prefix.<br>
   * Example: Formats 440 to $440. <br>
   *
   * @param amount Amount to be formatted
   * @return amount with a '$' prefix, or '$' if the amount is null.
   */
  public static String formatDollarAmount(Integer amount) {
    if (amount == null) {
      return "$";
    }
    String mSymbol = "$";
    return String.format("%s%s", mSymbol, amount);
  }

  /**
   * Formats amount with a '$' prefix.<br>
   * Example: Formats 450 to $450<br>
   *
   * @param minimumPaymentDue Amount to be formatted
   * @return formatted amount
   */
  public static String formatPlainDollars(Integer minimumPaymentDue) {
    return String.format(Locale.getDefault(), "%s%d", "$", minimumPaymentDue);
  }

  /**
   * Makes sure the amount text starts with a '$' sign.
   *
   * @param editable Entered amount
   * @return true if the text already started with '$'
   */
  public static boolean ensureDollarPrefix(Editable editable) {
    if (editable.length() == 0) {
      // This returns false whenever the text was changed, and true only when it already started
      // with '$' and was left alone.
      editable.insert(0, "$");
      return false;
    }
    if (!editable.toString().startsWith("$")) {
      editable.delete(editable.length() - 1, editable.length());
      return false;
    }
    return true;
  }

  public static void formatCardNumber(Editable editable, final String cardType) {
    if (editable.length() > 0) {
      // A trailing separator is removed first; the group formatters then rebuild separators only
      // in front of existing digits. Card types are matched as literal strings, so cardType must
      // be non-null, and any other type leaves the digits ungrouped.
      if (' ' == (editable.charAt(editable.length() - 1))) {
        editable.delete(editable.length() - 1, editable.length());
      }
      if (cardType.equals("CARD_TYPE_VISA")
          || cardType.equals("CARD_TYPE_MASTERCARD")
          || cardType.equals("CARD_TYPE_INVALID")) {
        formatCardGroups4(editable);
      } else if (cardType.equals("CARD_TYPE_AMERICAN_EXPRESS")) {
        formatAmexNumber(editable);
      }
    }
  }

  public static void formatExpiryDate(Editable editable) {
    // At lengths 3 and 6 a trailing '/' is removed, so backspacing onto "12/" leaves "12".
    if (editable.length() > 0 && editable.length() % 3 == 0) {
      final char charAt = editable.charAt(editable.length() - 1);
      if ('/' == (charAt)) {
        editable.delete(editable.length() - 1, editable.length());
      }
    }
    // When the third character is a digit, a '/' goes in front of it, so "123" becomes "12/3".
    if (editable.length() == 3
        && Character.isDigit(editable.charAt(editable.length() - 1))
        && TextUtils.split(editable.toString(), String.valueOf('/')).length <= 3) {
      editable.insert(editable.length() - 1, String.valueOf('/'));
    }
  }

  /**
   * Returns the month part of an expiry date written as month/year.
   */
  @NonNull
  static Integer getExpiryMonth(String expiryDate) {
    // The first '/'-delimited token is the month, so "04/27" gives 4. A non-numeric month throws
    // NumberFormatException.
    return Integer.valueOf(new StringTokenizer(expiryDate).nextToken(String.valueOf('/')));
  }

  /**
   * Returns the year part of an expiry date written as month/year, or 0 if there is none.
   */
  @NonNull
  static Integer getExpiryYear(String expiryDate) {
    StringTokenizer tokenizer = new StringTokenizer(expiryDate);
    // The year is returned as written, so "04/27" gives 27, not a four-digit year. "04" alone
    // gives 0.
    tokenizer.nextToken(String.valueOf('/'));
    if (tokenizer.hasMoreTokens()) {
      return Integer.valueOf(tokenizer.nextToken());
    }
    return 0;
  }

  public static void formatSsn(Editable editable) {
    try {
      if (editable.length() > 0) {
        // A trailing dash is removed first, so "123-" becomes "123"; dashes are only re-added in
        // front of a following character.
        if (Character.valueOf(editable.charAt(editable.length() - 1)).equals(dashChar)) {
          editable.delete(editable.length() - 1, editable.length());
        }
        formatSsnDashes(editable);
      }
    } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
      DebugLogger.logInfo(logTag, indexOutOfBoundsException.getMessage());
    }
  }

  public static String getLastFourDigits(final String number) {
    if (TextUtils.isEmpty(number)) {
      return "";
    }
    // Strings of four characters or fewer come back whole.
    return number.length() > 4 ? number.substring(number.length() - 4) : number;
  }

  public static String getLastFourDigitsOrEmpty(final String number) {
    return TextUtils.isEmpty(number) ? "" : getLastFourDigits(number);
  }

  public static int getScreenWidth(final Context context) {
    // The size is computed once and cached in static fields, so later calls return it unchanged
    // even after a rotation. A missing window manager leaves zeros, and the next call tries again.
    if (screenWidth <= 0) {
      loadScreenMetrics(context);
    }
    return screenWidth;
  }

  /**
   * Returns device screen height in pixels.
   *
   * @param context Context
   * @return Screen height
   */
  public static int getScreenHeight(final Context context) {
    if (screenHeight <= 0) {
      loadScreenMetrics(context);
    }
    return screenHeight;
  }

  /**
   * Returns the height of the part of the screen below the visible window frame, such as the
   * area covered by the soft keyboard.
   */
  public static int getKeyboardHeight(Activity activity) {
    if (activity == null) {
      return 0;
    }
    Rect visibleFrame = new Rect();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
      return 0;
    }
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // The result is the part of the display below the visible frame: a 2340 px display with a
    // frame ending at 1500 gives 840.
    return displayMetrics.heightPixels - visibleFrame.bottom;
  }

  @NonNull
  public static int getDisplayHeight(Activity activity) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.heightPixels;
  }

  public static int getColorValue(final Context context, final int colorCode) {
    return ContextCompat.getColor(context, colorCode);
  }

  /**
   * Formats given number with whole comma separation. e.g. 2.25 to 2 and 3000 to 3,000
   *
   * @param amount Amount which needs formatting
   *
   * @return formatted value of an amount
   */
  @NonNull
  public static String formatWholeCurrency(double amount) {
    // 3000 gives "3,000" and 2.25 gives "2". Halves round to the even neighbour, so 2.5 gives "2"
    // and 3.5 gives "4". Zero returns early as "$0.00".
    if (amount == 0) {
      return "$0.00";
    }
    final DecimalFormat formatter = new DecimalFormat("###,###");
    return formatter.format(amount);
  }

  /**
   * Strips spaces and dashes from passed string.
   *
   * @param ssn Passed string
   * @return String after replacing spaces and dashes.
   */
  @NonNull
  public static String stripSpacesAndDashes(@Nullable String ssn) {
    if (ssn == null) {
      return "";
    }
    return ssn.replaceAll("[ -]", "");
  }

  /**
   * Formats given number with a '$' prefix and two decimals.
   *
   * @param amount Amount which needs formatting
   *
   * @return formatted currency value of an amount
   */
  @NonNull
  public static String formatCurrency(double amount) {
    // %.2f rounds half up, and Locale.US fixes the decimal point, so 1234.5 gives "$1234.50" and
    // -3 gives "$-3.00". The comparison with zero also catches -0.0.
    if (amount == 0) {
      return "$0.00";
    }
    final String currencyFormat = "%s%.2f";
    return String.format(Locale.US, currencyFormat, "$", amount);
  }

  /**
   * Formats given number with comma separation. e.g. 2000 to 2,000
   *
   * @param amount Amount which needs formatting
   *
   * @return formatted currency value of an amount
   */
  @NonNull public static String formatCurrencyWithCommas(double amount) {
    // 2000 gives "$2,000.00".
    if (amount == 0) {
      return "$0.00";
    }
    final String currencyFormat = "%s%,.2f";
    return String.format(Locale.US, currencyFormat, "$", amount);
  }

  /**
   * Returns a drawable that resembles the back (left arrow) presented at the upper left corner of
   * the dialogs
   *
   * @param context Context
   * @return Arrow drawable
   */
  public static Drawable getBackArrowDrawable(final Context context) {
    if (context != null) {
      return ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_white_24dp);
    } else {
      throw new IllegalArgumentException("Context is null");
    }
  }

  /**
   * Method to get screen properties from the Display object.
   */
  private static void loadScreenMetrics(final Context context) {
    final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    DisplayMetrics displayMetrics = new DisplayMetrics();

    if (windowManager != null) {
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    screenHeight = displayMetrics.heightPixels;
    screenWidth = displayMetrics.widthPixels;
  }

  /**
   * Disables state saving of views in activity
   */
  public static void disableStateSaving(View view) {
    if (view != null) {
      view.setSaveFromParentEnabled(false);
      view.setSaveEnabled(true);
    }
  }

  public static String formatWithPattern(String number, String pattern) {
    try {
      DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
      decimalFormat.applyPattern(pattern);
      // Locale.US fixes '.' as the decimal point and ',' as the grouping mark whatever the device
      // locale, so "1234.5" with "#,##0.00" gives "1,234.50". Only NumberFormatException is
      // caught; a null number throws NullPointerException.
      return decimalFormat.format(Double.parseDouble(number));
    } catch (NumberFormatException e) {
      DebugLogger.logInfo(logTag, e.getMessage());
      return "";
    }
  }

  /**
   * Returns the label for the given purchase channel: in store, online, or both.
   */
  public static String getPurchaseChannelLabel(Context context, String channel) {
    // A null or unrecognised channel falls through to the combined in-store and online label.
    if (context.getString(R.string.instore).equalsIgnoreCase(channel)) {
      return context.getString(R.string.in_store);
    }
    if (context.getString(R.string.onine).equalsIgnoreCase(channel)) {
      return context.getString(R.string.online);
    }
    return context.getString(R.string.in_store_online);
  }

  /**
   * Formats a ten digit phone number as 123-456-7890.
   */
  public static String formatPhoneDashed(String phoneNumber) {
    try {
      if (phoneNumber != null && phoneNumber.length() >= 10) {
        // Characters after the tenth are dropped, so "55512345678" gives "555-123-4567". Shorter
        // input and null come back unchanged.
        return phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 6) + "-"
            + phoneNumber.substring(6, 10);
      }
    } catch (Exception e) {
      DebugLogger.logInfo(logTag, e.getMessage());
    }
    return phoneNumber;
  }

  /**
   * Formats a ten digit phone number as (123)456-7890.
   */
  public static String formatPhoneParenthesized(String phoneNumber) {
    try {
      if (phoneNumber != null && phoneNumber.length() >= 10) {
        return "(" + phoneNumber.substring(0, 3) + ")" + phoneNumber.substring(3, 6) + "-"
            + phoneNumber.substring(6, 10);
      }
    } catch (Exception e) {
      DebugLogger.logInfo(logTag, e.getMessage());
    }
    return phoneNumber;
  }

  /**
   * Parses a string amount and returns the integer equivalent of it.
   *
   * @param amount the amount to be parsed
   * @return integer value of the amount
   */
  public static Integer parseAmount(String amount) {
    if (TextUtils.isEmpty(amount)) {
      return null;
    } else {
      amount = amount.replace("$", "");
      // Only '$' is stripped. Any other non-digit, such as ',' in "$1,200" or '.' in "$12.50",
      // makes Integer.valueOf throw NumberFormatException. "$" alone gives null.
      return "".equals(amount) ? null : Integer.valueOf(amount);
    }
  }

  /**
   * Parses a string amount and returns the integer equivalent of it.
   *
   * @param amount the amount to be parsed
   * @return integer value of the amount
   */
  public static Integer parseAmountAfterDollar(String amount) {
    if (TextUtils.isEmpty(amount)) {
      return null;
    } else if (amount.length() > 1 && amount.contains("$")) {
      // The digits must follow the first '$', so "$45" gives 45. Text without a '$' gives null.
      return Integer.valueOf(amount.split("\\$")[1]);
    } else {
      return null;
    }
  }

  /**
   * Keeps the first three characters of the value and replaces the rest with asterisks.
   */
  public static String maskAfterFirstThree(String value) {
    if (TextUtils.isEmpty(value)) {
      return "";
    }
    if (value.length() <= 3) {
      return value;
    }
    StringBuilder mask = new StringBuilder();
    // "abcdef" gives "abc***"; three characters or fewer come back unchanged.
    for (int i = 0; i < value.length() - 3; i++) {
      mask.append("*");
    }
    return String.format("%s%s", value.substring(0, 3), mask.toString());
  }

  /**
   * Updates the UI with card + cardNumber with mask
   *
   * @param card This is the card we need card type and card number
   * @return formatted string with card + Last four letters of card number mask
   */
  public static String formatCardTypeAndNumber(Card card) {
    // Every character that still has at least four characters after it becomes a bullet, so
    // "4111222233334444" gives twelve bullets and then "4444". The card number must be non-null
    // whenever the type is set.
    return card != null && !TextUtils.isEmpty(card.getCardType())
        ? String.format("%s %s", card.getCardType(), card.getCardNumber().replaceAll(".(?=.{4})", "•"))
        : "";
  }

  /**
   * Returns the last 4 characters of the String param
   *
   * @param number Number string whose last 4 digits is requested
   *
   * @return 4 digit last digits number
   */
  public static String getLastFourChars(String number) {
    return number.length() > 4
        ? number.substring(number.length() - 4)
        : number;
  }

  /**
   * Returns the last 4 characters of the String param, or an empty string if it is empty
   *
   * @param number Number string whose last 4 digits is requested
   *
   * @return 4 digit last digits number
   */
  public static String getLastFourOrEmpty(final String number) {
    return TextUtils.isEmpty(number) ? "" : getLastFourChars(number);
  }

  public static String getCardLast4(Context ctx, String accountId) {
    return TextUtils.isEmpty(accountId)
        ? ""
        : String.format("%s", getLastFourChars(accountId));
  }

  /**
   * Aligns the image vertically with the text at the left side
   *
   * @param textView Text view whose attached drawable at the left is to be aligned with the vertical center of the text
   */
  public static void alignDrawableToText(OpenSansTextView textView) {
    Rect bounds = new Rect();
    int desired = textView.getHeight() / 2;

    textView.getLineBounds(0, bounds);

    // The offset is half the first line's height minus half the view's height. A 60 px view whose
    // first line spans 0 to 40 gives 41 / 2 - 30 = -10. The view needs a left compound drawable
    // and must already be laid out, since getHeight() is 0 before layout.
    int offset = ((((bounds.bottom - bounds.top) + 1) / 2) - desired);
    Drawable left = textView.getCompoundDrawables()[0];
    left.setBounds(0, textView.getPaddingTop() + offset, left.getIntrinsicWidth(), left.getIntrinsicHeight() + offset + textView.getPaddingTop());
  }

  /**
   * Helper method for formatting an American Express card number into groups of 4, 6 and 5
   * digits separated by spaces. Updates the same editable object to be displayed.
   *
   * @param editable Entered card number
   */
  private static void formatAmexNumber(final Editable editable) {
    if (editable.length() >= 5) {
      // The layout is 4-6-5 with separators at indices 4 and 11, so "378282246310005" becomes
      // "3782 822463 10005". Spaces are cleared from the first and second groups before the
      // separator at 4 is checked. Work starts at five characters, the first length at which a
      // separator can precede a digit.
      removeSpacesInRange(editable, 0, 3 >= editable.length() ? editable.length() : 3);
      removeSpacesInRange(editable, 5, 10 >= editable.length() ? editable.length() : 10);
      if (4 < editable.length() && ' ' != (editable.charAt(4))) {
        editable.insert(4, String.valueOf(' '));
      }
      formatLastGroup(editable);
    }
  }

  private static void formatLastGroup(final Editable editable) {
    // The third group starts after the separator at index 11, and spaces from index 12 on are
    // cleared first.
    if (editable.length() >= 12) {
      removeSpacesInRange(editable, 12, 16 >= editable.length() ? editable.length() : 16);
      if (11 < editable.length()) {
        if (' ' != (editable.charAt(11))) {
          editable.insert(11, String.valueOf(' '));
        }
      }
    }
  }

  /**
   * Helper method for formatting a Visa/Mastercard card number into groups of four digits
   * separated by spaces. Updates the same editable object to be displayed.
   *
   * @param editable Entered card number
   */
  private static void formatCardGroups4(final Editable editable) {
    if (editable.length() > 0) {
      // The bound is re-read on every pass because removals and insertions change the length.
      for (int i = 0; i <= editable.length() / 5; i++) {
        int blockStart = i * 5;
        int blockEnd = blockStart + 3;

        if (blockEnd >= editable.length()) {
          blockEnd = editable.length();
        }

        // Stray spaces inside the four-character block are removed before the separator check, so
        // the separator index lines up with the digits.
        removeSpacesInRange(editable, blockStart, blockEnd);

        int separatorIndex = blockStart + 4;
        // Indices 4, 9 and 14 end up as separators, so "4111111111111111" becomes "4111 1111 1111
        // 1111". A space is only inserted when a character already sits at that index, so the text
        // never ends in a separator.
        if (separatorIndex < editable.length() && editable.charAt(separatorIndex) != ' ') {
          editable.insert(separatorIndex, String.valueOf(' '));
        }
      }
    }
  }

  /**
   * Removes spaces between the given positions, both inclusive.
   */
  private static void removeSpacesInRange(final Editable editable, int start, final int end) {
    // Both ends are inclusive and the range is clipped to the current length, so callers may pass
    // an end past the text.
    for (; start <= end && start < editable.length(); start++) {
      if (editable.charAt(start) == ' ') {
        editable.delete(start, start + 1);
      }
    }
  }

  public static String formatAccountName(String ctxName, Context context) {
    return TextUtils.isEmpty(ctxName)
        ? ""
        : String.format("%s %s", ctxName, context.getString(R.string.account));
  }

  public static String formatCardLabel(Card card) {
    return card != null && !TextUtils.isEmpty(card.getCardType())
        ? String.format("%s %s", card.getCardType(), card.getCardNumber())
        : "";
  }

  public static String formatCardWithDash(Card card) {
    return card != null && !TextUtils.isEmpty(card.getCardType())
        ? String.format("%s - %s", card.getCardType(), card.getCardNumber())
        : "";
  }

  /**
   * Returns "All" for an empty list, the only entry for a single item list, or the first entry
   * followed by the count of the remaining ones.
   *
   * @param selectedAccounts The list of transactionAccounts to be summarized.
   * @param context      Context of the application.
   * @return The summary String.
   */
  public static String getAccountsSummary(final Context context, final @NonNull List<String> selectedAccounts) {
    if (selectedAccounts.isEmpty()) {
      return context.getString(R.string.all);
    } else if (selectedAccounts.size() == 1) {
      return selectedAccounts.get(0);
    } else {
      // ["A", "B", "C"] gives "A & 2 " followed by the more string.
      return String.format(
              "%s & %s %s",
              selectedAccounts.get(0), selectedAccounts.size() - 1, context.getString(R.string.more));
    }
  }

  /**
   * Returns the card with the given id from the cached cards, or an empty card if none matches.
   *
   * @param cardId Id of the card
   * @return Matching card, an empty card if none matches, or null if the id is null
   */
  public static Card getCardById(String cardId) {
    if (cardId == null) {
      return null;
    }
    Card card = new Card();
    // The "ALL_CARDS" entry must hold Card objects, or the cast throws ClassCastException. No
    // match returns a new empty Card, so callers cannot detect a miss by checking for null.
    List<?> cards = (List<?>) ObjectCache.getInstance().get("ALL_CARDS");
    if (cards != null && !cards.isEmpty()) {
      for (Object item : cards) {
        Card cachedCard = (Card) item;
        if (cachedCard != null && cachedCard.getCardId().equals(cardId)) {
          return cachedCard;
        }
      }
    }
    return card;
  }

  /**
   * This method sets clickable contents in the text view based on the params passed to it
   *
   * @param textView        This is the text view with the the generic errormessage and phone numbers
   * displayed in the xml
   * @param context         This is the context which is needed to get the string from the resources
   * @param onClickListener This listener is invoked on tapping on the phone numbers
   */
  public static void setSupportPhoneLink(
      final Context context, TextView textView, final View.OnClickListener onClickListener) {
    final String customerServicePhone = SupportUtils.getCustomerServicePhone();
    String source = context.getString(R.string.your_account_does_not_meet_part1,
        customerServicePhone);
    final String clickableText = customerServicePhone == null ? "800-555-0100"
        : customerServicePhone;
    // The clickable text has to occur in the formatted message; otherwise indexOf returns -1 and
    // setSpan rejects the range. When no phone number is set, the fallback number is searched for
    // instead.
    final int start = source.indexOf(clickableText);
    final ClickableSpan clickableSpan = createLinkSpan(context, onClickListener);
    final SpannableString spannableString = new SpannableString(source);
    spannableString.setSpan(clickableSpan, start, start + clickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(spannableString);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setHighlightColor(Color.TRANSPARENT);
  }

  /**
   * This method sets clickable contents in the text view based on the params passed to it
   *
   * @param textView        This is the text view with the the generic errormessage and phone numbers
   * displayed in the xml
   * @param onClickListener This listener is invoked on tapping on the phone numbers
   * @param expediteFee This param is the expedited fee to change the string
   */
  public static void setCardLostText(
          final Context context,
          TextView textView,
          final String expediteFee,
          final View.OnClickListener onClickListener) {
    final String customerServicePhone = SupportUtils.getCustomerServicePhone();
    String source;
    if (AppPreferences.getBoolean("MLA_ACCOUNT")){
      source = context.getString(R.string.if_your_card_has_been_lost_html_mla_account, customerServicePhone);
    } else {
      source = context.getString(R.string.if_your_card_has_been_lost_html,
              customerServicePhone)
              .replace("25.00", expediteFee);
    }
    final String clickableText = customerServicePhone == null ? "800-555-0100"
        : customerServicePhone;
    final int start = source.indexOf(clickableText);

    final ClickableSpan clickableSpan = createLinkSpan(context, onClickListener);

    final SpannableString spannableString = new SpannableString(source);
    spannableString.setSpan(clickableSpan, start, start + clickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // The preference is read a second time, so this branch relies on it not changing since the
    // message was chosen above.
    if (!AppPreferences.getBoolean("MLA_ACCOUNT")) {
      final String clickableText2 = "$" + expediteFee;
      final int start2 = source.indexOf(clickableText2);

      StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
      spannableString.setSpan(new ForegroundColorSpan(getColorValue(context, R.color.black_42)), start2, start2 + clickableText2.length(),
              0);
      spannableString.setSpan(boldSpan, start2, start2 + clickableText2.length(), 0);
    }
    textView.setText(spannableString);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setHighlightColor(Color.TRANSPARENT);
  }

  /**
   * Builds the no payment message whose highlighted part is clickable and tracked in analytics.
   *
   * @param context Context
   * @param onClickListener Listener invoked when the highlighted part is tapped
   * @return Message with the clickable part
   */
  public static SpannableString buildNoPaymentMessage(final Context context,
                                                      @NonNull final View.OnClickListener onClickListener) {
    String highlightedText = context.getString(R.string.no_payment_message_highlighted);
    String message = context.getString(R.string.no_payment_message);
    // The clickable range assumes the message ends with the highlighted text followed by exactly
    // one more character, which stays outside the span. A 30-character message ending in a
    // 12-character highlight plus a period gives a span from 17 to 29.
    int start = message.length() - 1 - highlightedText.length();
    int end = message.length() - 1;
    SpannableString spannableString = new SpannableString(message);
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View view) {
        // Analytics tracking runs before the caller's listener.
        AnalyticsHelper.trackAction(context, context.getString(R.string.sub_category_payment_history),
            context.getString(R.string.sub_sub_category_clicked_transactions),
            context.getString(R.string.sub_sub_sub_category_empty));
        onClickListener.onClick(view);
      }

      @Override
      public void updateDrawState(TextPaint drawState) {
        super.updateDrawState(drawState);
        drawState.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        drawState.setUnderlineText(false);
        drawState.setTypeface(Typeface.DEFAULT_BOLD);
      }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  /**
   * Returns the value as a double if it consists of digits only, otherwise 0.
   *
   * @param accountBalance  The string to be parsed.
   * @return The parsed value or 0.
   */
  public static double parseDoubleOrZero(String accountBalance) {
    // isDigitsOnly rejects '.' and '-', so "12.50" and "-3" both give 0.
    if (TextUtils.isEmpty(accountBalance) || !TextUtils.isDigitsOnly(accountBalance)) {
      return 0;
    } else {
      return Double.valueOf(accountBalance);
    }
  }

  public static Long parseLongSafe(String textStr) {
    if (textStr == null) {
      return 0L;
    }

    // Only spaces are removed, so "1 234" gives 1234. Null gives 0, and any other non-digit throws
    // NumberFormatException.
    textStr = textStr.replace(" ", "");

    return Long.valueOf(textStr);
  }

  public static double parseDoubleSafe(String doubleStr) {
    try {
      return doubleStr != null ? Double.parseDouble(doubleStr) : 0;
    } catch (Exception e) {
      return 0d;
    }
  }

  public static int parseIntOrZero(String data) {
    try {
      // Null, empty and unparseable input all give 0; for example, "12.5" gives 0.
      if (!TextUtils.isEmpty(data)) {
        return Integer.parseInt(data);
      }
    } catch (Exception exception) {
      return 0;
    }
    return 0;
  }

  public static float parseFloatSafe(String set) {
    try {
      return set != null ? Float.parseFloat(set) : 0;
    } catch (Exception e) {
      return 0f;
    }
  }

  /**
   * Formats the given amount as US currency.
   *
   * @param amount amount to be formatted.
   * @return formatted string
   */
  public static String formatCurrencyDouble(final Double amount) {
    try {
      // DecimalFormat is not synchronized, so the shared currencyFormat must be used from one
      // thread at a time. A null amount gives a single space, not an empty string. For example,
      // 1234.5 gives "$1,234.50" and -5 gives "-$5.00".
      return amount != null ? currencyFormat.format(amount) : " ";
    } catch (NumberFormatException exception) {
      String errorMessage = exception.getMessage();
      DebugLogger.logInfo(logTag, errorMessage);
      return " ";
    }
  }

  /**
   * Formats the given amount as US currency.
   *
   * @param amount amount to be formatted.
   * @return formatted string
   */
  public static String formatCurrencyInteger(final Integer amount) {
    try {
      return amount != null ? currencyFormat.format(amount) : " ";
    } catch (NumberFormatException exception) {
      DebugLogger.logInfo(logTag, exception.getMessage());
      return " ";
    }
  }

  /**
   * Formats the given number with English grouping.
   *
   * @param number number to be formatted.
   * @return formatted string
   */
  public static String formatNumber(final Double number) {
    try {
      // The default NumberFormat keeps up to three fraction digits, so 1234.5678 gives
      // "1,234.568".
      return number != null ? NumberFormat.getInstance(Locale.ENGLISH).format(number) : " ";
    } catch (Exception exception) {
      DebugLogger.logInfo(logTag, exception.getMessage());
      return " ";
    }
  }

  /**
   * Return a Spannable where the whole text is set to the given color
   *
   * @param source  Source text of the string
   * @param color   Color in which the string needs to be formatted
   * @return Formatted string
   */
  public static Spannable colorText(CharSequence source, int color) {
    SpannableString spannable = new SpannableString(source);
    spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  /**
   * Applies a color and a typeface to the given range of the text.
   */
  public static Spannable colorAndStyleRange(String text, int color, int start, int end, Typeface typeface) {
    Spannable spannable = new SpannableString(text);
    spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(new CustomTypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  /**
   * Builds a span-able string with a colored bold phrase followed by a colored phrase
   */
  public static SpannableStringBuilder buildTwoColorBoldText(String textPart1, int color1, String textPart2, int color2) {
    SpannableStringBuilder Spbuilder = new SpannableStringBuilder();

    Spbuilder.append(textPart1);
    Spbuilder.setSpan(new ForegroundColorSpan(color1),0,textPart1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    Spbuilder.setSpan(new StyleSpan(Typeface.BOLD),0,textPart1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // The second span starts at the builder's length after the first part, so the two colors meet
    // exactly at the boundary even when a part is empty.
    int totalLength = Spbuilder.length();
    Spbuilder.append(textPart2);
    int totalLength2 = Spbuilder.length();
    Spbuilder.setSpan(new ForegroundColorSpan(color2),totalLength,totalLength2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    return Spbuilder;
  }

  /**
   * Appends the colored text to the plain text, separated by a space.
   */
  public static SpannableStringBuilder appendColoredWithSpace(String plainText, String coloredText, int color) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(plainText);
    builder.append(" ");
    int start = builder.length();
    builder.append(coloredText);
    int end = builder.length();
    builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }

  /**
   * Appends the colored text directly to the plain text.
   */
  public static SpannableStringBuilder appendColored(String plainText, String coloredText, int color) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(plainText);
    int start = builder.length();
    builder.append(coloredText);
    int end = builder.length();
    builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }

  /**
   * Updates the UI with card + cardNumber
   *
   * @param card This is the card we need card type and card number
   * @return formatted string with card + card number
   */
  public static String formatCardDisplay(Card card) {
    return card != null && !TextUtils.isEmpty(card.getCardType())
        ? String.format("%s %s", card.getCardType(), card.getCardNumber())
        : "";
  }

  /**
   * Formats the due date of the card into the given format string.
   *
   * @param card   This is the card object whose due date (From card.getPayment()) is to be formatted
   * @param format Format string taking the formatted due date
   * @return the formatted string
   */
  public static String formatDueDate(Card card, String format) {
    return String.format(format,
        DateUtil.formatDateSlashYearFromMillis(card.getPayment().getDueDate()));
  }

  /**
   * Formats the day of month of the given timestamp with its ordinal suffix, followed by the text.
   */
  public static String formatDayOfMonth(Context context, long timestamp, String text) {
    if (context == null) {
      return "";
    }
    return String.format("%s%s %s",
        Integer.valueOf(CalendarUtils.toCalendar(timestamp).get(Calendar.DAY_OF_MONTH)),
        DateUtil.getDayOrdinalSuffix(context, CalendarUtils.toCalendar(timestamp).get(Calendar.DAY_OF_MONTH)),
        text);
  }

  /**
   * Formats currency for given string input from user
   *
   * @param ctxCurrency This is the currency string whose currency is to be formatted
   *
   * @return the formatted string with 2 decimals
   */
  public static String format2DecimalsFromString(final String ctxCurrency) {
    // This DecimalFormat uses the default locale's symbols and half-even rounding. "1234.5" gives
    // "1234.50", or "1234,50" where the locale uses a decimal comma. Non-numeric input throws
    // NumberFormatException.
    return new DecimalFormat("0.00").format(Double.valueOf(ctxCurrency));
  }

  /**
   * Formats currency for given double input from user to extract only 2 decimal places
   *
   * @param number This is the currency String whose decimal is to be formatted
   *
   * @return the formatted string with 2 decimals
   */
  public static String format2Decimals(final double number) {
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    return decimalFormat.format(number);
  }

  /**
   * Formats a fee with up to 2 decimal places followed by "fee applies"
   *
   * @param feeAmount  This is the fee to be formatted
   *
   * @return the formatted fee text
   */
  public static String formatFeeText(final Double feeAmount) {
    // "###.##" drops trailing zeros, so 5.0 gives "$5 fee applies" and 5.5 gives "$5.5 fee
    // applies". feeAmount must not be null.
    Format formatter = new DecimalFormat("###.##");
    return String.format(Locale.getDefault(), "%s%s %s", "$", formatter.format(feeAmount), "fee applies");
  }

  /**
   * Formats the premium card fee with up to 2 decimal places between the order submission and
   * billing info texts
   *
   * @param premiumFee This is the fee to be formatted
   *
   * @return the formatted text
   */
  public static String formatPremiumFee(final Double premiumFee, Context context) {
    Format formatter = new DecimalFormat("###.##");
    return String.format(Locale.getDefault(), "%s %s%s %s", context.getString(R.string.premium_card_order_submission), "$", formatter.format(premiumFee), context.getString(R.string.premium_card_billing_info));
  }

  /**
   * Formats percentage
   *
   * @param percentage Percentage to be formatted
   * @return Formatted string with percentage sign (%)
   */
  public static String formatPercentage(final Double percentage) {
    try {
      // 7.5 gives "7.50%".
      return percentage != null
          ? String.format(Locale.US, "%.2f%s", percentage, "%")
          : " ";
    } catch (NumberFormatException exception) {
      String errorMessage = exception.getMessage();
      DebugLogger.logInfo(logTag, errorMessage);
    }
    return " ";
  }

  /**
   * Formats percentage without rounding
   *
   * @param percentage Percentage to be formatted
   * @return Formatted string with percentage sign (%)
   */
  public static String formatRawPercentage(final Double percentage) {
    try {
      // Double.toString is used, so 7.5 gives "7.5%" and 7 gives "7.0%".
      return percentage != null ? String.format("%s%s", percentage, "%") : " ";
    } catch (NumberFormatException exception) {
      DebugLogger.logInfo(logTag, exception.getMessage());
    }
    return " ";
  }

  /**
   * Returns the drawable of the icons of Visa, Mastercard or AmEx based on the payment card type
   * string passed.
   *
   * @param paymentCardType String needed to represent the type of credit card
   *
   * @return Drawable object based on the the credit card type passed
   */
  public static int getCardIconRes(String paymentCardType) {
    if ("CARD_TYPE_VISA".equals(paymentCardType)) {
      return R.drawable.visa;
    } else if ("CARD_TYPE_MASTERCARD".equals(paymentCardType)) {
      return R.drawable.mastercard;
    } else if ("CARD_TYPE_AMERICAN_EXPRESS".equals(paymentCardType)) {
      return R.drawable.amex;
    }
    return R.drawable.default_card;
  }

  /**
   * Immediate view disabler. Post updates on UI side.
   *
   * @param view View to be disabled momentarily
   */
  public static void disableBriefly(final View view) {
    view.setEnabled(false);
    // The view is re-enabled after 500 ms, whatever else changed its state in between.
    view.postDelayed(
        () -> enableView(view),
        500L);
  }

  /**
   * Enables view for interaction
   *
   * @param view View to be enabled
   */
  private static void enableView(final View view) {
    view.setEnabled(true);
  }

  /**
   * Helper method for formatting the ssn. Removes the last entered dash and reformats them with a '-'
   * after the third and the fifth digit.
   *
   * @param editable Entered ssn
   */
  private static void formatSsnDashes(final Editable editable) {
    if (editable.length() > 0) {
      currentChar = editable.charAt(editable.length() - 1);
      if (currentChar.equals(dashChar)) {
        editable.delete(editable.length() - 1, editable.length());
      }
    }
    // At eight or more characters, dashes are placed at indices 3 and 7, so "12345678" becomes
    // "123-456-78".
    if (editable.length() >= 8) {
      if (editable.charAt(7) != dashChar) {
        removeMisplacedDashes(editable);
        if (editable.charAt(3) != dashChar) {
          editable.insert(3, String.valueOf(dashChar));
        }
        if (editable.charAt(7) != dashChar) {
          editable.insert(7, String.valueOf(dashChar));
        }
      }
    }
    // Between four and seven characters only the dash at index 3 is enforced, so "1234" becomes
    // "123-4".
    if (editable.length() >= 4 && editable.length() < 8) {
      //               case when we have deleted stuff and have a dash at 4th place on screen.
      removeMisplacedDashes(editable);
      if (editable.length() >= 3) {
        if (editable.charAt(3) != dashChar) {
          editable.insert(3, String.valueOf(dashChar));
        }
      }
    }
  }

  /**
   * Helper method to reformat the ssn - dashes.
   *
   * @param editable Entered text
   */
  private static void removeMisplacedDashes(final Editable editable) {
    for (int i = 0; i < editable.length(); i++) {
      currentChar = editable.charAt(i);
      if (currentChar.equals(dashChar)) {
        // Only dashes at indices 3 and 7 survive; every other dash is deleted.
        if (i != 3 && i != 7) {
          editable.delete(i, i + 1);
        }
      }
    }
  }

  /**
   * This method builds the intent to dial a phone number.
   * @return intent to dial a phone number.
   */
  public static Intent buildDialIntent(String phoneUri) {
    // ACTION_CALL places the call directly and needs the CALL_PHONE permission; starting it
    // without that permission throws SecurityException.
    final Intent dialIntent = new Intent(Intent.ACTION_CALL);
    dialIntent.setData(Uri.parse(phoneUri));
    return dialIntent;
  }

  public static Intent buildCallIntent(@Nullable final String phoneNumber) {
    String pn = CommonUtils.removeSpacesAndDashes(phoneNumber);
    Intent ie = new Intent(Intent.ACTION_CALL);
    // Spaces and dashes are stripped before the "tel:" scheme is added.
    ie.setData(Uri.parse("tel:" + pn));
    return ie;
  }

  /**
   * Formats the amount as currency, as a whole percentage, or as a plain number depending on the
   * given type.
   */
  public static String formatAmountByType(double feeAmount, String apr) {
    switch (apr) {
      case "PERCENTAGE":
        // The fee is a fraction and the cast truncates, so 0.245 gives "24%". Other types fall
        // back to Double.toString, so 5 gives "5.0". A null type throws NullPointerException at
        // the switch.
        return String.format(
            "%s%s", (int) (feeAmount * 100), "%");
      case "DOLLAR":
        return formatCurrency(feeAmount);
      default:
        return String.valueOf(feeAmount);
    }
  }

  public static int pxToDp(@NonNull Context ctx, int pixel) {
    DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
    // densityDpi / 160 is the scale factor, and the cast truncates: 300 px at 480 dpi gives 100
    // dp, and 301 px also gives 100.
    return (int) (pixel / (displayMetrics.densityDpi / 160.0F));
  }

  /**
   * Calculate the age from the date of birth
   * @param dob Date of birth
   * @return age
   */
  public static int calculateAge(Calendar dob) {
    Calendar now = Calendar.getInstance();
    int age = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
    if ((now.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) || (now.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
        && now.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
      age--;
    }
    return age;
  }

  /**
   * Returns true if the url belongs to the internal sites and is not the privacy policy PDF.
   */
  public static boolean isInternalLink(String url) {
    // Hosts are matched as substrings anywhere in the url, while the privacy PDF is excluded only
    // as two exact urls. url must be non-null.
    return (url.contains("cardissuer.example") || url.contains("issuerhome.example"))
            && !url.equals("https://www.cardissuer.example/content/dam/cardissuer/corporate-transactional/pdf/privacy.pdf")
            && !url.equals("https://docs.google.com/viewer?embedded=true&url=https://www.cardissuer.example/content/dam/cardissuer/corporate-transactional/pdf/privacy.pdf");
  }

  /**
   * Returns false only for https urls on the internal hosts; other and malformed urls count as
   * external.
   */
  public static boolean isExternalHttpUrl(String url) {
    boolean isExternal = true;
    try {
      URL urlObj = new URL(url);
      // Only https on the internal hosts counts as internal, so http to those hosts returns true.
      // Only those hosts and their subdomains qualify.
      if (urlObj.getProtocol().equals("https")
          && isInternalHost(urlObj.getHost())) {
        isExternal = false;
      }
    } catch (MalformedURLException e) {
      // a malformed url is treated as external
    }
    return isExternal;
  }

  private static boolean isInternalHost(String host) {
    if (host == null) {
      return false;
    }
    String lowerHost = host.toLowerCase(Locale.US);
    return lowerHost.equals("cardissuer.example") || lowerHost.endsWith(".cardissuer.example")
        || lowerHost.equals("issuerhome.example") || lowerHost.endsWith(".issuerhome.example");
  }

  public static boolean isNotHttps(String url) {
    try {
      return !new URL(url).getProtocol().equals("https");
    } catch (MalformedURLException e) {
      return true;
    }
  }

  /**
   * Always returns false.
   *
   * @return boolean
   */
  public static boolean isNotSupported() {
    return false;
  }

  /**
   * Checks whether the given card number is exactly 12 characters long.
   *
   * @param cardNo Card number
   * @return true if the card number is not empty and has 12 characters
   */
  public static boolean isTwelveLength(CharSequence cardNo) {
    return !TextUtils.isEmpty(cardNo) && cardNo.length() == 12;
  }

  /**
   * Method to check if the given string is exactly 6 characters in length, excluding slash
   */
  public static boolean isSixDigits(String input) {
    // This counts characters after removing '/', not digits, so "12/3456" gives true.
    return input.replace("/", "").length() == 6;
  }

  /**
   * Method to check if the given string is exactly 4 characters in length, excluding slash
   */
  public static boolean isFourDigits(String input) {
    return input.replace("/", "").length() == 4;
  }

  public static int dpToPx(float dp, Context context) {
    if (context == null) {
      return 0;
    }
    // The cast truncates: 3 dp at density 1.5 is 4.5 px and returns 4.
    return (int)
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  public static int dpToPxOrZero(Context context, int dpVal) {
    if (context == null || context.getResources() == null) {
      return 0;
    }
    return (int)
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
  }

  public static float dpToPxFloat(int dp, Context context) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  /**
   * Method to check if the given string is at least 5 characters in length
   */
  public static boolean isAtLeastFiveChars(String input) {
    return input.length() >= 5;
  }

  public static boolean containsText(String containerString, String containedString) {
    return containerString.contains(containedString);
  }

  public static boolean isStrongPassword(String password) {
    // This requires at least one digit, one lower-case and one upper-case ASCII letter, no
    // whitespace anywhere, and eight or more characters. Other symbols are allowed. password must
    // be non-null.
    String regex = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+[A-Za-z0-9]?$).{8,}$";
    return password.matches(regex);
  }

  public static boolean isPdfUrl(String url) {
    return url.endsWith(".pdf");
  }

  /**
   * Added method for highlighting search term in search result.
   *
   * @param term Search term.
   * @param searchResult Search result.
   * @param context Activity context for getting color.
   * @return Highlighted result
   */
  public static CharSequence highlightSearchTerm(
      String term, String searchResult, Context context) {
    if (TextUtils.isEmpty(term)) {
      return searchResult;
    }
    // Accents are stripped and case is folded only on the result; the term is just lower-cased, so
    // a term typed with accents will not match. Indices found here are later applied to the
    // original text. They line up when its accented letters are precomposed, because NFD splits
    // each into a base letter plus marks and the marks are removed, leaving one character. For
    // example, "Café" and "cafe" both have length 4.
    String normalizedResult =
        Normalizer.normalize(searchResult, Normalizer.Form.NFD)
            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
            .toLowerCase();
    int frontHighlightIndex = normalizedResult.indexOf(term.toLowerCase());

    if (frontHighlightIndex < 0) {
      return searchResult;
    }
    return highlightMatches(term, searchResult, context, normalizedResult, frontHighlightIndex);
  }

  private static Spannable highlightMatches(
      String term, String matches, Context context, String normalizedResult, int index) {
    int searchResultLength = matches.length();
    SpannableString highlightedString = new SpannableString(matches);
    while (index >= 0) {
      // Clamping keeps the spans inside the original text when the searched copy differs from it
      // in length.
      int startSpan = Math.min(index, searchResultLength);
      int endSpan = Math.min(index + term.length(), searchResultLength);
      // Only matches at the start of the text, or right after a space or newline, are highlighted.
      // So "art" lights up in "art class" but not in "start".
      if (startSpan > 0) {
        String textBeforeMatchedTerm = matches.substring(startSpan - 1, endSpan);
        if (textBeforeMatchedTerm.startsWith(" ")
            || textBeforeMatchedTerm.startsWith("\n")) {
          setHighlight(highlightedString, context, startSpan, endSpan);
        }
      } else {
        setHighlight(highlightedString, context, startSpan, endSpan);
      }
      // The next search starts at the end of the previous match, so matches never overlap: "aa" in
      // "aaaa" is found at 0 and 2.
      index = normalizedResult.indexOf(term.toLowerCase(), endSpan);
    }
    return highlightedString;
  }

  private static void setHighlight(Spannable spanner, Context context, int span, int end) {
    spanner.setSpan(
        new BackgroundColorSpan(
            ContextCompat.getColor(context, R.color.searchTermHighlight)),
        span,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  public static void setClickableText(
      final TextView textView,
      String clickableText,
      boolean isUnderlineTextRequired,
      boolean changeTypeFace,
      final Integer textColor,
      final Runnable runnable,
      final Typeface typeface) {
    final SpannableString spannableString = new SpannableString(textView.getText());
    final int fontColor =
        textColor != null ? textColor : textView.getCurrentTextColor();
    ClickableSpan clickableSpan =
        new ClickableSpan() {
          @Override
          public void onClick(View widget) {
            if (runnable != null) {
              runnable.run();
            }
          }

          @Override
          public void updateDrawState(TextPaint drawState) {
            super.updateDrawState(drawState);
            drawState.setUnderlineText(isUnderlineTextRequired);
            drawState.setColor(fontColor);
            if (changeTypeFace) {
              drawState.setTypeface(typeface);
            }
          }
        };
    // Only the first occurrence becomes clickable. When it is absent, the text is still set with
    // link handling, but nothing reacts. The view's current text is used, so it must be set before
    // this call.
    int startIndexOfLink = spannableString.toString().indexOf(clickableText);
    if (startIndexOfLink != -1) {
      spannableString.setSpan(
          clickableSpan,
          startIndexOfLink,
          startIndexOfLink + clickableText.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    textView.setText(spannableString);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setHighlightColor(Color.TRANSPARENT);
  }

  private static ClickableSpan createLinkSpan(final Context context,
                                              final View.OnClickListener onClickListener) {
    return new ClickableSpan() {
      @Override
      public void onClick(View view) {
        onClickListener.onClick(view);
      }

      @Override
      public void updateDrawState(TextPaint drawState) {
        super.updateDrawState(drawState);
        drawState.setUnderlineText(false);
        drawState.setColor(getColorValue(context, R.color.settings_button_text_color));
      }
    };
  }

  /**
   * Builds the text of the link with its clickable and colored part.
   *
   * @param context Context
   * @param link Text, clickable part, color and style of the link
   * @return Text with the clickable part, or the plain text if the part is not found
   */
  public static Spannable buildLinkSpannable(final Context context, @NonNull final ClickableLink link) {
    SpannableString spannableString = new SpannableString(link.getText());
    String linkText = link.getLinkText();
    // Only the first occurrence of the link text is made clickable and colored.
    int start = link.getText().indexOf(linkText);
    if (start == -1) {
      return spannableString;
    }
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View view) {
        link.getOnClickAction().onClick();
      }

      @Override
      public void updateDrawState(TextPaint drawState) {
        super.updateDrawState(drawState);
        drawState.setUnderlineText(link.isUnderlined());
        drawState.setColor(ContextCompat.getColor(context, link.getColorRes()));
        if (link.isBold()) {
          drawState.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
      }
    }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(getColorValue(context, link.getColorRes())), start,
        start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  /**
   * Sets the text of the link on the text view with its clickable and colored part.
   *
   * @param textView Text view to be updated
   * @param context Context
   * @param link Text, clickable part, color and style of the link
   */
  public static void setLinkText(@NonNull OpenSansTextView textView, @NonNull final Context context,
                                 @NonNull final ClickableLink link) {
    SpannableString spannableString = new SpannableString(link.getText());
    String linkText = link.getLinkText();
    int start = link.getText().indexOf(linkText);
    if (start == -1) {
      textView.setText(spannableString);
      return;
    }
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View view) {
        link.getOnClickAction().onClick();
      }

      @Override
      public void updateDrawState(TextPaint drawState) {
        super.updateDrawState(drawState);
        drawState.setUnderlineText(link.isUnderlined());
        drawState.setColor(ContextCompat.getColor(context, link.getColorRes()));
        if (link.isBold()) {
          drawState.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
      }
    }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(getColorValue(context, link.getColorRes())), start,
        start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(spannableString, TextView.BufferType.SPANNABLE);
  }

  /**
   * Formats the given label and number in the format of (label ••••number).
   *
   * @param context Context
   * @param label A label that is expected to be preceded to the given number. For example, 'account',
   *              'checking', etc.
   * @param numberStr The number that is expected to be suffixed to the label. For example, an account
   *                  number, checking number or a phone number, etc.
   * @return A string with label followed by the bullets and the given number, for example
   * (account ••••1234) OR empty string if the given label and number are not valid
   */
  @NonNull
  public static String formatMaskedLabel(Context context, String label, String numberStr) {
    if (context == null
        || TextUtils.isEmpty(numberStr)
        || TextUtils.isEmpty(label)) {
      return "";
    }
    // The number is used whole after the four bullets, unlike formatMaskedAccount, which cuts it
    // to the last four.
    return String.format(
        "%s %s%s", label,
        context.getString(R.string.bullets_4), numberStr);
  }

  /**
   * Formats the last four digits of the given number in the format of (••••1234). If the number
   * has more than four digits, the suffix includes only the last four digits of the same.
   *
   * @param context Context
   * @param accountNumber The number that is expected to be suffixed to the label. For example, an
   *                      account number, checking number or a phone number, etc.
   * @return A string with (••••1234) OR empty string if the given number is empty.
   */
  @NonNull
  public static String formatMaskedAccount(Context context, String accountNumber) {
    if (TextUtils.isEmpty(accountNumber)) {
      return "";
    }
    // "1234567890" gives "(", then the bullets_3 text, then "7890)".
    return String.format("(%s%s)", context.getString(R.string.bullets_3),
        getLastFourChars(accountNumber));
  }

  public static String formatLocalized(String template, String... args) {
    // Locale.US keeps '.' as the decimal point in any numeric conversions in the template.
    return String.format(Locale.US, template, args);
  }

  public static String formatVersion(int versionCode, String versionName) {
    return String.format(Locale.getDefault(), "v%s(%d)", versionName, Integer.valueOf(versionCode));
  }

  /**
   * Builds the body of a confirmation message for removing transactionAccounts.
   *
   * @param accountNumber The card number of the transactionAccounts to be removed
   * @param context Context
   * @return Confirmation message
   */
  public static String buildRemoveAccountMessage(String accountNumber, Context context) {
    if (TextUtils.isEmpty(accountNumber) && !TextUtils.isDigitsOnly(accountNumber)) {
      return "";
    } else {
      String formattedBoldAccountNumber =
          String.format("<b> %s </b>", AppUtils.getLastFourChars(accountNumber));
      String baseMessage1 =
          context.getString(R.string.remove_account_success_message);
      // The result carries <b> tags, so it must go through an HTML parser such as parseHtml to
      // show as bold.
      return baseMessage1.replace(
          context.getString(R.string.acc_num_placeholder), formattedBoldAccountNumber);
    }
  }

  /**
   * Method for applying a {@link CustomTypefaceSpan} to a body of text.
   *
   * @param string Textview string to be styled
   * @param stringToStyle A substring of the string that is to be styled.
   * @param typeface Typeface to be applied
   * @return String with font applied
   */
  public static SpannableStringBuilder styleSubstring(
      @NonNull String string,
      @NonNull String stringToStyle,
      Typeface typeface) {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    // stringToStyle must occur in string; otherwise indexOf returns -1 and setSpan rejects the
    // range. Only the first occurrence is styled.
    int startIndex = string.indexOf(stringToStyle);
    spannableStringBuilder.append(string);
    spannableStringBuilder.setSpan(
        new CustomTypefaceSpan(typeface),
        startIndex,
        startIndex + stringToStyle.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableStringBuilder;
  }

  /**
   * Checks if the network is connected.
   *
   * @param context Context
   * @return boolean
   */
  public static boolean hasNetwork(Context context) {
    if (context == null) {
      return false;
    }
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      return hasActiveNetwork(cm);
    } catch (Exception exception) {
      DebugLogger.logInfo(logTag, exception.getMessage());
    }
    return false;
  }

  /**
   *
   * @param cm holds Connectivity Manager object.
   * @return True if the active network has capabilities.
   */
  private static boolean hasActiveNetwork(ConnectivityManager cm) {
    if (cm == null) {
      return false;
    }
    final Network network = cm.getActiveNetwork();

    if (network == null) {
      return false;
    }
    final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

    // Any active network with capabilities counts; whether it actually reaches the internet is not
    // checked.
    return networkCapabilities != null;
  }

  /**
   * Checks connectivity by resolving a public host name.
   *
   * @return true if the host name could be resolved
   */
  public static boolean isInternetAvailable() {
    boolean equals;
    try {
      // The lookup blocks on the network. On the main thread Android raises
      // NetworkOnMainThreadException, which the catch turns into false, so this must run off the
      // main thread.
      equals = InetAddress.getByName("google.com").equals("");
    } catch (Exception exception) {
      DebugLogger.logInfo(logTag, exception.getMessage());
      return false;
    }
    return !equals;
  }

  public static void setSpanInText(@NonNull OpenSansTextView text,
                                   @NonNull String spanText,
                                   @NonNull String highlightText,
                                   @NonNull ClickableSpan clickableSpan,
                                   Context context,
                                   int colorId) {
    final SpannableString spannableString = new SpannableString(spanText);

    int colorSpanPosition = spanText.indexOf(highlightText);

    // When the highlight text is missing, the view keeps whatever text it already had.
    if (colorSpanPosition == -1) {
      return;
    }

    spannableString.setSpan(clickableSpan, colorSpanPosition,
        colorSpanPosition + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    spannableString.setSpan(new ForegroundColorSpan(getColorValue(context, colorId)), colorSpanPosition,
        colorSpanPosition + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    text.setMovementMethod(LinkMovementMethod.getInstance());
    text.setHighlightColor(Color.TRANSPARENT);

    text.setText(spannableString);
  }

  /**
   * Method opens the app store for the app and closes the current activity.
   *
   * @param activity Activity that needs to be finished after opening PlayStore
   */
  public static void openPlayStoreAndFinish(Activity activity) {
    if (activity != null && !activity.isFinishing()) {
      // The activity is finished only after the store activity has started; with no handler for
      // the market link, it stays open.
      Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try {
        activity.startActivity(intent);
        activity.finish();
      } catch (ActivityNotFoundException e) {
        DebugLogger.logInfo(logTag, e.getMessage());
      }
    }
  }

  /**
   * Method opens the app store for the app.
   *
   * @param activity Activity from which the app store needs to be opened
   */
  public static void openAppStore(Activity activity) {
    if (activity != null && !activity.isFinishing()) {
      final String appPackageName = activity.getPackageName();
      try {
        activity.startActivity(
            new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackageName)));
      } catch (android.content.ActivityNotFoundException anfe) {
        // With no market handler, the web store page is opened instead.
        activity.startActivity(
            new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
      }
    }
  }

  /**
   * Get the last four digits of the number.
   *
   * @param number Number whose last digits are requested.
   * @return String with 4 length, or the whole number if it is shorter.
   */
  private static String getLastFourOfLong(final long number) {
    String completeNumber = String.valueOf(number);
    int numberLength = completeNumber.length();
    // 42 gives "42", and -12345 gives "2345", since the sign is part of the string.
    return completeNumber.substring(
        (numberLength < 4) ? 0
            : completeNumber.length() - 4, numberLength);
  }

  /**
   * Get formatted string with digit and complete label.
   *
   * @param label String containing label.
   * @param number long value containing digits.
   * @return String complete label.
   */
  public static String formatLabelWithTail(final String label, final long number) {
    return String.format("%s %s", label, getLastFourOfLong(number));
  }

  /**
   * Check if the accounts select just previously.
   *
   * @param prevString value of prev account.
   * @param currentString value of current account selected.
   * @return Boolean result.
   */
  public static boolean isSameString(String prevString, String currentString) {
    return prevString.equals(currentString);
  }

  /**
   * Returns the TypedArray for the given array resource.
   *
   * @return Typed Array.
   */
  public static TypedArray getTypedArray(final Context context, int id) {
    // The TypedArray is not recycled here; the caller must call recycle() after reading it.
    return context.getResources().obtainTypedArray(id);
  }

  /**
   * Filters out special characters like emoji's from input box
   */
  private static CharSequence filterSpecialChars(CharSequence source,
                                                 int start,
                                                 int end,
                                                 Spanned dest,
                                                 int dstart,
                                                 int dend) {
    for (int i = start ; i < end ; i++) {
      int charType = Character.getType(source.charAt(i));
      // Returning "" drops the whole inserted chunk when any character in it is a surrogate
      // (characters outside the basic plane, such as most emoji) or an OTHER_SYMBOL. Returning
      // null keeps the input. So pasting "hi" plus an emoji drops all of it.
      if (charType == Character.SURROGATE || charType == Character.OTHER_SYMBOL){
        return "";
      }
    }
    return null;
  }

  public static void setNoSpecialCharFilter(EditText editText) {
    // setFilters replaces every existing filter, including the length filter that
    // android:maxLength installs.
    editText.setFilters(new InputFilter[] {
        (source, start, end, dest, dstart, dend) -> filterSpecialChars(source, start, end, dest, dstart, dend)
    });
  }

  /**
   * Updates the device name with default label.
   *
   * @param context Context of the activity.
   * @param deviceName Name of the device.
   *
   * @return Device name formatted with label.
   */
  public static String formatDeviceName(final Context context, final String deviceName) {
    // A null or empty name leaves the label followed by a space.
    return String.format("%s %s",
        context.getString(R.string.default_device_name_label),
        nullToEmpty(deviceName));
  }

  /**
   * Trims off the $ from the given string and returns the numerical value
   *
   * @param currencyString string form of a currency value preceded by the `$` sign
   * @return currency value as a string
   */
  public static String removeDollar(String currencyString) {
    return currencyString.replace("$", "");
  }

  /**
   * Sets the dialog width to the screen width minus 100 pixels and its height to wrap content.
   *
   * @param windowManager Window manager used to get the screen size
   * @param dialog Dialog to be resized
   * @return the same dialog
   */
  public static Dialog resizeDialogToScreen(WindowManager windowManager, Dialog dialog) {
    Display defaultDisplay;
    if (windowManager != null) {
      defaultDisplay = windowManager.getDefaultDisplay();
    } else {
      defaultDisplay = null;
    }
    Point size = new Point();
    if (defaultDisplay != null) {
      defaultDisplay.getSize(size);
    }
    int width = size.x;
    if (dialog.getWindow() != null) {
      Window window = dialog.getWindow();
      width -= 100;
      window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    return dialog;
  }

  /**
   * Immediate view enabler and disabler of one and more views. Post updates are handled on the UI.
   *
   * @param showView            a single view that needs to be shown
   * @param disableEnableViews  a list of views that needs to be disabled
   */
  public static void showAndDisableViews(final View showView, final View... disableEnableViews) {
    if (showView != null) {
      showView.setVisibility(View.VISIBLE);
    }
    for (View disableView : disableEnableViews) {
      if (disableView != null) {
        disableView.setEnabled(false);
      }
    }
  }

  /**
   * Immediate view disabler and enabler of one and more views. Post updates are handled on the UI.
   *
   * @param hideView            a single view that needs to be hidden
   * @param disableEnableViews  a list of views that needs to be enabled
   */
  public static void hideAndEnableViews(final View hideView, final View... disableEnableViews) {
    if (hideView != null) {
      hideView.setVisibility(View.GONE);
    }
    for (View enableView : disableEnableViews) {
      if (enableView != null) {
        enableView.setEnabled(true);
      }
    }
  }

  /**
   * Apply a typeface to the whole string
   * @param string String needs to be parsed
   * @param typeface Typeface to be applied
   * @return String with applied span
   */
  public static Spannable applyTypeface(CharSequence string, Typeface typeface) {
    SpannableString spannable = new SpannableString(string);
    spannable.setSpan(new CustomTypefaceSpan(typeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  /**
   * Removes commas from the string.
   *
   * @param string string with digits.
   * @return String with no commas.
   */
  public static String removeCommas(@NonNull String string) {
    return string.replace(",", "");
  }

  /**
   * Extracts up to the given number of digits from the text. Unused positions of the result stay
   * filled with '\0'.
   */
  public static String extractDigits(String text, int maxDigits) {
    // The result always has maxDigits characters: "(555) 12" with 10 gives "55512" followed by
    // five '\0' characters.
    char[] digits = new char[maxDigits];
    int count = 0;
    for (int i = 0; i < text.length() && count < maxDigits; i++) {
      char character = text.charAt(i);
      if (Character.isDigit(character)) {
        digits[count] = character;
        count++;
      }
    }
    return new String(digits);
  }

  public static String formatParenPair(final String first,final String second) {
    return String.format("(%s %s)", first, second);
  }

  public static String formatWithTwoArgs(final String format, final String first, final String second) {
    return String.format(format, first, second);
  }

  /**
   * Sets the visibility of the given views.
   *
   * @param visibility may be GONE, VISIBLE, INVISIBLE
   * @param views Arbitrary number of views
   */
  public static void setVisibilityAll(int visibility, View... views) {
    for (View v : views) {
      if (v != null) {
        v.setVisibility(visibility);
      }
    }
  }

  /**
   * Tints the background of the view with the given color resource.
   */
  public static void tintBackground(View view, Context context, int colorRes) {
    if (context != null && view != null) {
      try {
        Drawable drawable = DrawableCompat.wrap(view.getBackground());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        view.setBackground(drawable);
      } catch (Exception e) {
        DebugLogger.logInfo(logTag, e.getMessage());
      }
    }
  }

  private static String nullToEmpty(final String nullable) {
    return (TextUtils.isEmpty(nullable)) ? "": nullable;
  }

  @NonNull
  public static String formatGroupedNumber(double amount) {
    // This uses the same pattern without the zero case, so 0 gives "0".
    DecimalFormat formatter = new DecimalFormat("###,###");
    return formatter.format(amount);
  }

  /**
   * Checks if the view is visible.
   *
   * @param v view
   * @return true if view is not null and is visible (view.getVisibility() == View.VISIBLE);
   *         false if the given view is not visible OR the given view is null
   */
  public static boolean isVisible(@Nullable View v) {
    return v != null && v.getVisibility() == View.VISIBLE;
  }

  /*
   * Returns true if the Rate Us campaign flag is on and at least 120 days have passed since the
   * campaign was last shown.
   */
  public static boolean shouldShowRateUsCampaign() {
    long rateUsShownTimestamp = AppPreferences.getLong(buildRateUsKey());
    long currentTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
    // Timestamps are epoch seconds, and only whole 86400-second days count, so 86399 seconds count
    // as 0 days.
    long daysBetweenTime = daysBetween(rateUsShownTimestamp, currentTimeStamp);
    return Apptimize.isFeatureFlagOn("rate_us_campaign_flag") &&
        daysBetweenTime >= 120L;
  }

  public static void saveRateUsTimestamp() {
    long currentTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
    // The value is stored in seconds, matching what the rate-us checks read back.
    AppPreferences.putLong2(buildRateUsKey(), currentTimeStamp);
  }

  private static String buildRateUsKey() {
    Object customerId = ObjectCache.getInstance().get("CUSTOMER_ID");
    // The timestamp key is kept per customer id; with no id cached, the key ends in "null".
    return String.format("%s_%s", "RATE_US_SHOWN_TIMESTAMP", customerId);
  }

  public static void loadRoundedImage(final Context context, final ImageView imageView,
                                      final String partialImageUrl, final int placeholder) {
    if (imageView == null) {
      return;
    }
    Glide.with(context)
        .asBitmap()
        .load(partialImageUrl)
        .error(placeholder)
        .placeholder(placeholder)
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(new BitmapImageViewTarget(imageView)
        {
          @Override
          protected void setResource(Bitmap resource) {
            // The corners are rounded by the four_dp dimension; the bitmap is not cropped to a
            // circle.
            RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            circularBitmapDrawable.setCornerRadius(
                context.getResources().getDimension(R.dimen.four_dp));
            imageView.setImageDrawable(circularBitmapDrawable);
          }
        });
  }

  public static String getAddUpdateBankUrl() {
    WebsiteSectionUrl sectionUrl =
        (WebsiteSectionUrl)
            ObjectCache.getInstance().get("WEBSITE_SECTION_URL");

    return sectionUrl != null ?  sectionUrl.getAddUpdateBank() : null;
  }

  private static long daysBetween(long rateUsShownTimestamp, long currentTimeStamp) {
    long differenceTime = currentTimeStamp - rateUsShownTimestamp;
    return differenceTime / (60 * 60 * 24); // 60 minutes, 60 seconds, 24 hours/day
  }

  private static boolean isPaymentDueSoon(long totalDays) {
    Card selectedCard = CardUtils.getSelectedCard();
    return selectedCard != null
        && selectedCard.getPayment() != null
        && selectedCard.getPayment().getDueDate() > 0L
        && DateUtil.getDateDifference(new Date(selectedCard.getPayment().getDueDate() * 1000L),
            new Date(totalDays * 1000L), TimeUnit.DAYS) > 0L;
  }

  private static boolean isRateAllowed(final long totalDays) {
    return !AccountsDashboardTiles.INSTANCE.isMinimumPaymentPastDue(CardUtils.getSelectedCard()) &&
            !AppUtils.isPaymentDueSoon(totalDays);
  }

  public static boolean shouldShowRateUs(final long totalDays) {
    long rateUsShownTimestamp = AppPreferences.getLong(buildRateUsKey());
    long currentTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
    long daysBetweenTime = daysBetween(rateUsShownTimestamp, currentTimeStamp);
    return Apptimize.isFeatureFlagOn("rate_us_campaign_flag") &&
            daysBetweenTime >= 120L && isRateAllowed(totalDays);
  }

  private static void appendHtml(final Context context,final SpannableStringBuilder spannableStringBuilder, final String newText) {
    if (context == null) {
      return;
    }
    // The empty_space text at the start of a part is appended as is, ahead of the parsed part,
    // since parsing may not keep it.
    if (newText.startsWith(context.getString(R.string.empty_space))) {
      spannableStringBuilder.append(context.getString(R.string.empty_space));
    }
    spannableStringBuilder.append(parseHtml(newText));
  }

  // ---- The helpers above, under the names other screens call them by.

  public static int safeParseInt(String data) {
    return parseIntOrZero(data);
  }

  public static double parseDouble(String value) {
    return parseDoubleSafe(value);
  }

  /**
   * Must run off the main thread, like {@link #isInternetAvailable()}.
   */
  public static boolean isInternetReachable() {
    return isInternetAvailable();
  }

  public static boolean isNetworkAvailable() {
    return isInternetAvailable();
  }

  public static boolean isNetworkAvailable(Context context) {
    return hasNetwork(context);
  }

  public static String changeToWordUpperCase(String text) {
    return toTitleCase(text);
  }

  /**
   * Keeps letters and digits only, so "123-45-6789" gives "123456789".
   */
  public static String removeSpecialCharacters(String text) {
    return text == null ? "" : text.replaceAll("[^A-Za-z0-9]", "");
  }

  /**
   * Removes the hyphens from the first {@code length} characters of the input.
   */
  public static String removeHyphens(String input, int length) {
    if (input == null) {
      return "";
    }
    return input.substring(0, Math.min(length, input.length())).replace("-", "");
  }

  public static String getCardHeaderText(Card card) {
    return formatCardDisplay(card);
  }

  public static String getCardHeaderTextNoHyphen(Card card) {
    return formatCardLabel(card);
  }

  public static String getCardHeaderTextWithHyphen(Card card) {
    return formatCardWithDash(card);
  }

  public static String getLastFourSafe(String number) {
    return getLastFourOrEmpty(number);
  }

  public static String getLastFourOrBlank(String number) {
    return getLastFourOrEmpty(number);
  }

  public static String getLastFourDigitFromCardNumber(String cardNumber) {
    return getLastFourDigits(cardNumber);
  }

  public static String getAccountNumberSuffix(String accountNumber) {
    return getLastFourOrEmpty(accountNumber);
  }

  /**
   * The bank name followed by the last four digits of the account number.
   */
  public static String getAccountNameAndNumber(String bankName, String accountNumber) {
    return formatNameWithLastFour(bankName, accountNumber);
  }

  public static String formatAccountSuffix(String bankName, String accountNumber) {
    return formatNameWithLastFour(bankName, accountNumber);
  }

  public static String formatBankSuffix(String bankName, String accountNumber) {
    return formatNameWithLastFour(bankName, accountNumber);
  }

  public static String getMaskedAccountNumber(Context context, String accountNumber) {
    return formatMaskedAccount(context, accountNumber);
  }

  public static String getMaskedBankAccountNumber(Context context, String accountNumber) {
    return formatMaskedAccount(context, accountNumber);
  }

  public static String getMaskedCardNumber(Context context, String cardNumber) {
    return formatMaskedAccount(context, cardNumber);
  }

  public static Card findCardById(String cardId) {
    return getCardById(cardId);
  }

  /**
   * A whole amount with thousands separators and no currency sign ("3,000"); null gives "0".
   */
  public static String formatDecimal(Double amount) {
    return formatGroupedNumber(amount != null ? amount : 0d);
  }

  public static String getFormattedAmount(Double amount) {
    return formatCurrencyDouble(amount);
  }

  public static String getFormattedAmountWithCommas(Double amount) {
    return formatCurrencyDouble(amount);
  }

  public static String formatAmount(Double amount) {
    return formatCurrencyDouble(amount);
  }

  public static String formatCurrencyInt(Integer amount) {
    return formatCurrencyInteger(amount);
  }

  public static String formatPercentValue(Double percentage) {
    return formatPercentage(percentage);
  }

  public static String getFormattedPhoneNumber(String phoneNumber) {
    return formatPhoneDashed(phoneNumber);
  }

  public static String formatPhoneNumber(String phoneNumber) {
    return formatPhoneDashed(phoneNumber);
  }

  public static String formatPhoneWithParens(String phoneNumber) {
    return formatPhoneParenthesized(phoneNumber);
  }

  /**
   * The template (first) filled with the other two parts.
   */
  public static String formatThreePart(String first, String second, String third) {
    return String.format(first, second, third);
  }

  public static void formatGoodThruDate(Editable editable) {
    formatExpiryDate(editable);
  }

  /**
   * The month of an "MM/YY" date; 0 when it does not parse.
   */
  public static int parseExpiryMonth(String expiryDate) {
    if (expiryDate == null || !expiryDate.contains("/")) {
      return 0;
    }
    return parseIntOrZero(expiryDate.substring(0, expiryDate.indexOf('/')).trim());
  }

  /**
   * The year of an "MM/YY" date; 0 when it does not parse.
   */
  public static int parseExpiryYear(String expiryDate) {
    if (expiryDate == null || !expiryDate.contains("/")) {
      return 0;
    }
    return parseIntOrZero(expiryDate.substring(expiryDate.indexOf('/') + 1).trim());
  }

  public static String getDueDateFormatted(Context context, long timestamp, String text) {
    return formatDayOfMonth(context, timestamp, text);
  }

  public static String formatDayOrdinal(Context context, long timestamp, String text) {
    return formatDayOfMonth(context, timestamp, text);
  }

  public static String mapChannelLabel(Context context, String channel) {
    return getPurchaseChannelLabel(context, channel);
  }

  public static int getScreenHeightFromActivity(Activity activity) {
    return getScreenHeight(activity);
  }

  public static String buildBankVerificationText(Context context, String accountName, long accountNumber) {
    return buildBankVerificationGuidance(context, accountName, accountNumber);
  }

  public static SpannableStringBuilder buildColoredPair(String plainText, String coloredText, int color) {
    return appendColored(plainText, coloredText, color);
  }

  public static SpannableStringBuilder buildColoredSuffix(String plainText, String coloredText, int color) {
    return appendColored(plainText, coloredText, color);
  }

  public static Spannable createStyledText(String text, int color, int start, int end, Typeface typeface) {
    return colorAndStyleRange(text, color, start, end, typeface);
  }

  public static Spannable createLinkSpannable(final Context context, @NonNull final ClickableLink link) {
    return buildLinkSpannable(context, link);
  }

  public static Spannable createClickableSpannable(final Context context, @NonNull final ClickableLink link) {
    return buildLinkSpannable(context, link);
  }

  public static void setClickableLink(@NonNull OpenSansTextView textView, @NonNull final Context context,
      @NonNull final ClickableLink link) {
    setLinkText(textView, context, link);
  }

  /**
   * Makes the first occurrence of {@code linkText} in {@code text} clickable with the given span
   * and shows the result in the text view.
   */
  public static void setClickableSpan(TextView textView, String text, String linkText, ClickableSpan span) {
    SpannableString spannable = new SpannableString(text);
    int start = text.indexOf(linkText);
    if (start != -1) {
      spannable.setSpan(span, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    textView.setText(spannable);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public static void showProgress(final View progressView, final View... disableViews) {
    showAndDisableViews(progressView, disableViews);
  }

  public static void hideProgress(final View progressView, final View... enableViews) {
    hideAndEnableViews(progressView, enableViews);
  }

  public static Dialog resizeDialogWidth(WindowManager windowManager, Dialog dialog) {
    return resizeDialogToScreen(windowManager, dialog);
  }

  public static void applyInputFilters(EditText editText) {
    setNoSpecialCharFilter(editText);
  }

  /**
   * Adds a filter that drops whitespace to the field's filters.
   */
  public static void applyEmailInputFilter(EditText editText) {
    InputFilter[] current = editText.getFilters();
    InputFilter[] filters = new InputFilter[current.length + 1];
    System.arraycopy(current, 0, filters, 0, current.length);
    filters[current.length] = new NoWhitespaceInputFilter();
    editText.setFilters(filters);
  }

  /**
   * Parses an error body into the given type; null when it is missing or does not parse.
   */
  public static <T> T fromJsonBody(okhttp3.ResponseBody body, Class<T> type) {
    if (body == null) {
      return null;
    }
    try {
      return new com.google.gson.Gson().fromJson(body.charStream(), type);
    } catch (Exception e) {
      DebugLogger.logInfo(logTag, e.getMessage());
      return null;
    }
  }
}
