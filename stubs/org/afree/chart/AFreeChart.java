/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: a plain chart that draws its
 * title, its axes with their labels and the end values, and each series as a line. Only what the
 * app calls, written from its callers.
 */
package org.afree.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.afree.chart.axis.DateAxis;
import org.afree.chart.plot.Plot;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.title.TextTitle;
import org.afree.data.time.TimeSeries;
import org.afree.data.time.TimeSeriesCollection;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.RectShape;

import java.util.Date;
import java.util.Locale;

/**
 * Paints the chart onto an Android Canvas through draw: the background, an optional gray border
 * and a centered title, then, for an XYPlot only, two axes and each series as a line. Other plots
 * get only the title. Only the lowest and highest values and dates are labelled, unlike
 * AFreeChart, whose axes mark ticks across their range.
 */
public class AFreeChart {

    /**
     * Series colors cycle through these four in this stub, while AFreeChart takes series paints
     * from the plot's renderer.
     */
    private static final int[] SERIES_COLORS = {0xFF1565C0, 0xFFC62828, 0xFF2E7D32, 0xFFEF6C00};

    private final TextTitle title;
    private final Plot plot;
    private SolidColor backgroundPaintType = new SolidColor(Color.WHITE);
    private boolean borderVisible = true;

    public AFreeChart(String title, Plot plot) {
        this.title = new TextTitle(title);
        this.plot = plot;
    }

    public TextTitle getTitle() {
        return title;
    }

    public Plot getPlot() {
        return plot;
    }

    public void setBackgroundPaintType(SolidColor paintType) {
        backgroundPaintType = paintType;
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
    }

    public void draw(Canvas canvas, RectShape area) {
        float left = area.getX();
        float top = area.getY();
        float right = left + area.getWidth();
        float bottom = top + area.getHeight();
        if (area.getWidth() <= 0 || area.getHeight() <= 0) {
            return;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundPaintType.getColor());
        canvas.drawRect(left, top, right, bottom, paint);
        if (borderVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        float textSize = Math.max(10f, Math.min(area.getHeight(), area.getWidth()) / 14f);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(textSize);

        float y = top + textSize * 1.2f;
        if (title.getText() != null && title.getText().length() > 0) {
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(textSize * 1.2f);
            canvas.drawText(title.getText(), (left + right) / 2f, y, text);
            text.setTextSize(textSize);
            y += textSize * 1.4f;
        }
        if (!(plot instanceof XYPlot)) {
            return;
        }
        XYPlot xyPlot = (XYPlot) plot;
        TimeSeriesCollection dataset = xyPlot.getDataset();

        // Plot area, leaving room for the value labels on the left and the dates below.
        float plotLeft = left + textSize * 4f;
        float plotRight = right - textSize;
        float plotTop = y;
        float plotBottom = bottom - textSize * 2.5f;
        if (plotRight <= plotLeft || plotBottom <= plotTop) {
            return;
        }

        long minTime = Long.MAX_VALUE;
        long maxTime = Long.MIN_VALUE;
        double minValue = Double.MAX_VALUE;
        double maxValue = -Double.MAX_VALUE;
        for (int s = 0; dataset != null && s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeries(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                long time = series.getTimePeriod(i).getFirstMillisecond();
                minTime = Math.min(minTime, time);
                maxTime = Math.max(maxTime, time);
                minValue = Math.min(minValue, series.getValue(i));
                maxValue = Math.max(maxValue, series.getValue(i));
            }
        }

        Paint axis = new Paint(Paint.ANTI_ALIAS_FLAG);
        axis.setColor(Color.DKGRAY);
        axis.setStrokeWidth(1f);
        canvas.drawLine(plotLeft, plotTop, plotLeft, plotBottom, axis);
        canvas.drawLine(plotLeft, plotBottom, plotRight, plotBottom, axis);

        text.setTextAlign(Paint.Align.LEFT);
        if (xyPlot.getRangeAxis().getLabel() != null) {
            canvas.drawText(xyPlot.getRangeAxis().getLabel(), left + 2f, plotTop - textSize * 0.2f, text);
        }
        if (xyPlot.getDomainAxis().getLabel() != null) {
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(xyPlot.getDomainAxis().getLabel(), (plotLeft + plotRight) / 2f,
                    bottom - textSize * 0.2f, text);
        }
        if (minTime > maxTime) {
            return;
        }
        // A flat range is widened by one each way here, so all values of 5 give a range of 4.00 to
        // 6.00. AFreeChart's value axis uses its own minimum range size instead.
        if (maxValue == minValue) {
            maxValue += 1;
            minValue -= 1;
        }
        long timeSpan = Math.max(1L, maxTime - minTime);

        text.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.format(Locale.getDefault(), "%.2f", maxValue), plotLeft - 4f, plotTop + textSize, text);
        canvas.drawText(String.format(Locale.getDefault(), "%.2f", minValue), plotLeft - 4f, plotBottom, text);
        if (xyPlot.getDomainAxis() instanceof DateAxis) {
            DateAxis dateAxis = (DateAxis) xyPlot.getDomainAxis();
            text.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dateAxis.getDateFormat().format(new Date(minTime)), plotLeft, plotBottom + textSize * 1.1f, text);
            text.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dateAxis.getDateFormat().format(new Date(maxTime)), plotRight, plotBottom + textSize * 1.1f, text);
        }

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(Math.max(2f, textSize / 6f));
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeries(s);
            line.setColor(SERIES_COLORS[s % SERIES_COLORS.length]);
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = plotLeft + (plotRight - plotLeft)
                        * (series.getTimePeriod(i).getFirstMillisecond() - minTime) / (float) timeSpan;
                float py = plotBottom - (float) ((plotBottom - plotTop)
                        * (series.getValue(i) - minValue) / (maxValue - minValue));
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                // A dot is drawn at every point in this stub, while the line renderer of
                // AFreeChart's time series chart shows no shapes by default.
                canvas.drawCircle(px, py, line.getStrokeWidth(), line);
            }
            canvas.drawPath(path, line);
        }
    }
}
