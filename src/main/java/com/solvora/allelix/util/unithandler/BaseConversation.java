/*
 * Base of the unit types; each subclass keeps one value in a base unit and renders it per unit
 * flag.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

public abstract class BaseConversation {
  /**
   * Joins the number and the unit label in every subclass's formatted text.
   */
  public static final String THIN_SPACE = "\u202f";

  protected BaseConversation() {
  // nothing to do here
  }

  protected abstract void setMetricValue(float value);

  protected abstract String getUnit(Context context, int unitFlag);

  protected abstract String formatWithUnit(Context context, int unitFlag);

  protected abstract float toMetric();

}
