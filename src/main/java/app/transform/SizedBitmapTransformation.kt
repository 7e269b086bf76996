package app.transform

import android.graphics.Bitmap
import g2.d_2
import java.security.MessageDigest
import m2.f_2

class SizedBitmapTransformation(private var width: Int? = null, private var height: Int? = null) : f_2() {
    override fun a(messageDigest: MessageDigest) {}

    /**
     * Crops from the top-left corner; outWidth and outHeight are ignored. A null size keeps the
     * source size: a 200x100 source with width 50 gives 50x100. A size larger than the source
     * makes createBitmap throw.
     */
    override fun c(pool: d_2, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return Bitmap.createBitmap(toTransform, 0, 0, width
            ?: toTransform.width, height ?: toTransform.height)
    }
}
