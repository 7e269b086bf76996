package com.raldevan.mobile.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that rejects input whose last character is whitespace
 */
public class NoWhitespaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" rejects the whole inserted text, and returning null keeps it unchanged. For
        // example, pasting "ab " drops all three characters, because the last inserted one is a
        // space.
        if (source.toString().length() > 0 && Character.isWhitespace(source.charAt(end - 1))) {
            return "";
        }
        return null;
    }

}
