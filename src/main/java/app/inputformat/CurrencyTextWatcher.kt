/*
 * Reformats a field as a whole-dollar amount while the user types, and reports the result to
 * subclasses through onAmountChanged. onTextChanged strips non-digits and formats them. It
 * detaches the watcher before writing so its own change is not reformatted, and reattaches it
 * afterwards. lastText records the latest result, so unchanged or empty text is left alone.
 */
package app.inputformat

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.raldevan.mobile.utils.AppUtils
import java.lang.ref.WeakReference

abstract class CurrencyTextWatcher(private val editText: EditText, private val keepFormatted: Boolean) : TextWatcher {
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
                // "1234" is formatted as 1234 dollars. No digits, or all zeros, leave just "$".
                // The isNotEmpty check must come first, or toDouble would run on an empty string.
                val updatedAmount = if (beforeAmount.isNotEmpty() && beforeAmount.toDouble() != 0.0) {
                    AppUtils.formatWholeCurrency(beforeAmount.toDouble())
                } else {
                    "$"
                }

                // Only this branch rewrites the field, with a "$" prefix. When keepFormatted is
                // true, the typed text stays and only lastText and the callback see the formatted
                // value.
                if (!keepFormatted) {
                    val tempAmount = if (updatedAmount != "$") "$$updatedAmount" else updatedAmount
                    lastText = if (tempAmount != "0.00") tempAmount else ""
                    editTextTemp.setText(lastText)
                } else {
                    lastText = updatedAmount
                }

                // This runs in both branches and puts the cursor at the end.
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
