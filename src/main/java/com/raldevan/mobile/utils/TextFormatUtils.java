package com.raldevan.mobile.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;

/**
 * The text formatting helpers of {@link AppUtils}, under the name the pay bill screen uses.
 */
public class TextFormatUtils extends AppUtils {

    /**
     * The card number masked to its last four characters, as AppUtils.getMaskedCardNumber gives
     * it: "1234567890" gives "(•••7890)". An empty number gives "".
     */
    public static String getMaskedCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        return String.format("(%s%s)", "\u2022\u2022\u2022", getLastFourChars(cardNumber));
    }

    /**
     * The message with the range from start to end in the given color and typeface.
     */
    public static Spannable getPayBillTextWithColor(String text, int color, int start, int end, Typeface typeface) {
        return colorAndStyleRange(text, color, start, end, typeface);
    }
}
