/*
 * Wraps a conductance value in siemens, stored unchanged, with a single unit.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;

public class Conductance extends BaseConversation {
  public static final int SIEMENS = 0;

  private float mMetricValue;

  @Override
  public void setMetricValue(float metricValue) {
    mMetricValue = metricValue;
  }

  public static Conductance parseSiemens(float value) {
    Conductance conductance = new Conductance();
    conductance.setMetricValue(value);
    return conductance;
  }

  @Override
  protected float toMetric() {
    return mMetricValue;
  }

  @Override
  protected String formatWithUnit(Context context, int unitFlag) {
    // The unitFlag argument is ignored here because SIEMENS is the only unit; the stored value
    // goes straight to the integer formatter.
    String text = String.format(context.getString(R.string.integer_value_formatter), toMetric())
        + THIN_SPACE + context.getString(R.string.siemens_unit);
    return text;
  }

  @Override
  protected String getUnit(Context context, int unitFlag) {
    // Returns the siemens label for any flag.
    return context.getString(R.string.siemens_unit);
  }

}
