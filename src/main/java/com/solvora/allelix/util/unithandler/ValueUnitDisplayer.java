/*
 * Turns a quantity type and a reading into display text in the unit the user picked in
 * AppSettings. Each method switches on DisplayType and reads that quantity's unit setting through
 * AppSettings. It then builds a unit object with the parse method for a unit and asks it for a
 * label (getUnit) or for the value with its label (formatWithUnit), passing an index that follows
 * the setting. displayUnit returns only a label, displayLocal formats a value stored in a
 * caller-given unit, and display parses a string first and shows a placeholder when it is not a
 * number. Nothing is cached, so every call reads the current setting.
 */
package com.solvora.allelix.util.unithandler;

import android.content.Context;

import com.solvora.allelix.util.AppSettings;

/**
 * Every member is static and there is no instance state, so callers need no setup and no call
 * order.
 */
public class ValueUnitDisplayer {

    /**
     * Used by display when the input is not a number; it is joined with a narrow no-break space
     * (U+202F) and the unit label.
     */
    private static final String NULL_VALUE_PLACEHOLDER = "--.-";

    // Cases without a matching unit fall through to the following case.
    public static String displayUnit(Context context, DisplayType type) {

        // The 0f passed to each parse method only serves to get an instance to call getUnit on,
        // and the index passed always equals the setting that chose the branch. A null type throws
        // NullPointerException at this switch.
        switch (type) {
            case MASS_CONCENTRATION:
                int massConcentrationUnit = AppSettings.getMassConcentrationUnit(context);
                if (massConcentrationUnit == 0) {
                    return MassConcentration.parseMilligramPerLitre(0f).getUnit(context, 0);
                } else if (massConcentrationUnit == 1) {
                    return MassConcentration.parsePartsPerMillion(0f).getUnit(context, 1);
                }
            // Reached directly or by a mass concentration setting other than 0 or 1, which
            // therefore returns the pH label.
            case PH:
                return Ph.parse(0f).getUnit(context, 0);
            case HARDNESS:
                int hardnessUnit = AppSettings.getHardnessUnit(context);
                if (hardnessUnit == 0) {
                    return Hardness.parseDegree(0f).getUnit(context, 0);
                } else if (hardnessUnit == 1) {
                    return Hardness.parsePartsPerMillion(0f).getUnit(context, 1);
                }
            // Reached directly or from HARDNESS with a setting other than 0 or 1; a temperature
            // setting outside 0 and 1 falls on into SALINITY.
            case TEMPERATURE:
                int temperatureUnit = AppSettings.getTemperatureUnit(context);
                if (temperatureUnit == 0) {
                    return Temperature.parseCelsius(0f).getUnit(context, 0);
                } else if (temperatureUnit == 1) {
                    return Temperature.parseFarenheit(0f).getUnit(context, 1);
                }
            case SALINITY:
                int salinityUnit = AppSettings.getSalinityUnit(context);
                if (salinityUnit == 0) {
                    return Salinity.parsePromille(0f).getUnit(context, 0);
                } else if (salinityUnit == 1) {
                    return Salinity.parsePsu(0f).getUnit(context, 1);
                }
            // Reached directly or from SALINITY with an unmatched setting. The else branch takes
            // every volume setting other than 0 and 1, so FLOW always returns and never falls into
            // CONDUCTANCE.
            case FLOW:
                int flowUnit = AppSettings.getVolumeUnit(context);
                if (flowUnit == 0) {
                    return Flow.parseLiter(0f).getUnit(context, 0);
                } else if (flowUnit == 1) {
                    return Flow.parseUsGallon(0f).getUnit(context, 1);
                } else {
                    return Flow.parseImperialGallon(0f).getUnit(context, 2);
                }
            case CONDUCTANCE:
                return Conductance.parseSiemens(0f).getUnit(context, 0);
            case DENSITY:
                int densityUnit = AppSettings.getDensityUnit(context);
                if (densityUnit == 0) {
                    return Density.parseGramPerLitre(0f).getUnit(context, 0);
                } else if (densityUnit == 1) {
                    return Density.parseGramPerMillilitre(0f).getUnit(context, 1);
                } else if (densityUnit == 2) {
                    return Density.parseSpecificGravity(0f).getUnit(context, 2);
                }
            // Only DENSITY with a setting outside 0 to 2 gets here, since every other case returns
            // or falls into one that does; callers must handle the null.
            default:
                return null;
        }

    }

    // Cases without a matching unit fall through to the following case.
    public static String displayLocal(Context context, DisplayType type, float value, int unit) {
        // Unmatched paths chain: TEMPERATURE into HARDNESS and HARDNESS into PH, so those three
        // always return text. MASS_CONCENTRATION, DENSITY and SALINITY chain down to default and
        // may return null, and FLOW and CONDUCTANCE, having no case here, always get null.
        switch (type) {
            case TEMPERATURE:
                // For each quantity with a unit setting, the parse method follows the caller's
                // unit (the unit the value is stored in), and the index passed to formatWithUnit
                // follows the user's setting. For example, unit 0 with temperature
                // setting 1 parses the value as Celsius and formats it with index 1.
                int temperatureUnit = AppSettings.getTemperatureUnit(context);
                if (temperatureUnit == 0) {
                    if (unit == 0) {
                        return Temperature.parseCelsius(value).formatWithUnit(context, 0);
                    } else if (unit == 1) {
                        return Temperature.parseFarenheit(value).formatWithUnit(context, 0);
                    }
                } else if (temperatureUnit == 1) {
                    if (unit == 0) {
                        return Temperature.parseCelsius(value).formatWithUnit(context, 1);
                    } else if (unit == 1) {
                        return Temperature.parseFarenheit(value).formatWithUnit(context, 1);
                    }
                }
            // Reached directly, or from TEMPERATURE when unit is neither 0 nor 1, in which case
            // the value is read as hardness.
            case HARDNESS:
                int hardnessUnit = AppSettings.getHardnessUnit(context);
                if (hardnessUnit == 0) {
                    if (unit == 0) {
                        return Hardness.parseDegree(value).formatWithUnit(context, 0);
                    } else if (unit == 1) {
                        return Hardness.parsePartsPerMillion(value).formatWithUnit(context, 0);
                    }
                } else if (hardnessUnit == 1) {
                    if (unit == 0) {
                        return Hardness.parseDegree(value).formatWithUnit(context, 1);
                    } else if (unit == 1) {
                        return Hardness.parsePartsPerMillion(value).formatWithUnit(context, 1);
                    }
                } else {
                    // Any hardness setting other than 0 or 1 formats the value as pH, giving the
                    // same text as the PH case.
                    return Ph.parse(value).formatWithUnit(context, 0);
                }
            case PH:
                return Ph.parse(value).formatWithUnit(context, 0);
            case MASS_CONCENTRATION:
                int massConcentrationUnit = AppSettings.getMassConcentrationUnit(context);
                if (massConcentrationUnit == 0) {
                    if (unit == 0) {
                        return MassConcentration.parseMilligramPerLitre(value).formatWithUnit(context, 0);
                    } else if (unit == 1) {
                        return MassConcentration.parsePartsPerMillion(value).formatWithUnit(context, 0);
                    }
                } else if (massConcentrationUnit == 1) {
                    // Example: setting 1 with unit 0 parses the value as milligrams per litre and
                    // formats it with index 1.
                    if (unit == 0) {
                        return MassConcentration.parseMilligramPerLitre(value).formatWithUnit(context, 1);
                    } else if (unit == 1) {
                        return MassConcentration.parsePartsPerMillion(value).formatWithUnit(context, 1);
                    }
                }
            // Density has three units, so units and settings form a three by three grid; an
            // unmatched unit or setting falls into SALINITY.
            case DENSITY:
                int densityUnit = AppSettings.getDensityUnit(context);
                if (densityUnit == 0) {
                    if (unit == 0) {
                        return Density.parseGramPerLitre(value).formatWithUnit(context, 0);
                    } else if (unit == 1) {
                        return Density.parseGramPerMillilitre(value).formatWithUnit(context, 0);
                    } else if (unit == 2) {
                        return Density.parseSpecificGravity(value).formatWithUnit(context, 0);
                    }
                } else if (densityUnit == 1) {
                    if (unit == 0) {
                        return Density.parseGramPerLitre(value).formatWithUnit(context, 1);
                    } else if (unit == 1) {
                        return Density.parseGramPerMillilitre(value).formatWithUnit(context, 1);
                    } else if (unit == 2) {
                        return Density.parseSpecificGravity(value).formatWithUnit(context, 1);
                    }
                } else if (densityUnit == 2) {
                    // Example: setting 2 with unit 0 parses the value as grams per litre and
                    // formats it with index 2.
                    if (unit == 0) {
                        return Density.parseGramPerLitre(value).formatWithUnit(context, 2);
                    } else if (unit == 1) {
                        return Density.parseGramPerMillilitre(value).formatWithUnit(context, 2);
                    } else if (unit == 2) {
                        return Density.parseSpecificGravity(value).formatWithUnit(context, 2);
                    }
                }
            case SALINITY:
                int salinityUnit = AppSettings.getSalinityUnit(context);
                if (salinityUnit == 0) {
                    if (unit == 0) {
                        return Salinity.parsePromille(value).formatWithUnit(context, 0);
                    } else if (unit == 1) {
                        return Salinity.parsePsu(value).formatWithUnit(context, 0);
                    }
                } else if (salinityUnit == 1) {
                    if (unit == 0) {
                        return Salinity.parsePromille(value).formatWithUnit(context, 1);
                    } else if (unit == 1) {
                        return Salinity.parsePsu(value).formatWithUnit(context, 1);
                    }
                }
            // Reached by FLOW, CONDUCTANCE and the unmatched MASS_CONCENTRATION, DENSITY and
            // SALINITY paths; null means no text was built.
            default:
                return null;
        }

    }

    // Cases without a matching unit fall through to the following case.
    public static String display(Context context, DisplayType type, String value) {

        // Stays null when the input is null or not a float, and that null selects the placeholder
        // branch in each case below.
        Float aquaValue = null;

        try {
            // Float.parseFloat throws NullPointerException for a null string and
            // NumberFormatException for text like "abc"; both are swallowed so the method still
            // returns text. Leading and trailing whitespace is trimmed and "NaN" parses, so such
            // inputs count as numbers.
            aquaValue = Float.parseFloat(value);
        } catch (NumberFormatException nfe) {
        } catch (NullPointerException npe) {
        }

        // Paths that cannot pick a unit return the input string unchanged, which may itself be
        // null. Unlike displayLocal, every type has its own case here.
        switch (type) {
            case FLOW:
                int flowUnit = AppSettings.getVolumeUnit(context);
                if (flowUnit == 0) {
                    if (aquaValue == null) {
                        // Example: volume setting 0 and input "abc" give the placeholder, U+202F,
                        // then the label getUnit(context, 0) returns for a litre instance.
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Flow.parseLiter(0f).getUnit(context, 0);
                    } else {
                        return Flow.parseLiter(aquaValue).formatWithUnit(context, 0);
                    }
                } else if (flowUnit == 1) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Flow.parseUsGallon(0f).getUnit(context, 1);
                    } else {
                        return Flow.parseUsGallon(aquaValue).formatWithUnit(context, 1);
                    }
                } else if (flowUnit == 2) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Flow.parseImperialGallon(0f).getUnit(context, 2);
                    } else {
                        return Flow.parseImperialGallon(aquaValue).formatWithUnit(context, 2);
                    }
                }
            // Reached directly or by FLOW with a volume setting other than 0 to 2, in which case
            // the reading is formatted in the salinity unit.
            case SALINITY:
                int salinityUnit = AppSettings.getSalinityUnit(context);
                if (salinityUnit == 0) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Salinity.parsePromille(0f).getUnit(context, 0);
                    } else {
                        return Salinity.parsePromille(aquaValue).formatWithUnit(context, 0);
                    }
                } else if (salinityUnit == 1) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Salinity.parsePsu(0f).getUnit(context, 1);
                    } else {
                        return Salinity.parsePsu(aquaValue).formatWithUnit(context, 1);
                    }
                } else {
                    // Any salinity setting other than 0 or 1 returns the raw input, so FLOW never
                    // goes past this case.
                    return value;
                }
            // Reached only directly, since SALINITY always returns.
            case TEMPERATURE:
                int temperatureUnit = AppSettings.getTemperatureUnit(context);
                if (temperatureUnit == 0) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Temperature.parseCelsius(0f).getUnit(context, 0);
                    } else {
                        return Temperature.parseCelsius(aquaValue).formatWithUnit(context, 0);
                    }
                } else if (temperatureUnit == 1) {
                    if (aquaValue == null) {
                        // The placeholder takes its label from a Celsius instance asked for index
                        // 1.
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Temperature.parseCelsius(0f).getUnit(context, 1);
                    } else {
                        return Temperature.parseFarenheit(aquaValue).formatWithUnit(context, 1);
                    }
                }
            // Reached directly or from TEMPERATURE with a setting other than 0 or 1, in which case
            // the reading is shown as conductance; conductance has no unit setting and always uses
            // index 0.
            case CONDUCTANCE:
                if (aquaValue == null) {
                    return NULL_VALUE_PLACEHOLDER + "\u202f" + Conductance.parseSiemens(0f).getUnit(context, 0);
                } else {
                    return Conductance.parseSiemens(aquaValue).formatWithUnit(context, 0);
                }
            case MASS_CONCENTRATION:
                int massConcentrationUnit = AppSettings.getMassConcentrationUnit(context);
                if (massConcentrationUnit == 0) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + MassConcentration.parseMilligramPerLitre(0f).getUnit(context, 0);
                    } else {
                        return MassConcentration.parseMilligramPerLitre(aquaValue).formatWithUnit(context, 0);
                    }
                } else if (massConcentrationUnit == 1) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + MassConcentration.parseMilligramPerLitre(0f).getUnit(context, 1);
                    } else {
                        return MassConcentration.parsePartsPerMillion(aquaValue).formatWithUnit(context, 1);
                    }
                } else {
                    // A mass concentration setting outside 0 and 1 returns the raw input, so
                    // nothing falls through into PH.
                    return value;
                }
            // PH has no unit setting and always returns, so it never falls into HARDNESS.
            case PH:
                if (aquaValue == null) {
                    return NULL_VALUE_PLACEHOLDER + "\u202f" + Ph.parse(0f).getUnit(context, 0);
                } else {
                    return Ph.parse(aquaValue).formatWithUnit(context, 0);
                }
            case HARDNESS:
                int hardnessUnit = AppSettings.getHardnessUnit(context);
                if (hardnessUnit == 0) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Hardness.parseDegree(0f).getUnit(context, 0);
                    } else {
                        return Hardness.parseDegree(aquaValue).formatWithUnit(context, 0);
                    }
                } else if (hardnessUnit == 1) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Hardness.parsePartsPerMillion(0f).getUnit(context, 1);
                    } else {
                        return Hardness.parsePartsPerMillion(aquaValue).formatWithUnit(context, 1);
                    }
                }
            // Reached directly or from HARDNESS with a setting other than 0 or 1. A density
            // setting outside 0 to 2 returns the input unchanged.
            case DENSITY:
                int densityUnit = AppSettings.getDensityUnit(context);
                if (densityUnit == 0) {
                    if (aquaValue == null) {
                        // With setting 0 the placeholder label comes from a grams-per-millilitre
                        // instance asked for index 0, while a number is parsed as grams per litre.
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Density.parseGramPerMillilitre(0f).getUnit(context, 0);
                    } else {
                        return Density.parseGramPerLitre(aquaValue).formatWithUnit(context, 0);
                    }
                } else if (densityUnit == 1) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Density.parseGramPerMillilitre(0f).getUnit(context, 1);
                    } else {
                        return Density.parseGramPerMillilitre(aquaValue).formatWithUnit(context, 1);
                    }
                } else if (densityUnit == 2) {
                    if (aquaValue == null) {
                        return NULL_VALUE_PLACEHOLDER + "\u202f" + Density.parseSpecificGravity(0f).getUnit(context, 2);
                    } else {
                        return Density.parseSpecificGravity(aquaValue).formatWithUnit(context, 2);
                    }
                } else {
                    return value;
                }
            default:
                // Every current DisplayType constant has its own case, so this runs only for a
                // constant without one and returns the input unchanged.
                return value;
        }

    }

    /**
     * Picks the quantity, and with it the AppSettings unit getter and the unit class the methods
     * use. PH and CONDUCTANCE have no unit setting and use index 0 wherever they are handled.
     */
    public enum DisplayType {
        TEMPERATURE, CONDUCTANCE, MASS_CONCENTRATION, PH, FLOW, SALINITY, HARDNESS, DENSITY
    }

}
