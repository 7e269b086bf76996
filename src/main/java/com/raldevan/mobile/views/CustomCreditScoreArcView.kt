/*
 * Draws a half-circle score gauge made of coloured arc segments, plus a pointer knob that only
 * appears once animateProgress has run. Score thresholds paired with colours become segments
 * measured in percent of the span between the first and last threshold. animateProgress converts a
 * real score to that same percent scale and animates progress, which redraws the view on each
 * frame. onMeasure keeps the view twice as wide as it is tall, so the half circle fits.
 */
package com.raldevan.mobile.views

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.raldevan.mobile.utils.clampDouble
import creditscore.ChartData
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class CustomCreditScoreArcView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    
    /**
     * Pairs of (score threshold, colour); the first and last thresholds define the range that
     * scoreToPercent maps onto 0..100.
     */
    private lateinit var arrayOfScoresWithColors: List<Pair<Int, Int>>
    private var maxScore = 100.0 // Max score is represented as percent, not the real value
    /**
     * Pointer position in percent, kept within 0..maxScore by setProgress.
     */
    private var progress = 0.0
    /**
     * Stays true until animateProgress is called; while true, onDraw skips the pointer.
     */
    private var isIdle = true
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val segments = ArrayList<ArcSegment>()
    private val backgroundColor = Color.parseColor("#00000000")
    private val defaultPointerColor = Color.parseColor("#9F9F9F")
    private val knobColor = Color.parseColor("#FFFFFF")

    /**
     * The segments are built from ChartData before the paints are set up; onDraw needs both.
     */
    init {
        resetToDefaults()
        initPaints()
    }

    /**
     * A segment from percent 25 to 50 with maxScore 100 starts at 180 + 45 + 2 = 227 degrees and
     * sweeps 45. Any segment whose end equals the last segment's end has its sweep cut by 4
     * degrees.
     */
    private fun drawSegments(canvas: Canvas) {
        val arc = createArcRect(canvas, 0.9f)

        arcPaint.color = backgroundColor

        canvas.drawArc(arc, 180f, 180f, true, arcPaint)

        // Draw segments
        for (segment in segments) {
            arcPaint.color = segment.color
            canvas.drawArc(
                arc,
                (180 + (segment.start / maxScore * 180)).toFloat() + 2,
                if (segments.last().end == segment.end)
                    ((segment.end - segment.start) / maxScore *
                            180).toFloat() - 4 else
                    ((segment.end - segment.start) / maxScore * 180).toFloat(),
                false,
                arcPaint
            )
        }
    }

    /**
     * Progress 0..100 maps to an angle of 5..175 degrees. At 50 the angle is 90, so xOffset =
     * r·cos 90° = 0 and yOffset = r, which places the knob straight above the centre.
     */
    private fun drawPointer(canvas: Canvas) {
        val arc = createArcRect(canvas, 1.29f)
        val radius = arc.width() * 0.35f
        val angle = 5f + (progress / maxScore * 170).toFloat()
        var pointColor = defaultPointerColor

        // Bounds are inclusive and the loop does not break, so when segments touch, the later one
        // wins.
        for (segment in segments) {
            if (progress in segment.start..segment.end) {
                pointColor = segment.color
            }
        }

        // This case is reached when progress falls in a gap between segments, or when the matching
        // segment's colour is itself the default grey.
        if (pointColor == defaultPointerColor) {
            pointColor = nearestSegmentColor(progress)
        }
        pointerPaint.color = pointColor

        val xOffset = radius * cos((180f - angle) / 180f * PI)
        val yOffset = radius * sin(angle / 180f * PI)

        // Draws a coloured ring with radius 20 and stroke 15, then a white filled disc with radius
        // 15 on top of it.
        canvas.drawCircle(
            (arc.centerX() + xOffset).toFloat(),
            (arc.centerY() - yOffset).toFloat(),
            20.0f,
            pointerPaint
        )
        canvas.drawCircle(
            (arc.centerX() + xOffset).toFloat(),
            (arc.centerY() - yOffset).toFloat(),
            15.0f,
            knobPaint
        )
    }

    /**
     * Distance is measured to each segment's start only. Because the comparison is a strict <,
     * ties keep the earlier segment, and with no segments the result is grey.
     */
    private fun nearestSegmentColor(score: Double): Int {
        var closestColor = defaultPointerColor
        var closestDist = Double.MAX_VALUE
        for (segment in segments) {
            val dist = max(segment.start, score) - min(segment.start, score)
            if (dist < closestDist) {
                closestDist = dist
                closestColor = segment.color
            }
        }
        return closestColor
    }

    /**
     * Builds a square with side min(width, 2·height)·scale, centred in a width × 2·height box. A
     * 400×200 canvas at 0.9 gives a 360-px square offset by (20, 20), with its centre at (200,
     * 200) on the view's bottom edge.
     */
    private fun createArcRect(canvas: Canvas, scale: Float): RectF {
        val width = canvas.width
        val height = canvas.height * 2

        val rect: RectF = if (height >= width) {
            RectF(0f, 0f, width * scale, width * scale)
        } else {
            RectF(0f, 0f, height * scale, height * scale)
        }

        rect.offset(
            (width - rect.width()) / 2,
            (height - rect.height()) / 2
        )
        return rect
    }

    /**
     * With thresholds 300..850, a score of 575 gives (275 / 550) · 100 = 50. Scores outside the
     * range give values below 0 or above 100.
     */
    private fun scoreToPercent(score: Double): Double {
        // Taken when the list was never set or has fewer than two entries
        if (!::arrayOfScoresWithColors.isInitialized || arrayOfScoresWithColors.size <= 1) return 0.0
        val minScore = arrayOfScoresWithColors.first().first
        val maxScore = arrayOfScoresWithColors.last().first
        return ((score - minScore) / (maxScore - minScore)) * 100
    }

    private fun initPaints() {
        if (!isInEditMode) setLayerType(LAYER_TYPE_HARDWARE, null)
        arcPaint.isAntiAlias = true
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeWidth = 20.0f
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.color = backgroundColor

        pointerPaint.isAntiAlias = true
        pointerPaint.style = Paint.Style.STROKE
        pointerPaint.strokeWidth = 15.0f
        pointerPaint.strokeCap = Paint.Cap.ROUND
        pointerPaint.color = defaultPointerColor

        knobPaint.isAntiAlias = true
        knobPaint.style = Paint.Style.FILL
        knobPaint.color = knobColor
    }

    private fun resetToDefaults() {
        isIdle = true
        setDefaultCreditScoreValuesWithColors(ChartData.getScoreColorPairs())
    }

    /**
     * Animates from the current progress, so a second call continues from wherever the pointer is.
     * The target is clamped to 0..maxScore before animating, which keeps setProgress's check
     * satisfied. The animator is returned so the caller can cancel it.
     */
    fun animateProgress(
        targetScore: Double,
        duration: Long = 2000L,
        startDelay: Long = 0L
    ): ValueAnimator {
        isIdle = false
        val targetPercent = scoreToPercent(targetScore).clampDouble(0.0, maxScore)
        // A custom evaluator is needed because progress is a Double.
        val animator = ValueAnimator.ofObject(
            TypeEvaluator<Double> { fraction, startValue, endValue ->
                lerp(fraction, startValue, endValue)
            },
            progress,
            targetPercent
        )

        animator.duration = duration
        animator.startDelay = startDelay
        animator.addUpdateListener(this::onAnimationUpdate)
        animator.start()
        return animator
    }

    /**
     * With fraction 0.5, start 0 and end 50, the result is 25.
     */
    private fun lerp(fraction: Float, startValue: Double, endValue: Double): Double {
        return startValue + fraction * (endValue - startValue)
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        setProgress(animation.animatedValue as Double)
    }

    /**
     * Number of pixels in 8 dp, truncated to an Int; the callers subtract this number from a score
     * threshold.
     */
    private fun getSegmentGapPx(): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8.0f,
            resources.displayMetrics
        ).toInt()

    /**
     * A negative value throws IllegalArgumentException, and a value above maxScore is capped.
     * invalidate schedules onDraw.
     */
    private fun setProgress(value: Double) {
        require(value >= 0) { "Negative value specified as a progress." }

        progress = if (value > maxScore) maxScore else value
        invalidate()
    }

    /**
     * Each adjacent pair of thresholds gives one segment, so n thresholds give n − 1 segments and
     * a list with zero or one entries gives none. Every segment except the last ends one gap
     * earlier: with range 300..850 and a gap of 16, the pair 300/580 becomes 0..48.
     */
    private fun setDefaultCreditScoreValuesWithColors(scores: List<Pair<Int, Int>>) {
        segments.clear()
        // This must be assigned before the loop, because scoreToPercent reads it.
        arrayOfScoresWithColors = scores

        for (i in 0 until scores.size - 1) {
            val (startScore, color) = scores[i]
            val (endScore, _) = scores[i + 1]

            val startPercent = scoreToPercent(startScore.toDouble())
            val endPercent = if (i == scores.size - 2) { // Last item in the list
                scoreToPercent(endScore.toDouble()) // Last value not affected by the gap
            } else {
                scoreToPercent((endScore - getSegmentGapPx()).toDouble())
            }
            segments.add(ArcSegment(color, startPercent, endPercent))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        drawSegments(canvas)
        if (!isIdle) {
            drawPointer(canvas)
        }
    }

    /**
     * A mode other than AT_MOST or EXACTLY turns that size into −1. When both sizes are known, 400
     * × 300 gives height min(300, 200) = 200 and width 400. When only the width is known, height
     * is half of it; when only the height is known, width is double it; when neither is known, the
     * view measures 0 × 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        val height: Int

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        widthSize = if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            widthSize
        } else {
            -1
        }

        heightSize = if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            heightSize
        } else {
            -1
        }

        if (heightSize >= 0 && widthSize >= 0) {
            height = min(heightSize, widthSize / 2)
            width = height * 2
        } else if (widthSize >= 0) {
            width = widthSize
            height = if (width < 0) 0 else width / 2
        } else if (heightSize >= 0) {
            height = heightSize
            width = if (height < 0) 0 else height * 2
        } else {
            width = 0
            height = 0
        }
        setMeasuredDimension(width, height)
    }

    /**
     * Rebuilds the segments the same way as the default setup. It does not reset progress or
     * isIdle and does not call invalidate, so the new segments show on the next redraw.
     */
    fun setCreditScoreValuesWithColors(creditScoreArray: List<Pair<Int, Int>>) {
        segments.clear()
        arrayOfScoresWithColors = creditScoreArray
        for (i in 0 until creditScoreArray.size - 1) {
            val (startScore, color) = creditScoreArray[i]
            val (endScore, _) = creditScoreArray[i + 1]

            val startPercent = scoreToPercent(startScore.toDouble())
            val endPercent = if (i == creditScoreArray.size - 2) { // Last item in the list
                scoreToPercent(endScore.toDouble()) // Last value not affected by the gap
            } else {
                scoreToPercent((endScore - getSegmentGapPx()).toDouble())
            }
            segments.add(ArcSegment(color, startPercent, endPercent))
        }
    }

    /**
     * start and end are percentages on the same scale as progress.
     */
    class ArcSegment(val color: Int, val start: Double, val end: Double)
}
