/*
 * Holds a mass concentration and labels it as milligrams per litre or parts per million. Both
 * factories store their input unchanged, so the two units are treated as numerically equal and
 * only the label differs when formatting.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;

public class MassConcentration extends BaseConversation {
  public static final int MG_PER_LITRE = 0;
  public static final int PARTS_PER_MILLION = 1;

  /**
   * Same number for either unit; 5 ppm and 5 mg/L are both stored as 5.
   */
  private float mMetricValue;

  @Override
  public void setMetricValue(float metricValue) {
    mMetricValue = metricValue;
  }

  public static MassConcentration parseMilligramPerLitre(float value) {
    MassConcentration mc = new MassConcentration();
    mc.setMetricValue(value);
    return mc;
  }

  public static MassConcentration parsePartsPerMillion(float value) {
    MassConcentration mc = new MassConcentration();
    mc.setMetricValue(value);
    return mc;
  }

  @Override
  public float toMetric() {
    return mMetricValue;
  }

  @Override
  protected String formatWithUnit(Context context, int unitFlag) {
    String text = "";

    // Both cases format toMetric() with three decimals; the flag only picks the label, and an
    // unknown flag gives null.
    switch (unitFlag) {
    case MG_PER_LITRE:
      text =
          String.format(context.getString(R.string.decimal3_value_formatter), toMetric())
              + THIN_SPACE + context.getString(R.string.milligram_per_litre_unit);
      break;
    case PARTS_PER_MILLION:
      text =
          String.format(context.getString(R.string.decimal3_value_formatter), toMetric())
              + THIN_SPACE + context.getString(R.string.parts_per_million_unit);
      break;
    default:
      return null;
    }

    return text;
  }

  @Override
  protected String getUnit(Context context, int unitFlag) {
    String text = "";
    switch (unitFlag) {
    case MG_PER_LITRE:
      text = context.getString(R.string.milligram_per_litre_unit);
      break;
    case PARTS_PER_MILLION:
      text = context.getString(R.string.parts_per_million_unit);
      break;
    // Unknown flags return null rather than the empty start value.
    default:
      return null;
    }

    return text;
  }
}
