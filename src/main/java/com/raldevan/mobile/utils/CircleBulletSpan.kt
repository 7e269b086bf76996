/*
 * Draws a filled circle bullet in a paragraph's leading margin and reserves room for it there.
 * drawLeadingMargin paints only on the line where the span starts. While drawing, it switches the
 * shared Paint to fill and to the span's color, then puts both back. getLeadingMargin reports the
 * indent the layout must leave for the bullet.
 */
package com.raldevan.mobile.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class CircleBulletSpan(
  private val radius: Int,
  private val gapWidth: Int,
  private val color: Int
) :
    LeadingMarginSpan {
  /**
   * A circle centred at the origin, built on the first hardware-accelerated draw and reused by
   * translating the canvas.
   */
  private var path: Path? = null

  override fun drawLeadingMargin(
    c: Canvas,
    p: Paint,
    x: Int,
    dir: Int,
    top: Int,
    baseline: Int,
    bottom: Int,
    text: CharSequence, start: Int, end: Int,
    first: Boolean,
    layout: Layout?
  ) {
    // Only the span's first line gets a bullet; wrapped lines keep the margin but stay blank.
    if ((text as Spanned).getSpanStart(this) === start) {
      val style = p
          .style
      val oldcolor = p.color
      p.style = Paint.Style.FILL
      // A color of 0 keeps whatever color the paint already has.
      if (color != 0) p.color = color

      // With a layout, the centre sits two radii above the start line's baseline, so baseline 40
      // and radius 5 give y 30. Without a layout it is the vertical middle of the line.
      val baseline_: Float = if (layout != null) {
        val linestart = start
        layout.getLineBaseline(layout.getLineForOffset(linestart)) -
            radius * 2f
      } else {
        ((top + bottom) / 2f)
      }
      // Moves one radius in direction dir, so the circle's edge rather than its centre lands on x.
      val _x: Float = ((x + dir * radius).toFloat())
      val _y: Float = baseline_
      if (c.isHardwareAccelerated()) {
        if (path == null) {
          path = Path()
          path!!.addCircle(
              0.0f, 0.0f, radius.toFloat(),
              Path.Direction.CW
          )
        }
        c.save()
        c.translate(_x, _y)
        c.drawPath(path!!, p)
        c.restore()
      } else {
        c.drawCircle(_x, _y, radius.toFloat(), p)
      }
      p.style = style
      p.color = oldcolor
    }
  }

  override fun getLeadingMargin(first: Boolean): Int {
    // The bullet's diameter plus the gap, so radius 6 and gap 8 reserve 20 pixels.
    return 2 * radius + gapWidth
  }

  companion object {
  }
}
