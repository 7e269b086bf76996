package view

import android.graphics.Bitmap
import android.os.Bundle
import callback.Callback2

interface BitmapView {

    fun onBackClick()
    fun restoreState(state: Bundle)

    fun onDoneClick()
    fun onStart()

    /**
     * The check result arrives through the callback, not as a return value.
     */
    fun verifyImage(bitmap: Bitmap, callback: Callback2<Boolean>)

}
