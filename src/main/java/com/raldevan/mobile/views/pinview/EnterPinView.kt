/*
 * Builds a row of single-digit fields and chains them: each field's watcher moves focus forward,
 * its key listener moves back on delete, and the last field's done action goes to the editor
 * action callback. The fields sit in pins in order, which getEnteredString joins and clearPins
 * empties; setTotalPinsCount must run first, as the list starts empty.
 */
package com.raldevan.mobile.views.pinview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText

/**
 * A row of one-digit boxes for a card security code. Typing a digit moves to the next box, delete
 * on an empty box moves back, and the keyboard's done action on the last box reports to the
 * editor action callback. Any change of the digits reports to the hide-error callback.
 */
class EnterPinView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val pins = mutableListOf<AppCompatEditText>()
    private var hideErrorCallBack: (() -> Unit)? = null
    private var editorActionCallBack: ((View) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setTotalPinsCount(count: Int) {
        removeAllViews()
        pins.clear()
        // Old fields are removed first, so calling this again replaces the row; a count of 0
        // leaves none, and getEnteredString then returns an empty string.
        repeat(count) { index -> addPin(index, count) }
    }

    fun getEnteredString(): String = pins.joinToString("") { it.text?.toString().orEmpty() }

    fun clearPins() {
        pins.forEach { it.text?.clear() }
        pins.firstOrNull()?.requestFocus()
    }

    fun setHideErrorCallBack(callBack: () -> Unit) {
        hideErrorCallBack = callBack
    }

    fun setEditorActionCallBack(callBack: (View) -> Unit) {
        editorActionCallBack = callBack
    }

    private fun addPin(index: Int, count: Int) {
        val pin = AppCompatEditText(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            gravity = Gravity.CENTER
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            filters = arrayOf(InputFilter.LengthFilter(1))
            // Only the last field offers done, the action the editor listener passes on.
            imeOptions = if (index == count - 1) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
            contentDescription = "Digit ${index + 1} of $count"
        }
        pin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                hideErrorCallBack?.invoke()
                // Runs on every text change, clearing included; focus moves forward only after a
                // digit, and the last field keeps it since no next field exists.
                if (!s.isNullOrEmpty()) pins.getOrNull(index + 1)?.requestFocus()
            }
        })
        // Delete in an empty field changes no text, so the watcher never sees it; this clears the
        // previous field and focuses it, and does nothing in the first field.
        pin.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                pin.text.isNullOrEmpty() && index > 0
            ) {
                pins[index - 1].apply {
                    text?.clear()
                    requestFocus()
                }
                true
            } else {
                false
            }
        }
        pin.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                editorActionCallBack?.invoke(view)
                true
            } else {
                false
            }
        }
        pins.add(pin)
        addView(pin)
    }
}
