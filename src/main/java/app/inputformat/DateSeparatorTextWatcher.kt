package app.inputformat

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.support.CustomTextInputLayout

/**
 * Formats a date entry by automatically adding the '/' after the first two characters
 * while the user is entering the input
 */
class DateSeparatorTextWatcher(
    private val editText: CustomEditText,
    private val inputLayout: CustomTextInputLayout? = null,
) : TextWatcher {
    // The separator
    private val separator = '/'
    /**
     * The separator belongs at index 2, after the first two characters.
     */
    private val index1 = 1
    private val index2 = 2
    private val index3 = 3
    private val index4 = 4
    private var insertedCount = 0

    /**
     * Method that accepts current entered string formats the entered string to desired format
     *
     * @param s the string
     */
    private fun formatSeparator(s: Editable) {
        // Below three characters nothing changes: "12" stays, "123" becomes "12/3".
        if (s.isNotEmpty() && s.length >= 3) {
            // Remove the separator if its already present
            if (s[index1] == separator) {
                // A separator typed at index 1, as in "1/23", is dropped so the digits can shift
                // into place.
                s.delete(index1, index2)
            }
            if (index3 < s.length && s[index3] == separator) {
                // Drops a second separator left after the first two characters, as in "12//".
                s.delete(index3, index4)
            }

            // Insert the separator to desired position
            if (index2 < s.length) {
                val value = s[index2]
                if (value != separator) {
                    // This insert runs the watcher again; the nested pass finds '/' at index 2 and
                    // stops.
                    s.insert(index2, separator.toString())
                }
            }
        }
    }

    /**
     * Puts the cursor at the length of the text with surrounding whitespace removed.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        // Keep the cursor at the end of the trimmed text
        if (!TextUtils.isEmpty(editText.text)) {
            editText.apply {
                val text = this.text!!.toString()
                var st = 0
                var et = text.length - 1
                var foundNonSpace = false

                // First skips leading characters up to ' ', then walks back over trailing ones.
                loop@ while (st <= et) {
                    val c =
                        if (foundNonSpace) {
                            text[et]
                        } else {
                            text[st]
                        }

                    // Same whitespace rule as String.trim.
                    val isSpaceChar = c <= ' '

                    if (!foundNonSpace) {
                        if (!isSpaceChar) {
                            foundNonSpace = true
                        } else {
                            ++st
                        }
                    } else {
                        if (!isSpaceChar) {
                            break@loop
                        } else {
                            --et
                        }
                    }
                }

                val trimmedText = text.subSequence(st, et + 1).toString()
                val len = trimmedText.length
                setSelection(len)
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Any edit clears a shown error.
        inputLayout?.error = null
        insertedCount = count
    }

    override fun afterTextChanged(s: Editable) {
        // An edit that only removes characters is left as it is, so a deleted '/' stays deleted.
        if (insertedCount > 0) {
            // A '/' typed at the end is removed; formatSeparator places its own.
            if (s[s.length - index1] == separator) {
                s.delete(s.length - index1, s.length)
            }
            formatSeparator(s)
        }
    }
}
