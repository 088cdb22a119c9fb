/*
 * Custom view that draws an AFreeChart onto its canvas, filling the view's current bounds. A chart
 * is handed in through setChart, and onSizeChanged records the width and height. onDraw then
 * paints the chart over that whole area with a transparent background and no border. Without a
 * chart, onDraw draws nothing beyond the base view. In the layout editor only, onDraw builds a
 * sample pH time series so previews have something to show.
 */
package com.solvora.allelix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.axis.DateAxis;
import org.afree.chart.plot.XYPlot;
import org.afree.data.time.Day;
import org.afree.data.time.TimeSeries;
import org.afree.data.time.TimeSeriesCollection;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.RectShape;

import java.text.DateFormat;
import java.util.Calendar;

public class ChartView extends View {
    /**
     * Null until setChart is called or the edit-mode sample is built; onDraw skips drawing while
     * it is null.
     */
    private AFreeChart chart;
    /**
     * Last size reported by onSizeChanged. Both are 0 before the first layout, which gives an
     * empty drawing area.
     */
    private int width;
    private int height;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a daily series of sample pH values starting today, one point per day. It wraps the
     * series in a time series chart with crosshairs and short-format dates.
     */
    private void buildSampleChart() {
        //Get Current Date
        Calendar calendar = Calendar.getInstance();
        //Create a Series object.
        TimeSeries series = new TimeSeries("Ph");
        //Add Data Points to Series
        series.add(new Day(calendar.getTime()), 5.5);
        // Each step moves the calendar forward one day, so every point falls on its own Day period
        // within the series.
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 5.9);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.4);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.8);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 8.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 7.5);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 7.2);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 7.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.6);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.2);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.3);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.2);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.1);
        calendar.add(Calendar.DATE, 1);
        series.add(new Day(calendar.getTime()), 6.0);
        calendar.add(Calendar.DATE, 1);
        
        //Create a data set and add series to data set
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(series);
        // The three false flags turn off the legend, tooltips and URLs. The two axis labels are
        // the strings shown under and beside the plot.
        chart = ChartFactory.createTimeSeriesChart("Ph Level History", "last 30 days", "Ph", dataset, false,
                false, false);

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        DateAxis xAxis = (DateAxis) plot.getDomainAxis();
        // A time series chart's domain axis is a DateAxis, so the cast holds. The override formats
        // tick labels in the locale's short date style.
        xAxis.setDateFormatOverride(DateFormat.getDateInstance(DateFormat.SHORT));
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // show sample data in the layout editor
        if (isInEditMode()) {
            // Rebuilt on every draw in edit mode, replacing any chart set earlier.
            buildSampleChart();
        }
        if (chart == null) {
            return;
        }
        // Uses the size saved in onSizeChanged, so the chart always spans the view from its
        // top-left corner.
        RectShape bounds = new RectShape(0.0F, 0.0F, this.width, this.height);
        // Background and border are reset on each draw, overriding any such settings on a chart
        // passed to setChart.
        chart.setBackgroundPaintType(new SolidColor(Color.TRANSPARENT));
        chart.setBorderVisible(false);
        chart.draw(canvas, bounds);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Does not call invalidate, so the new chart appears on the next draw pass.
     */
    public void setChart(AFreeChart chart) {
        this.chart = chart;
    }
}
