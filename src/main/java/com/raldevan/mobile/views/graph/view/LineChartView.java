package com.raldevan.mobile.views.graph.view;

import chartview.AbstractChartView;

import android.content.Context;
import android.util.AttributeSet;

import chartmodel.ChartData;
import chartmodel.LineChartData;
import chartprovider.LineChartDataProvider;
import chartrenderer.LineChartRenderer;

/**
 * Holds one LineChartData that both data getters return.
 */
public class LineChartView extends AbstractChartView implements LineChartDataProvider {

    protected LineChartData chartData;

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChartRenderer(new LineChartRenderer(context, this, this));
        setLineChartData(LineChartData.createDefault());
    }

    @Override
    public ChartData getChartData() {
        return chartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return chartData;
    }

    /**
     * null is replaced by a default, so chartData is never null after construction;
     * onChartDataChange runs after every assignment.
     */
    public void setLineChartData(LineChartData data) {
        if (data == null) {
            chartData = LineChartData.createDefault();
        } else {
            chartData = data;
        }
        super.onChartDataChange();
    }
}
