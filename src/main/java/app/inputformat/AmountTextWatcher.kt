/*
 * Reformats an amount field as the user types, treating the digits as cents: every non-digit is
 * stripped and the digit string is divided by 100 before formatting. onTextChanged detaches this
 * watcher, writes the result back, moves the cursor to the end, reports through onAmountChanged
 * and reattaches, so its own setText is not handled again. lastText holds what was last written,
 * and empty text or text equal to it is skipped.
 */
package app.inputformat

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.raldevan.mobile.utils.AppUtils
import java.lang.ref.WeakReference

abstract class AmountTextWatcher(private val editText: EditText, private val keepFormatted: Boolean) : TextWatcher {
    private val editTextRef: WeakReference<EditText> = WeakReference(editText)

    private var lastText = ""

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        // unused
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val editTextTemp = editTextRef.get() ?: return
        if (text.toString().isNotEmpty()) {
            if (text.toString() != lastText) {
                editTextTemp.removeTextChangedListener(this)
                // Typing 5 after "0.12" gives "0.125", whose digits "0125" are formatted as 1.25.
                val beforeAmount =
                    text.toString().replace(
                        "[^0-9]".toRegex(),
                        "",
                    )
                val updatedAmount =
                    if (beforeAmount.isNotEmpty() && beforeAmount.toDouble() != 0.0) {
                        AppUtils.formatCurrencyWithCommas((beforeAmount.toDouble() / 100))
                    } else {
                        "$0.00"
                    }

                if (!keepFormatted) {
                    // The field then shows the amount without "$", while the callback still gets
                    // updatedAmount.
                    lastText = updatedAmount.replace("$", "")
                } else {
                    lastText = updatedAmount
                }
                editTextTemp.setText(lastText)

                editTextTemp.setSelection(editTextTemp.length())
                onAmountChanged(updatedAmount)
                editTextTemp.addTextChangedListener(this)
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        // unused
    }

    abstract fun onAmountChanged(amount: String)
}
