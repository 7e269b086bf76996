/*
 * Shows a bitmap cropped from its top so that its width-to-height ratio matches the view's
 * measured area. Glide delivers images through the CardImageTarget returned by loadOptions, and
 * that target calls the companion helpers. If the view has no width yet, the uncropped bitmap is
 * shown and pendingAspectRatio is set. The next onMeasure then records the spec sizes in
 * measuredRect and crops the bitmap already on screen. Drawables that are not bitmaps are shown
 * unchanged.
 */
package com.raldevan.mobile.phase2.account.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min
import com.bumptech.glide.request.target.CustomTarget

class AccountsCardImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(
    context,
    attrs
) {

    /**
     * Holds the sizes from the latest measure specs, with left and top always 0. A width of 0
     * means no measure has happened yet, and that case must never reach setBitmapWithAspectRatio,
     * because it divides by the width.
     */
    private val measuredRect: RectF = RectF()
    private val loadTarget: CardImageTarget = CardImageTarget(this)

    // Set when a bitmap arrived before the view was measured and still needs cropping
    private var pendingAspectRatio: Boolean = false

    companion object {
        fun applyBitmap(view: AccountsCardImageView, bitmap: Bitmap) {
            view.showBitmap(bitmap)
        }

        fun applyDrawable(view: AccountsCardImageView, drawable: Drawable) {
            view.showDrawable(drawable)
        }
    }

    val loadOptions: CustomTarget<Bitmap>
        get() = loadTarget

    /**
     * Runs after every measure but does work only once per pending bitmap. The drawable checked
     * here is the BitmapDrawable that showBitmap's setImageBitmap installed.
     */
    private fun applyPendingBitmap() {
        if (pendingAspectRatio && measuredRect.width() != 0f) {
            pendingAspectRatio = false
            if (drawable is BitmapDrawable) {
                val bitmap = (drawable as BitmapDrawable).bitmap
                setBitmapWithAspectRatio(bitmap)
            }
        }
    }

    /**
     * Crops at once when a width is known. Otherwise it shows the full bitmap and defers the crop
     * to applyPendingBitmap.
     */
    private fun showBitmap(bitmap: Bitmap) {
        if (measuredRect.width() != 0f) {
            pendingAspectRatio = false
            setBitmapWithAspectRatio(bitmap)
        } else {
            pendingAspectRatio = true
            setImageBitmap(bitmap)
        }
    }

    private fun showDrawable(drawable: Drawable) {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        if (bitmap != null) {
            showBitmap(bitmap)
        } else {
            this.setImageDrawable(drawable)
        }
    }

    private fun updateMeasuredRect(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredRect.left = 0f
        measuredRect.top = 0f
        measuredRect.right = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        measuredRect.bottom = MeasureSpec.getSize(heightMeasureSpec).toFloat()
    }

    private fun setBitmapWithAspectRatio(bitmap: Bitmap) {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        // For a 300x150 view and a 600x600 bitmap, 600 * 150 / 300 = 300, and min(600, 300) keeps
        // the top 600x300. A bitmap already flatter than the view keeps its full height.
        val croppedHeight = min(
            originalHeight,
            (originalWidth * measuredRect.height() / measuredRect.width()).toInt()
        )
        val croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, croppedHeight)
        this.setImageBitmap(croppedBitmap)
    }

    /**
     * The rect must be updated before applyPendingBitmap runs, or the pending crop would still see
     * a zero width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateMeasuredRect(widthMeasureSpec, heightMeasureSpec)
        applyPendingBitmap()
    }
}
