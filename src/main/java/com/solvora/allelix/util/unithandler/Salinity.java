/*
 * Holds salinity as a percentage and converts it to promille or PSU. parsePercent stores its input
 * as is, while parsePromille and parsePsu divide by 10, and toPromille and toPsu both multiply
 * back by 10, so promille and PSU always read as the same number. parseByAppSettings picks between
 * promille and PSU from the salinity setting.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;
import com.solvora.allelix.util.AppSettings;

public class Salinity extends BaseConversation{

  /**
   * Percent: 35 promille is kept as 3.5.
   */
  private float mMetricValue;

  public final static int PROMILLE = 0;
  public final static int PSU = 1;

  @Override
  protected void setMetricValue(float value) {
    mMetricValue = value;
  }

  @Override
  public float toMetric() {
    return mMetricValue;
  }

  @Override
  protected String formatWithUnit(Context context, int unitFlag) {
    String text = "";
    // Promille prints as a decimal, PSU through the integer formatter; an unknown flag returns
    // null.
    switch(unitFlag) {
      case PROMILLE:
        text = String.format(context.getString(R.string.decimal_value_formatter), toPromille()) + THIN_SPACE
                + context.getString(R.string.promille_unit);
        break;
      case PSU:
        text = String.format(context.getString(R.string.integer_value_formatter), toPsu()) + THIN_SPACE
                + context.getString(R.string.psu_unit);
        break;
      default:
        return null;
    }
    return text;
  }

  @Override
  protected String getUnit(Context context, int unitFlag) {
    String text = null;
    switch(unitFlag) {
      case PROMILLE:
        text = context.getString(R.string.promille_unit);
        break;
      case PSU:
        text = context.getString(R.string.psu_unit);
        break;
    }
    return text;
  }

  public static Salinity parsePromille(float value) {
    Salinity sal = new Salinity();
    sal.setMetricValue(value / 10f);
    return sal;
  }

  public static Salinity parsePercent(float value) {
    Salinity sal = new Salinity();
    sal.setMetricValue(value);
    return sal;
  }

  public static Salinity parsePsu(float value) {
    Salinity sal = new Salinity();
    // 35 PSU becomes 3.5, the same as 35 promille.
    sal.setMetricValue(value / 10f);
    return sal;
  }

  public float toPromille() {
    return mMetricValue * 10f;
  }

  public float toPsu() {
    return mMetricValue * 10f;
  }

  public static Salinity parseByAppSettings(Context context, float value) {
    switch (AppSettings.getSalinityUnit(context)) {
      case Salinity.PROMILLE:
        return Salinity.parsePromille(value);
      case Salinity.PSU:
        return Salinity.parsePsu(value);
    }

    // No setting leads to parsePercent; any value other than the two flags returns null.
    return null;
  }
}
