/*
 * Custom View that draws credit-score axis labels through a ChartRenderer, with a ChartComputator
 * holding the viewport and content-area geometry. Construction builds the axis labels from
 * ChartData.scores and fixes both the maximum and the current viewport. Each data or viewport
 * change updates the computator, notifies the renderer, then posts a redraw. Drawing itself is
 * left to the renderer.
 */
package com.raldevan.mobile.views.graph.view

import chart.Content
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.raldevan.mobile.R
import creditscore.ChartData
import computator.ChartComputator
import model.AxisData
import model.AxisValue
import model.Viewport
import rendering.ChartRenderer

class HorizontalProgressView(context: Context, attrs: AttributeSet) : View(context, attrs), Content {

    /**
     * Stays null until initAxes runs from the constructor.
     */
    private var axisDataValue: AxisData? = null

    // Falls back to an empty axis until axis data has been set.
    override val axisData: AxisData
        get() = axisDataValue ?: AxisData()

    // Create chart renderer.
    private var renderer: ChartRenderer = ChartRenderer(getContext(), this)
    override val chartComputator: ChartComputator = ChartComputator()
    override var pointerVisibility = GONE
        private set

    /**
     * Must stay below the renderer and chartComputator declarations, since Kotlin runs
     * initializers in source order and both helpers use them.
     */
    init {
        initAxes()
        initViewport()
    }

    private fun initAxes() {
        // Init axes data.
        val data = AxisData()
        data.setTextColor(ContextCompat.getColor(context, R.color.line_graph_axis_text_color))
        val axisValues: MutableList<AxisValue> = ArrayList()

        // Each label's axis value is its index, so three scores give axis values 0, 1 and 2, each
        // labelled with its score.
        for (i in 0 until ChartData.scores.size) {
            axisValues.add(AxisValue(i).setLabel(ChartData.scores[i]))
        }

        data.setValues(axisValues)

        updateAxisData(data)
    }

    private fun initViewport() {
        // The vertical extent is collapsed to zero, and the horizontal extent runs from the first
        // score to the last; first() throws if scores is empty.
        with(Viewport(maximumViewport)) {
            bottom = 0f
            top = 0f
            left = ChartData.scores.first().toFloat()
            right = ChartData.scores.last().toFloat()
            // The same object is given as both the maximum and the current viewport.
            maximumViewport = this
            setCurrentViewport(this)
        }
    }

    private fun updateAxisData(data: AxisData) {
        axisDataValue = data
        // The computator recalculates before the renderer is told the data changed.
        chartComputator.recalculate()
        renderer.onChartDataChanged()
        ViewCompat.postInvalidateOnAnimation(this)
    }

    private var maximumViewport: Viewport
        get() = chartComputator.maximumViewport
        set(maxViewport) {
            chartComputator.setMaxViewport(maxViewport)
            renderer.onChartViewportChanged()
            ViewCompat.postInvalidateOnAnimation(this)
        }

    private fun setCurrentViewport(currentViewport: Viewport) {
        chartComputator.setCurrentViewport(currentViewport)
        renderer.onChartViewportChanged()
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        renderer.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        renderer.onChartViewportChanged()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Passes the new size and the view's padding so the computator can place the chart area.
        chartComputator.setContentRect(w, h, paddingLeft, paddingTop, paddingRight, paddingBottom)
        renderer.onChartSizeChanged()
    }

    /**
     * @param value defines visibility.
     */
    fun setCreditScorePointerVisibility(value: Int) {
        // Only stores the value; no redraw is requested here.
        pointerVisibility = value
    }
}
