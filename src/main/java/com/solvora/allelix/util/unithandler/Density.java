/*
 * Holds a density in grams per litre and converts it on demand to grams per millilitre or specific
 * gravity. Parse factories scale input into grams per litre, the to-methods scale it back, and
 * formatWithUnit and getUnit pick text by one of the three flags. parseByAppSettings reads the
 * user's density unit to choose the factory.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.R;
import com.solvora.allelix.util.AppSettings;

public class Density extends BaseConversation {

  /**
   * Always grams per litre; 1.025 g/mL is kept as 1025.
   */
  private float mMetricValue;

  public static final int GRAM_PER_LITRE = 0;
  public static final int GRAM_PER_MILLILITRE = 1;
  public static final int SPECIFIC_GRAVITY = 2;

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

    // Every case prints three decimals; an unknown flag yields null rather than the empty start
    // value.
    switch (unitFlag) {
    case GRAM_PER_LITRE:
      text = String.format(context.getString(R.string.decimal3_value_formatter), toGramPerLitre())
          + THIN_SPACE + context.getString(R.string.gram_per_litre_unit);
      break;
    case GRAM_PER_MILLILITRE:
      text =
          String.format(context.getString(R.string.decimal3_value_formatter),
              toGramPerMillilitre())
              + THIN_SPACE + context.getString(R.string.gram_per_millilitre_unit);
      break;
    case SPECIFIC_GRAVITY:
      text =
          String.format(context.getString(R.string.decimal3_value_formatter), toSpecificGravity())
              + THIN_SPACE + context.getString(R.string.specific_gravity_unit);
      break;
    default:
      return null;
    }
    return text;
  }

  @Override
  protected String getUnit(Context context, int unitFlag) {
    String text = null;
    // No default branch, so an unknown flag leaves text null.
    switch (unitFlag) {
    case GRAM_PER_LITRE:
      text = context.getString(R.string.gram_per_litre_unit);
      break;
    case GRAM_PER_MILLILITRE:
      text = context.getString(R.string.gram_per_millilitre_unit);
      break;
    case SPECIFIC_GRAVITY:
      text = context.getString(R.string.specific_gravity_unit);
      break;
    }
    return text;
  }

  public static Density parseGramPerMillilitre(float value) {
    Density specGrav = new Density();
    // Multiplies by 1000 because a litre holds 1000 mL: 1.025 g/mL becomes 1025 g/L.
    specGrav.setMetricValue(value * 1000f);
    return specGrav;
  }

  public static Density parseGramPerLitre(float value) {
    Density specGrav = new Density();
    specGrav.setMetricValue(value);
    return specGrav;
  }

  public static Density parseSpecificGravity(float value) {
    Density specGrav = new Density();
    // specific gravity is read back via toGramPerMillilitre()
    specGrav.setMetricValue(value * 1000f);
    return specGrav;
  }

  public float toGramPerLitre() {
    return toMetric();
  }

  public float toGramPerMillilitre() {
    return toMetric() / 1000f;
  }

  public float toSpecificGravity() {
    // Specific gravity is reported as the grams-per-millilitre number.
    return toGramPerMillilitre();
  }

  public static Density parseByAppSettings(Context context, float value) {
    switch (AppSettings.getDensityUnit(context)) {
    case Density.GRAM_PER_LITRE:
      return Density.parseGramPerLitre(value);
    case Density.GRAM_PER_MILLILITRE:
      return Density.parseGramPerMillilitre(value);
    case Density.SPECIFIC_GRAVITY:
      return Density.parseSpecificGravity(value);
    }

    // Reached when the density setting matches none of the three flags.
    return null;
  }

}
