/*
 * Robolectric tests that drive WaterConditionsActivity as a user would. Readings are either
 * inserted straight into the DAO or typed into the form, and the add, add_measurement and fetch
 * menu items are clicked through the activity's shadow. After each action the main looper is idled
 * so that posted UI work finishes before the assertions run. The assertions then read the stored
 * WaterCondition rows, the on-screen fields, toasts and the next started activity. Units and
 * Seneye credentials come from AppSettings and are set before the activity acts on them, and the
 * Seneye tests run against a SeneyeServer started inside the test.
 */
package com.solvora.allelix.water;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.activity.SettingsActivity;
import com.solvora.allelix.activity.WaterConditionsActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.advisor.MetricWaterConditionHandler;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.SeneyeServer;

/**
 * Water readings as the user meets them in WaterConditionsActivity: the list, the form and its Seneye import.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterReadingsTest {

    /**
     * The aquarium TestSupport sets up before each test, with fresh water as its type; a test that
     * needs salt water changes and saves this object before opening the activity.
     */
    private Aquarium aquarium;

    @Before
    public void setUp() {
        aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
    }

    /**
     * Inserts a reading through the DAO without going through the activity, so a test can choose
     * its creation time (milliseconds since the epoch). Only pH and temperature are set.
     */
    static WaterCondition reading(Aquarium aquarium, long created, String ph, String temperature) {
        WaterCondition condition = new WaterCondition();
        condition.setAquariumId(aquarium.getId());
        condition.setCreated(new Date(created));
        condition.setPh(ph);
        condition.setTemperature(temperature);
        // The edit test later loads the row by the id read from this object after the insert.
        TestSupport.app().getDaoSession().getWaterConditionDao().insert(condition);
        return condition;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so list loading and screen switches posted by
        // the activity finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (work done on other threads posts its result there). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, after which it returns without failing
        // and leaves the following assertion to report the timeout. The condition is checked
        // before the first sleep, so one that is already true costs nothing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private WaterConditionsActivity open() {
        // The intent carries no extras. setup() takes the activity through creation to resumed,
        // and the idle that follows lets the list fill.
        WaterConditionsActivity activity = Robolectric.buildActivity(WaterConditionsActivity.class,
                new Intent(TestSupport.app(), WaterConditionsActivity.class)).setup().get();
        idle();
        return activity;
    }

    private WaterConditionsActivity openEmptyForm() {
        WaterConditionsActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.add);
        idle();
        return activity;
    }

    private static EditText field(WaterConditionsActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static void save(WaterConditionsActivity activity) {
        // Saving is a menu item; the test idles afterwards so the return to the list completes.
        shadowOf(activity).clickMenuItem(R.id.add_measurement);
        idle();
    }

    @Test
    public void aReadingAddedInTheUsersUnitsIsStoredAsTypedAndReadBackConverted() {
        // The value "1" selects the non-metric units this test types in: Fahrenheit and a hardness
        // that the handler divides by 17.833.
        AppSettings.putString(TestSupport.app(), "temperature_unit", "1");
        AppSettings.putString(TestSupport.app(), "hardness_unit", "1");
        WaterConditionsActivity activity = openEmptyForm();
        field(activity, R.id.temperature).setText("77");
        field(activity, R.id.generalHardness).setText("178.33");
        save(activity);

        List<WaterCondition> stored = TestSupport.app().getDaoSession().getWaterConditionDao().loadAll();
        assertEquals(1, stored.size());
        // The temperature is stored in the user's unit as typed, only reformatted, and is not
        // converted to metric.
        assertEquals("77.0", stored.get(0).getTemperature());
        MetricWaterConditionHandler metric = new MetricWaterConditionHandler(activity, stored.get(0));
        // Conversion happens on read: (77 - 32) * 5 / 9 = 25.
        assertEquals(25f, metric.temperature, 0.01f);
        // 178.33 / 17.833 = 10.
        assertEquals(10f, metric.gh, 0.01f);
        // Back on the list, which shows the new reading.
        assertEquals(1, ((ListView) activity.findViewById(R.id.water_conditions_list)).getAdapter().getCount());
    }

    @Test
    public void theListShowsTheNewestFirstAndATapOpensThatReadingToEdit() {
        // The older reading is inserted first, so newest-first order has to come from sorting
        // rather than from insertion order.
        reading(aquarium, 1_000_000L, "6.5", null);
        WaterCondition newest = reading(aquarium, 2_000_000L, "7.5", null);
        WaterConditionsActivity activity = open();

        ListView list = activity.findViewById(R.id.water_conditions_list);
        // performClick on a row built by getView fires a click listener set on that row, not the
        // ListView's item-click listener. The "7.5" check confirms that row 0 is the newest.
        list.getAdapter().getView(0, null, list).performClick();
        idle();
        assertEquals("7.5", field(activity, R.id.ph).getText().toString());
        field(activity, R.id.ph).setText("7.8");
        save(activity);

        // Clearing the session makes the next load read the row from the database rather than
        // return an object the session kept.
        TestSupport.app().getDaoSession().clear();
        // A count of 2 shows the save updated the opened reading instead of adding a third.
        assertEquals(2, TestSupport.app().getDaoSession().getWaterConditionDao().count());
        assertEquals("7.8", TestSupport.app().getDaoSession().getWaterConditionDao().load(newest.getId()).getPh());
    }

    @Test
    public void carbonDioxideAndAmmoniaAreDerivedByTheCodesFormulas() {
        WaterConditionsActivity activity = openEmptyForm();
        field(activity, R.id.carbonateHardness).setText("5");
        field(activity, R.id.ph).setText("7");
        field(activity, R.id.nh4).setText("1");
        field(activity, R.id.temperature).setText("25");
        save(activity);

        WaterCondition stored = TestSupport.app().getDaoSession().getWaterConditionDao().loadAll().get(0);
        // CO2 = KH / 2.8 * 10^(7.9 - pH); NH3 = 0.94412 * NH4 / (10^(0.0925 + 2728.795 / (273.15 + T) - pH) + 1)
        assertEquals(String.format(Locale.US, "%.2f", 5 / 2.8 * Math.pow(10, 0.9)), stored.getCo2());
        // With NH4 = 1 and T = 25: 2728.795 / 298.15 + 0.0925 - 7 ≈ 2.2449, so 10^2.2449 ≈ 175.8
        // and 0.94412 / 176.8 ≈ 0.00534, which gives "0.005". CO2 is 5 / 2.8 * 10^0.9 ≈ 14.18.
        // Locale.US keeps a dot as the decimal mark.
        double nh3 = 0.94412 / (Math.pow(10, 0.0925 + 2728.795 / 298.15 - 7) + 1);
        assertEquals(String.format(Locale.US, "%.3f", nh3), stored.getNh3());
    }

    @Test
    public void saltWaterConductanceIsDerivedFromADecimalTds() {
        aquarium.setWaterType(WaterType.SALT_WATER.ordinal());
        // The change is saved before the form opens, so the form sees salt water.
        TestSupport.app().getDaoSession().update(aquarium);
        WaterConditionsActivity activity = openEmptyForm();
        // Math.round(500.5) = 501, and 501 * 1.56 = 781.56, which is cut to 781; rounding down to
        // 500 would have given "780.0".
        field(activity, R.id.tds).setText("500.5");
        save(activity);

        // conductance = round(TDS) * 1.56, cut to whole units
        assertEquals("781.0", TestSupport.app().getDaoSession().getWaterConditionDao().loadAll().get(0).getConductance());
    }

    @Test
    public void theSeneyeImportIsRefusedWithAWrongPasswordThenFillsTheFormOnceItIsCorrected() throws Exception {
        AppSettings.putString(TestSupport.app(), "data_import_seneye_username", "aquarist@example.com");
        AppSettings.putString(TestSupport.app(), "data_import_seneye_password", "wrong");
        SeneyeServer server = SeneyeServer.start();
        try {
            WaterConditionsActivity activity = openEmptyForm();
            shadowOf(activity).clickMenuItem(R.id.fetch);
            // The fetch posts its result back to the main looper, so the test polls for the toast
            // instead of asserting straight away.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.fetch_error), ShadowToast.getTextOfLatestToast());
            // A refused import leaves the form fields empty.
            assertEquals(0, field(activity, R.id.temperature).length());

            // The fetch is clicked again without reopening the activity, so it has to read the
            // changed password from the settings on this click.
            AppSettings.putString(TestSupport.app(), "data_import_seneye_password", "seneye-demo");
            shadowOf(activity).clickMenuItem(R.id.fetch);
            waitFor(() -> field(activity, R.id.oxygen).length() > 0);
            assertEquals("25.5", field(activity, R.id.temperature).getText().toString());
            assertEquals("7.2", field(activity, R.id.ph).getText().toString());
            assertEquals("0.004", field(activity, R.id.nh3).getText().toString());
            assertEquals("0.05", field(activity, R.id.nh4).getText().toString());
            assertEquals("8.1", field(activity, R.id.oxygen).getText().toString());
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void aSeneyeImportWithoutAUsernameIsReportedAndOpensTheSettings() {
        WaterConditionsActivity activity = openEmptyForm();
        // No waitFor is needed because, with no username set, the toast and the settings launch
        // happen during the click itself.
        shadowOf(activity).clickMenuItem(R.id.fetch);

        assertEquals(activity.getString(R.string.seneye_credentials_not_set), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the intent Robolectric recorded for the activity launched
        // from this click.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
