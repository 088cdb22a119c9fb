/*
 * Holds water hardness in an internal unit equal to 100 ppm and converts it to degrees or parts
 * per million. Factories divide input down to that unit and the to-methods multiply back, so a
 * value survives a round trip. toLocal, parseByAppSettings and getLocalValue read the hardness
 * setting to pick degrees or ppm without the caller naming a unit.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;
import com.solvora.allelix.util.AppSettings;

public class Hardness extends BaseConversation {

  /**
   * One unit here is 100 ppm or 5.60774 degrees; 179 ppm is kept as 1.79.
   */
  private float mMetricValue;

  public static final int DEGREE = 0;
  public static final int PARTS_PER_MILLION = 1;

  @Override
  public void setMetricValue(float value) {
    mMetricValue = value;
  }

  @Override
  public float toMetric() {
    return mMetricValue;
  }

  @Override
  protected String formatWithUnit(Context context, int unitFlag) {
    String text = "";
    switch (unitFlag) {
    case DEGREE:
      text =
          String.format(context.getString(R.string.decimal_value_formatter), toDegree())
              + THIN_SPACE + context.getString(R.string.hardness_degree_unit);
      break;
    case PARTS_PER_MILLION:
      text =
          String.format(context.getString(R.string.integer_value_formatter), toPartsPerMillion())
              + THIN_SPACE + context.getString(R.string.parts_per_million_unit);
      break;
    default:
      return null;
    }

    return text;
  }

  /**
   * Same numbers as formatWithUnit, with degrees as decimals and ppm as integers, but without the
   * unit label.
   */
  protected String format(Context context, int unitFlag) {
    String text = "";
    switch (unitFlag) {
    case DEGREE:
      text = String.format(context.getString(R.string.decimal_value_formatter), toDegree());
      break;
    case PARTS_PER_MILLION:
      text =
          String.format(context.getString(R.string.integer_value_formatter), toPartsPerMillion());
      break;
    default:
      return null;
    }

    return text;
  }

  @Override
  protected String getUnit(Context context, int unitFlag) {
    String text = null;
    switch (unitFlag) {
    case DEGREE:
      text = context.getString(R.string.hardness_degree_unit);
      break;
    case PARTS_PER_MILLION:
      text = context.getString(R.string.parts_per_million_unit);
      break;
    }
    // No default branch, so an unknown flag gives null.
    return text;
  }

  public static Hardness parsePartsPerMillion(float value) {
    Hardness hardness = new Hardness();
    hardness.setMetricValue(value / 100f);
    return hardness;
  }

  public static Hardness parseDegree(float value) {
    Hardness hardness = new Hardness();
    // 10 degrees becomes 10 / 5.60774, about 1.7833, which toPartsPerMillion reads as about 178.33
    // ppm.
    hardness.setMetricValue(value / 5.60774f);
    return hardness;
  }

  public float toPartsPerMillion() {
    return mMetricValue * 100f;
  }

  public float toDegree() {
    // 1.79 from 179 ppm gives about 10.04 degrees.
    return mMetricValue * 5.60774f;
  }

  public String toLocal(Context context) {
    final int hardnessUnit = AppSettings.getHardnessUnit(context);
    switch (hardnessUnit) {
    case DEGREE:
      return format(context, DEGREE);
    case PARTS_PER_MILLION:
      return format(context, PARTS_PER_MILLION);
    }

    // An unknown hardness setting gives null.
    return null;
  }

  public static Hardness parseByAppSettings(Context context, float value) {
    switch (AppSettings.getHardnessUnit(context)) {
    case Hardness.DEGREE:
      return Hardness.parseDegree(value);
    case Hardness.PARTS_PER_MILLION:
      return Hardness.parsePartsPerMillion(value);
    }

    return null;
  }

  public float getLocalValue(Context context) {
    switch (AppSettings.getHardnessUnit(context)) {
    case Hardness.DEGREE:
      return toDegree();
    case Hardness.PARTS_PER_MILLION:
      return toPartsPerMillion();
    }

    // An unknown setting gives 0f, the same value a zero hardness returns.
    return 0f;
  }

}
