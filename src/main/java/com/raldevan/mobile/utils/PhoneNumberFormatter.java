package com.raldevan.mobile.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewParent;

import com.raldevan.mobile.views.CustomEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.logging.DebugLogger;

/**
 * Formats an Edit Text as a telephone number paragraph: dashes are entered
 * at proper places as the user enters digits.
 */
public class PhoneNumberFormatter implements TextWatcher {

    private static final String TAG = "y1";

    private final CustomEditText editText;
    private char currentChar;
    private char dashChar = '-';
    private char closeParenChar = ')';
    private char openParenChar = '(';
    /**
     * True selects the 13-character "(555)123-4567" layout. False selects the 12-character
     * "555-123-4567" layout.
     */
    private boolean useParenthesesFormat;

    /**
     * Call this constructor to attach a newly instantiated object to
     * an editext.
     *
     * @param editText the edit text on which to format the text in it
     * @param useParenthesesFormat true if the parentheses format
     *                             needs to be used
     */
    public PhoneNumberFormatter(CustomEditText editText, boolean useParenthesesFormat) {
        this.editText = editText;
        this.useParenthesesFormat = useParenthesesFormat;
    }

    /**
     * Removes all dashes in the {@link Editable} except for at position 3
     * and 7
     *
     * @param text the editable text object on which to perform the removal
     */
    private void removeDashes(Editable text) {
        for (int charIndex = 0; charIndex < text.length(); charIndex++) {

            currentChar = text.charAt(charIndex);

            if (currentChar == dashChar) {
                if (charIndex != 3 && charIndex != 7) {
                    // Deleting shifts later characters left. Only dashes at 3 and 7, the dashed
                    // layout's positions, are kept.
                    text.delete(charIndex, charIndex + 1);
                }
            }
        }
    }

    /**
     * Removes all dashes and parentheses in the {@link Editable} except for at
     * position 4 and 8
     *
     * @param text the editable text object on which to perform the removal
     */
    private void removeDashesAndParens(Editable text) {
        for (int charIndex = 0; charIndex < text.length(); charIndex++) {

            currentChar = text.charAt(charIndex);

            if (currentChar == dashChar || currentChar == closeParenChar) {
                if (charIndex != 4 && charIndex != 8) {
                    // '(' is not removed here. removeOpenParens handles it and keeps only the one
                    // at position 0.
                    text.delete(charIndex, charIndex + 1);
                }
            }
        }
    }

    /**
     * Removes all open parentheses in the {@link Editable} except for at
     * position 0
     *
     * @param text the editable text object on which to perform the removal
     */
    private void removeOpenParens(Editable text) {
        for (int charIndex = 0; charIndex < text.length(); charIndex++) {

            if (charIndex != 0 && text.charAt(charIndex) == openParenChar) {
                text.delete(charIndex, charIndex + 1);
            }
        }
    }

    /**
     * Adds dashes to the phone number format string
     *
     * @param text the data object on which to perform the formatting
     */
    private void formatDashedNumber(Editable text) {
        // Remove a trailing dash
        if (text.length() > 0) {
            currentChar = text.charAt((text.length() - 1));
            if (currentChar == dashChar) {
                text.delete(text.length() - 1, text.length());
            }
        }

        // If length is 8 or more, place dashes at positions 3 and 7
        if (text.length() >= 8 && text.charAt(7) != dashChar) {

            // For example "555-12345" has '4' at position 7, so stray dashes are removed and a
            // dash goes in at 7, giving "555-123-45".
            removeDashes(text);

            if (text.charAt(3) != dashChar) {
                text.insert(3, String.valueOf(dashChar));
            }

            if (text.charAt(7) != dashChar) {
                text.insert(7, String.valueOf(dashChar));
            }
        }

        // If length is between 4 and 7, place only the dash at position 3
        if (text.length() >= 4 && text.length() < 8) {

            // For example "5551" gets a dash at 3 and becomes "555-1".
            removeDashes(text);

            if (text.length() >= 3 && text.charAt(3) != dashChar) {
                text.insert(3, String.valueOf(dashChar));
            }
        }
    }

    /**
     * Adds parentheses to the phone number format string
     *
     * @param text the data object on which to perform the formatting
     */
    private void formatParenthesizedNumber(Editable text) {
        // If length is 9 or more, place the close paren at position 4 and the dash at position 8
        if (text.length() >= 9 && text.charAt(8) != dashChar) {

            // For example "(555)1234" has '4' at position 8, so a dash goes in there, giving
            // "(555)123-4".
            removeDashesAndParens(text);

            if (text.charAt(4) != closeParenChar) {
                text.insert(4, String.valueOf(closeParenChar));
            }

            if (text.charAt(8) != dashChar) {
                text.insert(8, String.valueOf(dashChar));
            }
        }

        // If length is between 5 and 8, place only the close paren at position 4
        if (text.length() >= 5 && text.length() < 9) {

            removeDashesAndParens(text);

            // For example "(5551" becomes "(555)1".
            if (text.length() >= 4 && text.charAt(4) != closeParenChar) {
                text.insert(4, String.valueOf(closeParenChar));
            }
        }
    }

    /**
     * Edits made here fire the watcher again, so each pass must leave text that the next pass will
     * not change. Index errors from these nested passes are caught and logged.
     */
    @Override
    public void afterTextChanged(final Editable text) {

        try {

            if (text.length() > 0) {

                // Add open paren
                if (useParenthesesFormat &&
                    text.charAt(0) != openParenChar) {
                    // The '(' is inserted first, so removeOpenParens can then delete any other '('
                    // typed later in the text.
                    text.insert(0, String.valueOf(openParenChar));
                }

                removeOpenParens(text);

                // For proper phone number format removal of close paren, dash, and
                // open paren at the end
                currentChar = text.charAt((text.length() - 1));
                if (currentChar == dashChar ||
                        currentChar == openParenChar ||
                        currentChar == closeParenChar) {
                    text.delete(text.length() - 1, text.length());
                }

                if (!useParenthesesFormat) {
                    formatDashedNumber(text);
                } else {
                    formatParenthesizedNumber(text);
                }
            }

        } catch (final IndexOutOfBoundsException exception) {
            DebugLogger.logInfo(TAG, exception.getMessage());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Set curser position at the end of the input field text.
        if (!TextUtils.isEmpty(editText.getText())) {
            // The cursor is moved to the end of the trimmed text so typing always appends, which
            // the formatting relies on.
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 12 characters is a complete dashed number and 13 a complete parenthesized one. Reaching
        // that length clears the error on an enclosing TextInputLayout.
        if ((!useParenthesesFormat && editText.getText().toString().length() == 12) ||
                (useParenthesesFormat && editText.getText().toString().length() == 13)){
            final ViewParent parent = editText.getParent();
            if (parent instanceof TextInputLayout) {
                // Clear the error.
                TextInputLayout textInputLayout = (TextInputLayout) parent;
                textInputLayout.setErrorEnabled(false);
                textInputLayout.setError(null);
            }
        }

    }
}
