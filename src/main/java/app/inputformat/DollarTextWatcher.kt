/*
 * Works as a cents-based amount entry: non-digits are stripped, the digits are divided by 100 and
 * formatted, and the result is written back with "$" removed unless keepFormatted is set. The
 * watcher detaches itself around setText so its own write does not reenter, then moves the cursor
 * to the end and reports the formatted amount with onAmountChanged. lastText stores the written
 * text, so an unchanged or empty field is skipped.
 */
package app.inputformat

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.raldevan.mobile.utils.AppUtils
import java.lang.ref.WeakReference

/*
* Formats the entered amount as dollars and cents, leaving the field empty for a zero amount.
*/
abstract class DollarTextWatcher(private val editText: EditText, private val keepFormatted: Boolean) : TextWatcher {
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
                val updatedAmount =
                    if (beforeAmount.isNotEmpty() && beforeAmount.toDouble() != 0.0) {
                        // The digits "1234" become 12.34 before formatting.
                        AppUtils.formatCurrencyWithCommas((beforeAmount.toDouble() / 100))
                    } else {
                        "$0.00"
                    }

                if (!keepFormatted) {
                    val tempAmount = updatedAmount.replace("$", "")
                    // A zero amount writes "" to the field, and that empty text is then ignored.
                    // The callback still receives "$0.00".
                    lastText = if (tempAmount != "0.00") tempAmount else ""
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
