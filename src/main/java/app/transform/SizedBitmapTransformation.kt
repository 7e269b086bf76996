/*
 * Glide transformation that crops from the top-left corner to a set width and height, using the
 * source's own size for any null dimension.
 */
package app.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class SizedBitmapTransformation(private var width: Int? = null, private var height: Int? = null) : BitmapTransformation() {
    /**
     * The key, equals and hashCode all rest on class name, width and height, so equal sizes share
     * cache entries.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name};$width;$height".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is SizedBitmapTransformation && other.width == width && other.height == height

    override fun hashCode(): Int = listOf(javaClass.name, width, height).hashCode()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The requested outWidth and outHeight are ignored.
        return Bitmap.createBitmap(toTransform, 0, 0, width
            ?: toTransform.width, height ?: toTransform.height)
    }
}
