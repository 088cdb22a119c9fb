package com.solvora.allelix.widget;

import K6.c_2;

import Q6.m_2;

import Y6.b_2;
import Y6.f_2;
import Y6.g_2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Draws the chart given to setChart over the view's full current size; draws nothing until one is
 * set.
 */
public class ChartView extends View {
    private K6.a_2 chart;
    private int width;
    private int height;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a fixed 23-point series, one point per day starting today, for the layout editor
     * preview.
     */
    private void buildSampleChart() {
        //Get Current Date
        Calendar calendar = Calendar.getInstance();
        //Create a Series object.
        f_2 series = new f_2("Ph");
        //Add Data Points to Series
        series.e(new b_2(calendar.getTime()), 5.5);
        // Advance one day per point, so the dates run forward from today.
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 5.9);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.4);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.8);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 8.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 7.5);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 7.2);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 7.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.6);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.2);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.3);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.2);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.1);
        calendar.add(Calendar.DATE, 1);
        series.e(new b_2(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        
        //Create a data set and add series to data set
        g_2 dataset = new g_2();
        dataset.C(series);
        chart = c_2.a("Ph Level History", "last 30 days", "Ph", dataset, false,
                false, false);

        m_2 plot = (m_2) chart.j();
        plot.H1(true);
        plot.J1(true);

        L6.f_2 xAxis = (L6.f_2) plot.u0();
        xAxis.F0(DateFormat.getDateInstance(DateFormat.SHORT));
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // show sample data in the layout editor
        if (isInEditMode()) {
            // Rebuilt on every draw in edit mode, replacing any chart set through setChart.
            buildSampleChart();
        }
        // Outside edit mode nothing is drawn until setChart has been called.
        if (chart == null) {
            return;
        }
        // Width and height come from onSizeChanged; before the first size change both are 0.
        c7.f_2 bounds = new c7.f_2(0.0F, 0.0F, this.width, this.height);
        chart.v(new b7.c_2(Color.TRANSPARENT));
        chart.w(false);
        chart.e(canvas, bounds);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw, which builds its drawing bounds from them.
        width = w;
        height = h;
    }

    /**
     * Does not call invalidate, so the new chart only appears on the next redraw.
     */
    public void setChart(K6.a_2 chart) {
        this.chart = chart;
    }
}
