package view

import android.graphics.Bitmap
import android.os.Bundle

interface BitmapView {

    fun onBackClick()
    fun restoreState(savedState: Bundle?)

    fun onDoneClick()
    fun onStart()

    /**
     * permissionListener reports whether the storage permission is granted.
     */
    fun verifyImage(bitmap: Bitmap, permissionListener: () -> Boolean)

}
