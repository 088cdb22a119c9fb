/*
 * Wraps a pH reading in the conversion base type without converting anything. The private
 * constructor leaves parse as the only way to build an instance, and parse always sets the value.
 * toMetric returns that value unchanged, and formatWithUnit prints it with the
 * decimal_value_formatter string plus a thin space and the ph_unit label.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;

/**
 * pH has no unit to convert: the value is stored and shown as it is.
 */
public class Ph extends BaseConversation {

  private float mMetricValue;

  private Ph() {}

  public static Ph parse(float value) {
    Ph ph = new Ph();
    ph.setMetricValue(value);
    return ph;
  }

  @Override
  public float toMetric() {
    return mMetricValue;
  }

  @Override
  public void setMetricValue(float value) {
    mMetricValue = value;
  }

  @Override
  protected String formatWithUnit(Context context, int unitFlag) {
    return String.format(context.getString(R.string.decimal_value_formatter), toMetric())
        + THIN_SPACE + context.getString(R.string.ph_unit);
  }

  @Override
  protected String getUnit(Context context, int unitFlag) {
    return context.getString(R.string.ph_unit);
  }
}
