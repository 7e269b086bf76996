/*
 * Formats an EditText as US dollars while the user types, reading all of its digits as a count of
 * cents. Each change detaches the watcher, rewrites the text, moves the cursor to the end,
 * notifies the optional listener and then reattaches the watcher.
 */
package com.raldevan.mobile.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Locale;

import callbacks.AmountListener;

public class CurrencyTextWatcher implements TextWatcher {

    /**
     * Held weakly so the watcher does not keep the view alive; once it is gone, changes are
     * ignored.
     */
    private final WeakReference<EditText> editTextRef;
    private String lastText = "";
    private AmountListener listener;

    public CurrencyTextWatcher(EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
    }

    public CurrencyTextWatcher(EditText editText, AmountListener amountListener) {
        this.editTextRef = new WeakReference<>(editText);
        this.listener = amountListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText editText = editTextRef.get();

        // Return early if the text is the same as last processed
        if (s.toString().equals(lastText)) return;

        if (editText == null) return;

        String currentText = s.toString();
        // A cleared field stays empty rather than becoming "$0.00".
        if (currentText.isEmpty()) return;

        // Must precede setText, which would otherwise re-enter this method.
        editText.removeTextChangedListener(this);

        // Example: "$1.234" keeps "1234", and 1234 / 100 gives "$12.34".
        String cleanString = currentText.replaceAll("[^0-9]", "");
        double parsed = cleanString.isEmpty() ? 0.0 : Double.parseDouble(cleanString);

        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
        String formatted = currencyFormat.format(parsed / 100);

        lastText = formatted; // Remember the formatted text before it is set
        editText.setText(formatted);
        editText.setSelection(editText.length());
        // Notify the listener with the raw input text
        if (listener != null) {
            listener.onAmountChanged(s.toString());
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
