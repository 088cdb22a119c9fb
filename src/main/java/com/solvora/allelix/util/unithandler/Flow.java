/*
 * Holds a flow rate in litres per hour and shows it in litres, US gallons or imperial gallons per
 * hour. Gallon inputs are converted through LiquidVolume's factories and its litre-per-gallon
 * factors, so both types share one conversion table. parseByAppSettings chooses the factory from
 * the volume unit setting.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;
import com.solvora.allelix.util.AppSettings;

public class Flow extends BaseConversation {
  public static final int LITER_PER_HOUR = 0;
  public static final int US_GALLON_PER_HOUR = 1;
  public static final int IMP_GALLON_PER_HOUR = 2;

  /**
   * Always litres per hour, whatever unit the value was parsed from.
   */
  protected float mMetricValue;

  @Override
  public void setMetricValue(float metricValue) {
    mMetricValue = metricValue;
  }

  @Override
  public float toMetric() {
    return mMetricValue;
  }

  @Override
  protected String formatWithUnit(Context context, int unitFlag) {
    String text = "";
    // All three units use the integer formatter; an unknown flag returns null.
    switch (unitFlag) {
    case LITER_PER_HOUR:
      text =
          String.format(context.getString(R.string.integer_value_formatter), toLiter())
              + THIN_SPACE + context.getString(R.string.litre_per_hour_unit);
      break;
    case US_GALLON_PER_HOUR:
      text =
          String.format(context.getString(R.string.integer_value_formatter), toUsGallon())
              + THIN_SPACE + context.getString(R.string.us_gallon_per_hour_unit);
      break;
    case IMP_GALLON_PER_HOUR:
      text =
          String.format(context.getString(R.string.integer_value_formatter), toImperialGallon())
              + THIN_SPACE + context.getString(R.string.imperial_gallon_per_hour_unit);
      break;
    default:
      return null;
    }

    return text;
  }

  @Override
  protected String getUnit(Context context, int unitFlag) {
    // Returns null for an unknown flag, not the empty string it starts with.
    String text = "";
    switch (unitFlag) {
    case LITER_PER_HOUR:
      text = context.getString(R.string.litre_per_hour_unit);
      break;
    case US_GALLON_PER_HOUR:
      text = context.getString(R.string.us_gallon_per_hour_unit);
      break;
    case IMP_GALLON_PER_HOUR:
      text = context.getString(R.string.imperial_gallon_per_hour_unit);
      break;
    default:
      return null;
    }

    return text;
  }

  public float toImperialGallon() {
    // Divides litres by litres-per-gallon: 37.854118 L/h gives 10 US gal/h with the US factor.
    return mMetricValue / LiquidVolume.IMP_GAL_FACTOR;
  }

  public float toUsGallon() {
    return mMetricValue / LiquidVolume.US_GAL_FACTOR;
  }

  public float toLiter() {
    return toMetric();
  }

  public static Flow parseUsGallon(float value) {
    Flow flow = new Flow();
    // Reuses LiquidVolume's conversion, so 10 US gal/h is stored as 37.854118 L/h.
    LiquidVolume liqVolume = LiquidVolume.parseUsGallon(value);
    flow.setMetricValue(liqVolume.toMetric());
    return flow;
  }

  public static Flow parseImperialGallon(float value) {
    Flow flow = new Flow();
    LiquidVolume liqVolume = LiquidVolume.parseImperialGallon(value);
    flow.setMetricValue(liqVolume.toMetric());
    return flow;
  }

  public static Flow parseLiter(float value) {
    Flow flow = new Flow();
    flow.setMetricValue(value);
    return flow;
  }

  public static Flow parseByAppSettings(Context context, float value) {
    // The flag comes from the volume unit setting and is compared to Flow's constants, which share
    // the values 0, 1 and 2 with LiquidVolume's LITER, US_GALLON and IMP_GALLON.
    int unitFlag = AppSettings.getVolumeUnit(context);
    switch (unitFlag) {
    case Flow.LITER_PER_HOUR:
      return Flow.parseLiter(value);
    case Flow.US_GALLON_PER_HOUR:
      return Flow.parseUsGallon(value);
    case Flow.IMP_GALLON_PER_HOUR:
      return Flow.parseImperialGallon(value);
    }

    // Returned when the volume setting holds none of the three flags.
    return null;
  }


}
