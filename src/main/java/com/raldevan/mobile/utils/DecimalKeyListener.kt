package com.raldevan.mobile.utils

import android.text.InputType
import android.text.method.NumberKeyListener

/**
 * Key listener for amount fields: digits, the decimal point and the grouping comma that the
 * income field's "###,###.00" formatting puts back into the text.
 */
class DecimalKeyListener : NumberKeyListener() {

    override fun getAcceptedChars(): CharArray = ACCEPTED

    override fun getInputType(): Int =
        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

    private companion object {
        val ACCEPTED = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',')
    }
}
