/*
 * Supplies a password transformation that shows every character as '*' except dashes and, when the
 * text has at least four characters, its last four. The mask is worked out on each character read
 * rather than stored.
 */
package com.raldevan.mobile.utils

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Masks every character except dashes and the last four characters.
 */
class MaskedPasswordTransformation : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return MaskedCharSequence(source)
    }

    private inner class MaskedCharSequence(private val source: CharSequence) : CharSequence {

        override fun get(index: Int): Char {
            // For "1234-5678" (length 9), indexes 5 to 8 show and index 4 keeps its dash, giving
            // "****-5678"; text shorter than four is masked except for dashes.
            if (source.length >= 4 && index >= source.length - 4) {
                return source[index]
            } else if (source[index] == '-') {
                return '-'
            }
            return '*'
        }

        override val length: Int
            get() = source.length

        /**
         * Built through get, so substrings are masked the same way as single characters.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            val masked = StringBuilder(endIndex - startIndex)
            for (i in startIndex until endIndex) {
                masked.append(get(i))
            }
            return masked.toString()
        }
    }

    companion object {
        private var instance: MaskedPasswordTransformation? = null

        fun getInstance(): MaskedPasswordTransformation {
            return if (instance != null) {
                instance as MaskedPasswordTransformation
            } else {
                instance = MaskedPasswordTransformation()
                instance as MaskedPasswordTransformation
            }
        }
    }
}
