/*
 * An image view that, after setAdjustViewBounds(true), takes the full width from the spec and
 * derives its height from the drawable's intrinsic aspect ratio. With no drawable, or with the
 * flag off, ImageView's own measuring applies.
 */
package com.raldevan.mobile.phase2.account.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class OverviewCardImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(
    context,
    attrs
) {

    /**
     * A copy of the value passed to setAdjustViewBounds, which onMeasure reads.
     */
    private var adjustBounds: Boolean = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        if (adjustBounds) {
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            // Integer math truncates. A spec width of 360 with a 200x100 drawable gives 360 * 100
            // / 200 = 180.
            val height = widthSize * h / w
            // The height spec is ignored in this branch, so the result can exceed an exact or
            // at-most height.
            setMeasuredDimension(widthSize, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun setAdjustViewBounds(adjustBounds: Boolean) {
        this.adjustBounds = adjustBounds
        super.setAdjustViewBounds(adjustBounds)
    }
}
