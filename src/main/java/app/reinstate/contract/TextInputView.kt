package app.reinstate.contract

import android.text.Editable
import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * The Editable arguments are nullable, so setInputText and setRangeText must handle null.
 */
interface TextInputView : VoidCallback {

    // Show field error
    fun showFieldError(field: String, error: String)

    // Set text
    fun setInputText(text: Editable?)

    // Set range text
    fun setRangeText(start: Editable?, end: Editable?)

    // Show hint
    fun showHint(hint: String)
}
