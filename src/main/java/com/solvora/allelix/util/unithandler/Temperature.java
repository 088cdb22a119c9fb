/*
 * Holds a temperature in kelvin and converts it to and from Celsius and Fahrenheit. The private
 * constructor leaves the parse factories as the only way to create one, each turning its input
 * into kelvin; the to-methods and formatWithUnit turn kelvin back into the chosen scale, and
 * parseByAppSettings picks the factory from the temperature setting.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;
import com.solvora.allelix.util.AppSettings;

public class Temperature extends BaseConversation {
  public static final int CELSIUS = 0;
  public static final int FARENHEIT = 1;

  /**
   * Kelvin: 25 °C is kept as 298.15.
   */
  private float mMetricValue;

  private Temperature() {}

  public static Temperature parseCelsius(float value) {
    Temperature temperature = new Temperature();
    temperature.setMetricValue(value + 273.15f);
    return temperature;
  }

  public float toCelsius() {
    return mMetricValue - 273.15f;
  }

  public static Temperature parseFarenheit(float value) {
    Temperature temperature = new Temperature();
    // Adds 459.67 to reach Rankine, then scales by 5/9: 77 °F gives 536.67 × 5/9 = 298.15 K.
    temperature.setMetricValue((value + 459.67f) * (5f / 9f));
    return temperature;
  }

  public float toFarenheit() {
    // Inverse of parseFarenheit: 298.15 × 9/5 − 459.67 gives about 77.
    return mMetricValue * (9f / 5f) - 459.67f;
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
  public String formatWithUnit(Context context, int unitFlag) {
    String text = "";
    // Both scales print with the decimal formatter; an unknown flag returns null.
    switch (unitFlag) {
    case CELSIUS:
      text =
          String.format(context.getString(R.string.decimal_value_formatter), toCelsius())
              + THIN_SPACE + context.getString(R.string.degree_celsius_unit);
      break;
    case FARENHEIT:
      text =
          String.format(context.getString(R.string.decimal_value_formatter), toFarenheit())
              + THIN_SPACE + context.getString(R.string.degree_farenheit_unit);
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
    case CELSIUS:
      text = context.getString(R.string.degree_celsius_unit);
      break;
    case FARENHEIT:
      text = context.getString(R.string.degree_farenheit_unit);
      break;
    }
    return text;
  }

  public static Temperature parseByAppSettings(Context context, float value) {
    switch (AppSettings.getTemperatureUnit(context)) {
    case Temperature.FARENHEIT:
      return Temperature.parseFarenheit(value);
    case Temperature.CELSIUS:
      return Temperature.parseCelsius(value);
    }

    // Returned when the temperature setting is neither flag.
    return null;
  }
}
