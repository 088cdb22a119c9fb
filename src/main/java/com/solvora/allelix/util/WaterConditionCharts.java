/*
 * Turns stored water readings into AFreeChart time-series charts, one quantity per chart. The
 * caller first extracts date and value pairs from WaterCondition records with a series method,
 * which reads one string field, skips nulls and parses the rest to float. It then hands that list
 * to the matching create method. Each create method looks up a localized title, a shared trend
 * label and a unit label from ValueUnitDisplayer, and delegates to buildChart, which groups points
 * by day and styles the plot. No method keeps state, and buildChart only reads the list it
 * receives.
 */
package com.solvora.allelix.util;

import android.content.Context;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.unithandler.ValueUnitDisplayer;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.axis.DateAxis;
import org.afree.chart.plot.XYPlot;
import org.afree.data.time.Day;
import org.afree.data.time.TimeSeries;
import org.afree.data.time.TimeSeriesCollection;
import org.afree.graphics.SolidColor;

import java.text.DateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class WaterConditionCharts {
    /**
     * Ammonia is labeled with the mass concentration unit. Nitrite, iron, magnesium and most other
     * dissolved substances below share that DisplayType, so changing how it is displayed relabels
     * all of those charts at once.
     */
    public static AFreeChart createAmmoniaChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.ammonia);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);

        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Nitrite reuses the mass concentration label; it differs from the ammonia chart only in its
     * title resource and in the series passed in.
     */
    public static AFreeChart createNitriteChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.nitrite);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);

        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Conductance has its own DisplayType, so its axis label follows a separate unit setting from
     * the concentrations.
     */
    public static AFreeChart createConductanceChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.conductance);
        String subtitle = context.getString(R.string.trend);
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.CONDUCTANCE);

        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Density uses the DENSITY display type. The pairs are plotted as given; neither this method
     * nor buildChart converts values.
     */
    public static AFreeChart createDensityChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.density);
        String subtitle = context.getString(R.string.trend);
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.DENSITY);

        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Iron gets the mass concentration label and is meant for the pairs produced by ironSeries.
     */
    public static AFreeChart createIronChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.iron);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Flow rate gets the FLOW unit label, and its values are charted exactly as stored.
     */
    public static AFreeChart createFlowChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.flow_rate);
        String subtitle = context.getString(R.string.trend);
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.FLOW);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * General hardness uses the HARDNESS unit, which the carbonate hardness chart shares, so both
     * follow the same hardness setting.
     */
    public static AFreeChart createGeneralHardnessChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.general_hardness);
        String subtitle = context.getString(R.string.trend);
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.HARDNESS);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Same HARDNESS label as general hardness; only the title resource differs.
     */
    public static AFreeChart createCarbonateHardnessChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.carbonate_hardness);
        String subtitle = context.getString(R.string.trend);
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.HARDNESS);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Magnesium is labeled as a mass concentration, like the other ions in this class.
     */
    public static AFreeChart createMagnesiumChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.magnesium);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Ammonium shares the mass concentration label, so its chart differs from the ammonia chart
     * only by title and by the series passed in.
     */
    public static AFreeChart createAmmoniumChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.ammonium);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Nitrate gets the mass concentration label and is meant for the pairs from nitrateSeries.
     */
    public static AFreeChart createNitrateChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.nitrate);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Dissolved oxygen is labeled as a mass concentration rather than with a DisplayType of its
     * own.
     */
    public static AFreeChart createOxygenChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.dissolved_oxygen);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Phosphate uses the shared mass concentration label.
     */
    public static AFreeChart createPhosphateChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.phosphate);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Silica uses the shared mass concentration label.
     */
    public static AFreeChart createSilicaChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.silica);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * The pH label comes from the pH quantity. What text it shows is decided by ValueUnitDisplayer.
     */
    public static AFreeChart createPhChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        // Title and trend label come from string resources, as in every create method, so they
        // follow the device language.
        String title = context.getString(R.string.ph_value);
        String subtitle = context.getString(R.string.trend);
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.PH);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Calcium uses the shared mass concentration label.
     */
    public static AFreeChart createCalciumChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.calcium);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Salinity has its own SALINITY display type, separate from the concentration unit.
     */
    public static AFreeChart createSalinityChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.salinity);
        String subtitle = context.getString(R.string.trend);
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.SALINITY);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Total dissolved solids are labeled as a mass concentration, so they follow the same unit
     * setting as the single substances.
     */
    public static AFreeChart createTdsChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.total_dissolved_solids);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Carbon dioxide uses the shared mass concentration label.
     */
    public static AFreeChart createCarbonDioxideChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        String title = context.getString(R.string.carbon_dioxide);
        String subtitle = context.getString(R.string.trend);
        final ValueUnitDisplayer.DisplayType massConcentration = ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION;
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, massConcentration);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * The temperature label follows the temperature quantity, so it changes with whatever unit
     * ValueUnitDisplayer reports for the current settings.
     */
    public static AFreeChart createTemperatureChart(final Context context, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        // The unit label is resolved when the chart is built and stored in it as a string, so an
        // existing chart keeps its old label after the temperature setting changes.
        String title = context.getString(R.string.temperature);
        String subtitle = context.getString(R.string.trend);
        String unitOfMeasure = ValueUnitDisplayer.displayUnit(context, ValueUnitDisplayer.DisplayType.TEMPERATURE);
        return buildChart(unitOfMeasure, title, subtitle, series);
    }

    /**
     * Builds one dataset holding a single TimeSeries keyed by calendar day and wraps it in a
     * chart. The unit string serves both as the series key and as the value axis label. The
     * subtitle goes in the position createTimeSeriesChart uses for the date axis label, and the
     * three false flags turn off legend, tooltips and URLs. An empty list yields a chart with no
     * points.
     */
    private static AFreeChart buildChart(String unitOfMeasure, String title, String subtitle, final ArrayList<AbstractMap.SimpleEntry<Date, Float>> series) {
        final TimeSeries dataSeries = new TimeSeries(unitOfMeasure);
        for (final AbstractMap.SimpleEntry<Date, Float> entry : series) {
            // addOrUpdate on a Day period keeps one value per day: readings of 7.1 and then 7.4 on
            // the same date plot a single point at 7.4, because the later call replaces the
            // earlier one. Day places a Date using the default time zone.
            dataSeries.addOrUpdate(new Day(entry.getKey()), entry.getValue());
        }

        final TimeSeriesCollection seriesCollection = new TimeSeriesCollection();
        seriesCollection.addSeries(dataSeries);

        // Add the series to your chart
        final AFreeChart chartData = ChartFactory.createTimeSeriesChart(title, subtitle, unitOfMeasure, seriesCollection, false,
                false, false);
        // SolidColor receives the integer color 0, whose alpha byte is zero in Android's ARGB
        // encoding, so the chart background is transparent.
        chartData.setBackgroundPaintType(new SolidColor(0));
        // The casts hold because createTimeSeriesChart builds an XYPlot with a DateAxis as its
        // domain; switching to another factory method could make them throw ClassCastException.
        final XYPlot plot = (XYPlot) chartData.getPlot();
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        final DateAxis domainAxis = (DateAxis) plot.getDomainAxis();
        // Date tick labels use the current locale's short date style instead of the axis default.
        domainAxis.setDateFormatOverride(DateFormat.getDateInstance(DateFormat.SHORT));

        return chartData;
    }

    /**
     * Pairs each reading's creation date with its ammonia value, keeps the input order and skips
     * records whose field is null. The values are stored as strings, so Float.parseFloat throws
     * NumberFormatException on text that is not a number. An empty result charts as an empty plot.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> ammoniaSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> ammoniaValues = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getNh3() != null) {
                ammoniaValues.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getNh3())));
            }
        }
        return ammoniaValues;
    }

    /**
     * Applies the same null filter and parsing as ammoniaSeries, but to the nitrite field.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> nitriteSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> ammoniaValues = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getNo2() != null) {
                ammoniaValues.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getNo2())));
            }
        }
        return ammoniaValues;
    }

    /**
     * Each pair takes the creation date, so two conductance readings on one day both land in this
     * list, and buildChart later keeps only the one that comes last.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> conductanceSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> conductanceValues = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getConductance() != null) {
                conductanceValues.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getConductance())));
            }
        }
        return conductanceValues;
    }

    /**
     * A null density adds no point for that date instead of a zero, so missing readings do not
     * pull the line down.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> densitySeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> densityValues = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getDensity() != null) {
                densityValues.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getDensity())));
            }
        }
        return densityValues;
    }

    /**
     * Collects the iron values of the given water conditions together with their creation dates.
     *
     * @param conditions list of water condition containing all water values
     * @return list of creation date and iron value pairs, skipping conditions without an iron value
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> ironSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> ironValues = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            // The null check must come first because Float.parseFloat throws NullPointerException
            // on null input.
            if (wc.getFe() != null) {
                ironValues.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getFe())));
            }
        }
        return ironValues;
    }

    /**
     * Collects flow values in input order, skipping records with no flow.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> flowSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getFlow() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getFlow())));
            }
        }
        return values;
    }

    /**
     * Reads the getGh field of each reading; the results are meant for createGeneralHardnessChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> generalHardnessSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getGh() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getGh())));
            }
        }
        return values;
    }

    /**
     * Reads the getKh field of each reading; the results are meant for
     * createCarbonateHardnessChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> carbonateHardnessSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getKh() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getKh())));
            }
        }
        return values;
    }

    /**
     * Reads the getMg field, skipping nulls and parsing the rest to float.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> magnesiumSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getMg() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getMg())));
            }
        }
        return values;
    }

    /**
     * Reads the getNh4 field; the results are meant for createAmmoniumChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> ammoniumSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getNh4() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getNh4())));
            }
        }
        return values;
    }

    /**
     * Reads the getNo3 field; the results are meant for createNitrateChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> nitrateSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getNo3() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getNo3())));
            }
        }
        return values;
    }

    /**
     * Reads the value returned by getO; the results are meant for createOxygenChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> oxygenSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getO() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getO())));
            }
        }
        return values;
    }

    /**
     * Reads the getPo4 field, skipping nulls and parsing the rest to float.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> phosphateSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getPo4() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getPo4())));
            }
        }
        return values;
    }

    /**
     * Reads the getSio2 field; the results are meant for createSilicaChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> silicaSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getSio2() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getSio2())));
            }
        }
        return values;
    }

    /**
     * Parses the stored pH strings, so a reading saved as 7.35 becomes the float point 7.35 on its
     * creation date.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> phSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getPh() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getPh())));
            }
        }
        return values;
    }

    /**
     * Reads the getCa field; the results are meant for createCalciumChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> calciumSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getCa() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getCa())));
            }
        }
        return values;
    }

    /**
     * Collects salinity values, keeping the input order that buildChart later sorts by day.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> salinitySeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getSalinity() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getSalinity())));
            }
        }
        return values;
    }

    /**
     * Reads the getTds field; the results are meant for createTdsChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> tdsSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getTds() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getTds())));
            }
        }
        return values;
    }

    /**
     * Reads the getCo2 field; the results are meant for createCarbonDioxideChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> carbonDioxideSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> values = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getCo2() != null) {
                values.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getCo2())));
            }
        }
        return values;
    }

    /**
     * Collects temperatures as stored, without converting units; the label shown beside them comes
     * separately from ValueUnitDisplayer in createTemperatureChart.
     */
    public static ArrayList<AbstractMap.SimpleEntry<Date, Float>> temperatureSeries(final List<WaterCondition> conditions) {
        final ArrayList<AbstractMap.SimpleEntry<Date, Float>> temperatures = new ArrayList<>();
        for (final WaterCondition wc : conditions) {
            if (wc.getTemperature() != null) {
                temperatures.add(new AbstractMap.SimpleEntry<>(wc.getCreated(), Float.parseFloat(wc.getTemperature())));
            }
        }
        return temperatures;
    }
}
