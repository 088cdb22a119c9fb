/*
 * Turns stored water-condition records into dated time-series charts, with a pair of static
 * methods for each measured parameter. The get...ChartData methods scan a list of WaterCondition
 * records, skip any record whose reading for that parameter is null, and parse each remaining
 * string reading into a Float paired with the record's creation date. The matching build...Chart
 * methods look up a localized title and a unit label and pass those entries to the private
 * createChart, which buckets them by calendar day into an AFreeChart time-series chart. Callers
 * produce the entry list first and then hand it to the builder. No state is kept between calls.
 */
package com.solvora.allelix.util;

import android.content.Context;
import android.graphics.Color;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.unithandler.ValueUnitDisplayer;

import java.text.DateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.axis.DateAxis;
import org.afree.chart.plot.XYPlot;
import org.afree.data.time.Day;
import org.afree.data.time.TimeSeries;
import org.afree.data.time.TimeSeriesCollection;
import org.afree.graphics.SolidColor;

/**
 * Stateless holder of static helpers. Every builder funnels into createChart, so a change to chart
 * styling there affects all parameters at once.
 */
public class WaterConditionUtils {

    /**
     * Consecutive integer codes from 0 to 19, one per parameter. Keep each value unique, because
     * any code that compares against or indexes by these numbers depends on the exact values.
     */
    public static final int PH = 0;
    public static final int GH = 1;
    public static final int KH = 2;
    public static final int NO2 = 3;
    public static final int NO3 = 4;
    public static final int NH3 = 5;
    public static final int NH4 = 6;
    public static final int PO4 = 7;
    public static final int OXYGEN = 8;
    public static final int CO2 = 9;
    public static final int TEMP = 10;
    public static final int FE = 11;
    public static final int SIO2 = 12;
    public static final int CV = 13;
    public static final int FLOW = 14;
    public static final int CA = 15;
    public static final int SALINITY = 16;
    public static final int MG = 17;
    public static final int TDS = 18;
    public static final int DENSITY = 19;

    /**
     * The unit label returned for PH becomes both the series name and the y-axis label inside
     * createChart. The x-axis label is always the 30-day string, but nothing here limits the
     * entries to 30 days, so the axis shows whatever span the caller passes in.
     */
    public static AFreeChart buildPhChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_ph_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.PH),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Keeps the caller's order and skips records with a null pH. For example, readings "7.2", null
     * and "6.8" give two entries. A non-numeric string makes Float.parseFloat throw
     * NumberFormatException, which aborts the whole list. A null list fails at the loop.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getPhChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getPh() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getPh())));
            }
        }

        return result;
    }

    /**
     * TDS is plotted with the mass-concentration unit, the same unit used for the nitrogen,
     * phosphate, oxygen, CO2, iron, silica, calcium and magnesium charts.
     */
    public static AFreeChart buildTdsChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_tds_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Same filter-and-parse pattern as the pH version, reading getTds. An empty input list gives
     * an empty result, which createChart turns into a chart with no points.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getTdsChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getTds() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getTds())));
            }
        }

        return result;
    }

    /**
     * GH and KH both use the HARDNESS display type, so their axes carry the same unit label and
     * only the title tells them apart.
     */
    public static AFreeChart buildGhChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_gh_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.HARDNESS),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Collects general-hardness readings. Only a null value skips a record; a present but
     * unparsable string throws instead of being skipped.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getGhChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getGh() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getGh())));
            }
        }

        return result;
    }

    /**
     * Mirrors buildGhChart; only the title resource differs.
     */
    public static AFreeChart buildKhChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_kh_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.HARDNESS),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Collects carbonate-hardness readings from getKh in input order. When two records share a
     * day, the later one in this list is the one that ends up plotted.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getKhChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getKh() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getKh())));
            }
        }

        return result;
    }

    /**
     * Nitrite chart. The unit comes from MASS_CONCENTRATION, so any unit setting that
     * ValueUnitDisplayer honours applies here too.
     */
    public static AFreeChart buildNo2Chart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_no2_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Builds nitrite entries from getNo2. Each entry's date is the record's creation time, kept at
     * full precision until createChart truncates it to a day.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getNo2ChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getNo2() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getNo2())));
            }
        }

        return result;
    }

    /**
     * Nitrate chart built exactly like the nitrite one but with its own title string.
     */
    public static AFreeChart buildNo3Chart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_no3_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getNo3. Records without a nitrate value drop out, so this list can be shorter than the
     * input, or empty.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getNo3ChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getNo3() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getNo3())));
            }
        }

        return result;
    }

    /**
     * Ammonia chart, also in mass-concentration units.
     */
    public static AFreeChart buildNh3Chart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_nh3_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getNh3, parsing each non-null string with Float.parseFloat. Values are plotted as
     * parsed, with no unit conversion applied here.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getNh3ChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getNh3() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getNh3())));
            }
        }

        return result;
    }

    /**
     * Ammonium chart, which shares the concentration unit with the ammonia chart.
     */
    public static AFreeChart buildNh4Chart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_nh4_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getNh4. A null record inside the list itself fails at the getter call, since only the
     * field is null-checked.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getNh4ChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getNh4() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getNh4())));
            }
        }

        return result;
    }

    /**
     * Phosphate chart in mass-concentration units.
     */
    public static AFreeChart buildPo4Chart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_po4_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getPo4, following the same skip-null and parse rule as the other collectors.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getPo4ChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getPo4() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getPo4())));
            }
        }

        return result;
    }

    /**
     * Oxygen chart. Its title comes from the oxygen string resource, and its unit is mass
     * concentration.
     */
    public static AFreeChart buildOxygenChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_oxygen_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * The oxygen reading is taken from getO rather than a getter named after oxygen. Otherwise the
     * same null-skip and parse rule applies.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getOxygenChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getO() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getO())));
            }
        }

        return result;
    }

    /**
     * CO2 chart in mass-concentration units.
     */
    public static AFreeChart buildCo2Chart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_co2_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getCo2. The output is input-ordered and does not need to be chronological, because the
     * time series sorts its points by day.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getCo2ChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getCo2() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getCo2())));
            }
        }

        return result;
    }

    /**
     * Temperature uses the TEMPERATURE display type, so its axis label follows the temperature
     * unit that ValueUnitDisplayer reports rather than a concentration unit.
     */
    public static AFreeChart buildTempChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_temp_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.TEMPERATURE),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getTemperature. The stored string is parsed as is, with no conversion between
     * temperature scales here.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getTempChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getTemperature() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getTemperature())));
            }
        }

        return result;
    }

    /**
     * Iron chart in mass-concentration units.
     */
    public static AFreeChart buildFeChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_fe_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getFe and skips records whose iron value is null.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getFeChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getFe() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getFe())));
            }
        }

        return result;
    }

    /**
     * Silica chart in mass-concentration units.
     */
    public static AFreeChart buildSiO2Chart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_sio2_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getSio2, following the same filter-and-parse rule as the other collectors.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getSiO2ChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getSio2() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getSio2())));
            }
        }

        return result;
    }

    /**
     * This chart uses the CONDUCTANCE display type and the cv title resource.
     */
    public static AFreeChart buildCvChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_cv_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.CONDUCTANCE),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Values come from getConductance, which matches the conductance unit chosen in buildCvChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getCvChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getConductance() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getConductance())));
            }
        }

        return result;
    }

    /**
     * Flow chart; the unit label comes from the FLOW display type.
     */
    public static AFreeChart buildFlowChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_flow_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.FLOW),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getFlow, skipping records where the flow value is null.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getFlowChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getFlow() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getFlow())));
            }
        }

        return result;
    }

    /**
     * Calcium chart in mass-concentration units.
     */
    public static AFreeChart buildCaChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_ca_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getCa; a non-numeric calcium string throws NumberFormatException.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getCaChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getCa() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getCa())));
            }
        }

        return result;
    }

    /**
     * Salinity chart with its own SALINITY display type for the axis label.
     */
    public static AFreeChart buildSalinityChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_salinity_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.SALINITY),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Density chart with its own DENSITY display type. It sits between the salinity builder and
     * collector, but order among these static methods has no effect.
     */
    public static AFreeChart buildDensityChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_density_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.DENSITY),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getSalinity, pairing each parsed value with the record's creation date.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getSalinityChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getSalinity() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getSalinity())));
            }
        }

        return result;
    }

    /**
     * Reads getDensity, following the same skip-null and parse rule as the other collectors.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getDensityChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getDensity() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getDensity())));
            }
        }

        return result;
    }


    /**
     * Magnesium chart in mass-concentration units.
     */
    public static AFreeChart buildMgChart(Context context, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {
        String titleString = context.getString(R.string.chart_title_mg_level_history);

        return createChart(
                ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION),
                titleString,
                context.getString(R.string.time_scale_30_days),
                chartEntries);
    }

    /**
     * Reads getMg and skips records without a magnesium value.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> getMgChartData(List<WaterCondition> conditions) {
        ArrayList<AbstractMap.SimpleEntry<Date, Float>> result = new ArrayList<AbstractMap.SimpleEntry<Date, Float>>();


        for (WaterCondition condition : conditions) {
            if (condition.getMg() != null) {
                result.add(new AbstractMap.SimpleEntry<Date, Float>(condition.getCreated(),
                        Float.parseFloat(condition.getMg())));
            }
        }

        return result;
    }

    /**
     * Shared chart builder. seriesTitle serves both as the series key and as the y-axis label,
     * title becomes the chart heading, and xName becomes the date-axis label.
     */
    private static AFreeChart createChart(String seriesTitle, String title, String xName, ArrayList<AbstractMap.SimpleEntry<Date, Float>> chartEntries) {

        // A single series per chart, so the dataset never holds more than one line.
        TimeSeries currentSeries = new TimeSeries(seriesTitle);

        for (AbstractMap.SimpleEntry<Date, Float> data : chartEntries) {
            // new Day truncates each timestamp to its calendar day, and addOrUpdate replaces a
            // value already stored for that day. For example, pH 7.0 at 09:00 and 7.4 at 18:00 on
            // the same date leave one point at 7.4. The series keeps points sorted by day, so
            // input order only decides which same-day value wins.
            currentSeries.addOrUpdate(new Day(data.getKey()), data.getValue());
        }

        // The chart factory takes a dataset rather than a bare series, so the series is wrapped in
        // a collection first.
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(currentSeries);

        // The three false flags turn off the legend, tooltips and URLs. Because there is no
        // legend, seriesTitle is visible only as the y-axis label.
        AFreeChart chart = ChartFactory.createTimeSeriesChart(
                title,
                xName,
                seriesTitle,
                dataset,
                false, false, false);

        // A transparent background lets the view hosting the chart show through behind it.
        chart.setBackgroundPaintType(new SolidColor(Color.TRANSPARENT));

        // These casts rely on createTimeSeriesChart producing an XYPlot whose domain axis is a
        // DateAxis. Switching to a different factory method would make them throw
        // ClassCastException. Both crosshairs are enabled so a selected point is marked on each
        // axis.
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        DateAxis da = (DateAxis) plot.getDomainAxis();
        // Date tick labels use the device locale's short date style instead of the axis default,
        // so the format follows the user's regional settings.
        da.setDateFormatOverride(DateFormat.getDateInstance(DateFormat.SHORT));

        return chart;
    }

}
