/*
 * A Glide bitmap target that forwards each load stage to one AccountsCardImageView. Placeholder
 * and error drawables go through applyDrawable, and the loaded bitmap goes through applyBitmap, so
 * each of them is cropped in the same way.
 */
package com.raldevan.mobile.phase2.account.customview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class CardImageTarget(
    private val imageView: AccountsCardImageView
) : CustomTarget<Bitmap>() {

    /**
     * The view is left untouched when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        placeholder?.let {
            AccountsCardImageView.applyDrawable(imageView, it)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        errorDrawable?.let {
            AccountsCardImageView.applyDrawable(imageView, it)
        }
    }

    /**
     * The transition is ignored, so the bitmap is set with no animation.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        AccountsCardImageView.applyBitmap(imageView, resource)
    }
}
