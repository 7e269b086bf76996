package com.raldevan.mobile.utils

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Keeps letters and digits only, so "123-45-6789" becomes "123456789" and "4111 1111" becomes
 * "41111111". A null value gives an empty string.
 */
fun removeSpecialCharacters(value: String?): String =
    value?.filter { it.isLetterOrDigit() } ?: ""

/**
 * Clears the shown error and the space the layout keeps for it.
 */
fun TextInputLayout.resetError() {
    error = null
    isErrorEnabled = false
}

/**
 * True when a response arrives for a view that is gone: no view, or one no longer attached.
 */
fun isViewInactive(view: BaseView?): Boolean = view == null || !view.isViewAttached()

/**
 * Moves the start drawable of a multi-line text up beside its first line instead of the middle of
 * the whole text.
 */
fun alignDrawableToText(textView: TextView) {
    textView.post {
        val drawable = textView.compoundDrawablesRelative[0] ?: return@post
        val offset = textView.lineHeight * (textView.lineCount - 1) / 2
        drawable.setBounds(0, -offset, drawable.intrinsicWidth, drawable.intrinsicHeight - offset)
        val drawables = textView.compoundDrawablesRelative
        textView.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3])
    }
}
