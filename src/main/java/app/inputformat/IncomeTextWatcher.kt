/*
 * Formats the digits typed into a field as a grouped whole number, prefixed with "$" unless
 * keepFormatted is set. onTextChanged strips every non-digit and formats the rest. It removes
 * itself as a watcher while writing so the rewritten text is not handled again, then re-adds
 * itself. lastText keeps the last result, and empty text or text equal to it causes no change.
 * Subclasses receive updatedAmount through onAmountChanged, without the prefix added here.
 */
package app.inputformat

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.raldevan.mobile.utils.AppUtils
import java.lang.ref.WeakReference

/**
 * Formats the entered income as a whole dollar amount
 */
abstract class IncomeTextWatcher(private val editText: EditText, private val keepFormatted: Boolean) : TextWatcher {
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
                val beforeAmount =
                    text.toString().replace(
                        "[^0-9]".toRegex(),
                        "",
                    )
                // The order matters: the isNotEmpty test must run before toDouble. All zeros, such as
                // "000", fall to the last branch and are still formatted as 0, not cleared.
                val updatedAmount =
                    when {
                        (beforeAmount.isNotEmpty() && beforeAmount.toDouble() != 0.0) -> {
                            AppUtils.formatGroupedNumber(beforeAmount.toDouble())
                        }
                        // This branch is reached when the text has no digits at all, such as "$"
                        // left alone after a deletion.
                        beforeAmount.isEmpty() -> {
                            "$"
                        }
                        else -> {
                            AppUtils.formatGroupedNumber(beforeAmount.toDouble())
                        }
                    }

                // When keepFormatted is true the field is not rewritten, and only lastText and the
                // callback get the formatted value.
                if (!keepFormatted) {
                    val amount = if (updatedAmount != "$") "$$updatedAmount" else updatedAmount
                    lastText =
                        amount
                    editTextTemp.setText(lastText)
                } else {
                    lastText = updatedAmount
                }

                // Places the cursor after the last character, so typing continues at the end.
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
