/*
 * An image view that measures itself as a square whose side is the height spec's size. After
 * drawing its content, it strokes a 1 dp grey full circle inside those bounds.
 */
package com.raldevan.mobile.phase2.account.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AppUtils

private const val START_ANGLE = 0f
private const val ALL_ANGLE = 360f
private const val ONE_DP = 1

/**
 * Square image view that draws a circular outline around its content
 */
class OverviewMoreOptionsCustomView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * Set in onMeasure to (0, 0, size, size), matching the view's square size.
     */
    private val arcBounds: RectF = RectF()
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        initPaint()
    }

    private fun initPaint() {
        strokePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.grey_e8)
            // The stroke width is 1 dp converted to pixels, so the ring looks the same on every
            // screen density.
            strokeWidth = AppUtils.dpToPx(ONE_DP.toFloat(), context).toFloat()
            strokeCap = Paint.Cap.SQUARE
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A 360-degree sweep with useCenter false draws a closed circle outline. The stroke is
        // centred on the bounds edge, so the outer half of the line lies outside the view.
        canvas.drawArc(
            arcBounds,
            START_ANGLE,
            ALL_ANGLE,
            false,
            strokePaint
        )
    }

    /**
     * The width spec is ignored and super.onMeasure is not called, so the drawable's size has no
     * effect. A height spec of 48 gives a 48x48 view and matching circle bounds.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        arcBounds.set(0f, 0f, heightSize.toFloat(), heightSize.toFloat())
        setMeasuredDimension(heightSize, heightSize)
    }
}
