/*
 * Checks reading values and showing them in the units chosen through AppSettings. With setting
 * "1", user values are read as Fahrenheit or as ppm and converted to Celsius or to degrees of
 * hardness. Display appends the unit label after a narrow no-break space. An unparseable reading
 * shows a placeholder, and a temperature setting that matches no unit gives null.
 */
package com.solvora.allelix.util.unithandler;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.unithandler.ValueUnitDisplayer.DisplayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userValuesAreReadInTheChosenUnitAndShownWithItsLabel() {
        AppSettings.putString(context, "temperature_unit", "1");
        // Worked example: 77 °F − 32 = 45, and 45 × 5/9 = 25 °C.
        assertEquals(25f, Temperature.parseByAppSettings(context, 77f).toCelsius(), 0.01f);
        assertEquals("77.0\u202f°F", ValueUnitDisplayer.display(context, DisplayType.TEMPERATURE, "77"));

        AppSettings.putString(context, "hardness_unit", "1");
        // Worked example: 178.3 ppm at about 17.8 ppm per degree is 10 degrees, within 0.05.
        assertEquals(10f, Hardness.parseByAppSettings(context, 178.3f).toDegree(), 0.05f);
        // A ppm value is shown as a whole number, so 178.3 is displayed as 178.
        assertEquals("178\u202fppm", ValueUnitDisplayer.display(context, DisplayType.HARDNESS, "178.3"));
    }

    @Test
    public void unparseableReadingShowsPlaceholderWithUnit() {
        // This test sets no unit, so null gives the placeholder "--.-" with the Celsius label.
        assertEquals("--.-\u202f°C", ValueUnitDisplayer.display(context, DisplayType.TEMPERATURE, null));
        // The spaces around the value are trimmed before it is shown.
        assertEquals("7.5\u202fpH", ValueUnitDisplayer.display(context, DisplayType.PH, " 7.5 "));
    }

    @Test
    public void unknownTemperatureSettingGivesNoValue() {
        AppSettings.putString(context, "temperature_unit", "5");
        // "5" matches no temperature unit, so no value is produced.
        assertEquals(null, Temperature.parseByAppSettings(context, 20f));
    }
}
