/*
 * Keeps an SSN field's text in ###-##-#### form as the user types, by editing the Editable inside
 * afterTextChanged. Changing the Editable there calls the watcher again, and the checks leave
 * already formatted text such as "123-45-6789" or "123-4" unchanged, so those nested calls stop.
 * beforeTextChanged moves the cursor to the end of the trimmed text. onTextChanged clears the
 * optional input layout's error on each change.
 */
package com.raldevan.mobile.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

import app.logging.DebugLogger;

/*
 * Formats input as ###-##-####, keeping dashes only at positions 3 and 6.
 */
public class SsnFormatWatcher implements TextWatcher {

    private final CustomEditText editText;
    private final CustomTextInputLayout inputLayout;

    /**
     * With no input layout, onTextChanged has no error to clear.
     */
    public SsnFormatWatcher(CustomEditText editText) {
        this.editText = editText;
        this.inputLayout = null;
    }

    public SsnFormatWatcher(CustomEditText editText, CustomTextInputLayout inputLayout) {
        this.editText = editText;
        this.inputLayout = inputLayout;
    }

    /**
     * Inserts a dash at index 3, then at index 6, each only when missing. The second check runs on
     * the already shifted text: "12345678" becomes "123-45678" and then "123-45-678".
     */
    private void insertSsnDashes(final Editable editable, final char dash) {
        try {
            if ((editable.charAt(3)) != dash) {
                editable.insert(3, String.valueOf(dash));
            }
            if (editable.charAt(6) != dash) {
                editable.insert(6, String.valueOf(dash));
            }
        } catch (IndexOutOfBoundsException e) {
            DebugLogger.logInfo("SSNFormatWatcher", e.toString());
        }
    }

    /**
     * Deletes dashes found at any index other than 3 or 6.
     */
    private void removeSsnDashes(final Editable editable, final char dash) {
        for (int i = 0; i < editable.length(); i++) {
            if (editable.charAt(i) == dash) {
                if ((i != 3)
                        && (i != 6)) {
                    editable.delete(i, i + 1);
                }
            }
        }
    }

    /**
     * Adds only the first dash. This is used for four to six characters, where the second dash
     * position does not exist yet.
     */
    private void insertFirstSsnDash(final Editable editable, final char dash) {
        try {
            if ((editable.length() >= 3)
                    && (editable.charAt(3)) != dash) {
                editable.insert(3, String.valueOf(dash));
            }
        } catch (IndexOutOfBoundsException e) {
            DebugLogger.logInfo("SSNFormatWatcher", e.toString());
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Empty text is left as it is.
        if (editable.length() > 0) {
            // A dash typed at the end is removed at once, so dashes only come from the insert
            // steps.
            if (editable.charAt(editable.length() - 1) == '-') {
                editable.delete(editable.length() - 1, editable.length());
            }
            // Seven or more characters with no dash at index 6 means the second dash is missing or
            // misplaced. Stray dashes are cleared and both dashes are put back; for example, a
            // pasted "123456789" becomes "123-45-6789".
            if (editable.length() >= 7
                    && editable.charAt(6) != '-') {
                removeSsnDashes(editable, '-');
                insertSsnDashes(editable, '-');
            }
            // Four to six characters need only the first dash, so "1234" becomes "123-4".
            if (editable.length() >= 4
                && editable.length() < 7) {
                removeSsnDashes(editable, '-');
                insertFirstSsnDash(editable, '-');
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {
        // An empty field is skipped. Otherwise the cursor goes to the end of the trimmed text
        // before each edit.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        // When a layout was given, any text change clears the error it shows.
        if (inputLayout != null) {
            inputLayout.setError(null);
        }
    }
}
