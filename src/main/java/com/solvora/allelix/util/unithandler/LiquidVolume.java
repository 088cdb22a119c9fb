/*
 * Holds a volume in litres and converts it to US or imperial gallons for display; the factories
 * multiply gallon input by a litres-per-gallon factor and the to-methods divide by it.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;

public class LiquidVolume extends BaseConversation {
  public static final int LITER = 0;
  public static final int US_GALLON = 1;
  public static final int IMP_GALLON = 2;

  /**
   * Litres per gallon, package-visible so Flow can convert its per-hour values with the same
   * numbers.
   */
  static final float US_GAL_FACTOR = 3.7854118f;
  static final float IMP_GAL_FACTOR = 4.54609f;

  /**
   * Always litres, whichever factory filled it.
   */
  protected float mMetricValue;

  @Override
  public void setMetricValue(float metricValue) {
    mMetricValue = metricValue;
  }

  public static LiquidVolume parseLiter(float value) {
    LiquidVolume lv = new LiquidVolume();
    lv.setMetricValue(value);
    return lv;
  }

  public static LiquidVolume parseUsGallon(float value) {
    LiquidVolume lv = new LiquidVolume();
    // 2 US gallons gives 2 × 3.7854118 = 7.5708236 litres.
    lv.setMetricValue(value * LiquidVolume.US_GAL_FACTOR);
    return lv;
  }

  public static LiquidVolume parseImperialGallon(float value) {
    LiquidVolume lv = new LiquidVolume();
    lv.setMetricValue(value * LiquidVolume.IMP_GAL_FACTOR);
    return lv;
  }

  @Override
  public float toMetric() {
    return mMetricValue;
  }

  @Override
  protected String formatWithUnit(Context context, int unitFlag) {
    String text = "";
    // Litres are printed with the integer formatter and gallons with the decimal one; an unknown
    // flag returns null.
    switch (unitFlag) {
    case LITER:
      text =
          String.format(context.getString(R.string.integer_value_formatter), toLiter())
              + THIN_SPACE + context.getString(R.string.litre_unit);
      break;
    case US_GALLON:
      text =
          String.format(context.getString(R.string.decimal_value_formatter), toUsGallon())
              + THIN_SPACE + context.getString(R.string.us_gallon_unit);
      break;
    case IMP_GALLON:
      text =
          String.format(context.getString(R.string.decimal_value_formatter), toImperialGallon())
              + THIN_SPACE + context.getString(R.string.imperial_gallon_unit);
      break;
    default:
      return null;
    }

    return text;
  }

  /**
   * The quotient is computed in float and widened to double on return.
   */
  public double toImperialGallon() {
    return mMetricValue / IMP_GAL_FACTOR;
  }

  public double toUsGallon() {
    return mMetricValue / US_GAL_FACTOR;
  }

  public double toLiter() {
    return toMetric();
  }

  @Override
  protected String getUnit(Context context, int unitFlag) {
    String text = null;
    // Without a default branch an unknown flag leaves text null.
    switch (unitFlag) {
    case LITER:
      text = context.getString(R.string.litre_unit);
      break;
    case US_GALLON:
      text = context.getString(R.string.us_gallon_unit);
      break;
    case IMP_GALLON:
      text = context.getString(R.string.imperial_gallon_unit);
      break;
    }
    return text;
  }
}
