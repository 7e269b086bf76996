package com.raldevan.mobile.phase2.account.customview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import v2.c_2
import w2.b_2

/**
 * Forwards load results to the view. Drawables and bitmaps both go through the view's cropping
 * path.
 */
internal class CardImageTarget(
    private val imageView: AccountsCardImageView
) : c_2<Bitmap>() {

    /**
     * Left empty, so this callback leaves the current image in place.
     */
    override fun e(placeholder: Drawable?) {
        // Nothing
    }

    override fun c(placeholder: Drawable?) {
        super.c(placeholder)
        // Null drawables are ignored and the view keeps its image.
        placeholder?.let {
            AccountsCardImageView.applyDrawable(imageView, it)
        }
    }

    override fun g(errorDrawable: Drawable?) {
        super.g(errorDrawable)
        errorDrawable?.let {
            AccountsCardImageView.applyDrawable(imageView, it)
        }
    }

    override fun f(resource: Bitmap, transition: b_2<in Bitmap>?) {
        AccountsCardImageView.applyBitmap(imageView, resource)
    }
}
