/*
 * Line chart built on the hellocharts base view. The constructor installs a LineChartRenderer that
 * reads its data back from this view. setLineChartData stores new data and tells the base class
 * the data changed.
 */
package com.raldevan.mobile.views.graph.view;

import lecho.lib.hellocharts.view.AbstractChartView;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.model.ChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.renderer.LineChartRenderer;

public class LineChartView extends AbstractChartView implements LineChartDataProvider {

    protected LineChartData chartData;

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChartRenderer(new LineChartRenderer(context, this, this));
        // Starting with generated dummy data means chartData is never null.
        setLineChartData(LineChartData.generateDummyData());
    }

    @Override
    public ChartData getChartData() {
        return chartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return chartData;
    }

    public void setLineChartData(LineChartData data) {
        if (data == null) {
            // A null argument is replaced by dummy data rather than stored, which keeps both
            // getters non-null.
            chartData = LineChartData.generateDummyData();
        } else {
            chartData = data;
        }
        super.onChartDataChange();
    }

    /**
     * This chart takes no value-touch listener, so a touched value is reported to no one.
     */
    @Override
    public void callTouchListener() {
    }
}
