/*
 * Drives the dashboard and the screens its common menu opens, under Robolectric, and checks what a
 * user would see: a stored temperature reading after the unit preference changes, the reminder
 * alarm after the time preference changes, the database backup, the contributors and licences
 * content, outbound links, generated sample data, the rating prompt and news cards. dashboard()
 * and fromMenu() build screens, and card(), tapPreference() and shownTemperature() find and work
 * the views on them. After every click the main looper is idled so that posted work is done before
 * the asserts read state. reading() inserts water conditions straight through the DAO for the
 * aquarium made in setUp, so rendering can be checked without going through the input screens.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.Preference;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.AppHost;
import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.LatestNews;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.conditions.ConditionCompareDialog;
import app.conditions.NewsRow;
import it.gmariotti.cardslib.library.view.CardView;
import stubserver.BackendServer;

/**
 * The common menu's settings, contributors, licences and sample data, the rating prompt's answer and the dashboard's
 * news.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndExtrasTest {

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000 = 86,400,000). The rating test uses it to
     * back-date the last request by 30 days, and the French news test uses it to make news valid
     * from one day before now until one day after.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Set afresh before each test. reading() ties every inserted condition to this aquarium's id.
     */
    private Aquarium aquarium;

    @Before
    public void setUp() {
        // Passes the fresh-water type as its ordinal, which is the same int form that the setup
        // assistant's spinner position uses.
        aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
    }

    /**
     * Runs the tasks waiting on the main looper, so that work queued by a click, a dialog or an
     * activity start is done before the next step or assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ControlCenterActivity dashboard() {
        // setup() takes the activity through create, start and resume. Each call makes a new
        // instance, so calling it again after a change shows what is rendered from stored state,
        // as the temperature and rating tests do.
        ControlCenterActivity activity = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Clicks an item of the common menu and starts the screen it asks for. */
    private static <T extends Activity> T fromMenu(Activity activity, int item, Class<T> screen) {
        shadowOf(activity).clickMenuItem(item);
        // getNextStartedActivity takes the intent that the menu click asked for, so the new screen
        // is built from that exact intent with its extras.
        T started = Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        return started;
    }

    /** The dashboard's first card of the given kind as the card list shows it, or null. */
    private static CardView card(Activity activity, Class<?> kind) {
        // Takes the row from the adapter, not from the list's children, so it works even when the
        // list has laid out no rows. Returns the first match or null; the German news test relies
        // on null to show that a dismissed card is gone.
        ListView list = activity.findViewById(R.id.cardList);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (kind.isInstance(adapter.getItem(i))) {
                // A null convertView makes the adapter produce a new view for that position.
                return (CardView) adapter.getView(i, null, list);
            }
        }
        return null;
    }

    /** Taps the preference with the given key in the settings list. */
    private static void tapPreference(SettingsActivity settings, String key) {
        // Items of the settings list are android.preference Preferences. Clicking with the item's
        // own view and id makes the preference react as it would to a tap, which is how its dialog
        // opens.
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        // An unknown key fails the test here instead of letting it go on with nothing tapped.
        throw new AssertionError("no preference " + key);
    }

    private static String shownTemperature(ControlCenterActivity activity) {
        // Finds the comparison card and walks its rows. A row matches when its unit label shows
        // the temperature label. The text of that row's current value is returned, including any
        // unit suffix, which is what the temperature test checks.
        ViewGroup rows = card(activity, ConditionCompareDialog.class).findViewById(R.id.ll_conditions_compare);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // contentEquals compares the characters of the CharSequence from getText, which may be
            // a Spanned and not a String.
            if (activity.getString(R.string.txt_conditions_temperature).contentEquals(((TextView) row.findViewById(R.id.unit)).getText())) {
                return ((TextView) row.findViewById(R.id.currentValue)).getText().toString();
            }
        }
        throw new AssertionError("no temperature row");
    }

    private void reading(long created, String temperature) {
        // Sets only the aquarium, the creation time (given in ms since the epoch) and the
        // temperature string; the DAO insert stores it with no screen involved.
        WaterCondition condition = new WaterCondition();
        condition.setAquariumId(aquarium.getId());
        condition.setCreated(new Date(created));
        condition.setTemperature(temperature);
        TestSupport.app().getDaoSession().getWaterConditionDao().insert(condition);
    }

    @Test
    public void changingTheTemperatureUnitInTheSettingsChangesHowAStoredReadingIsShown() {
        // Two readings stored a thousand seconds apart, so the comparison card has stored values
        // to show.
        reading(1_000_000L, "24");
        reading(2_000_000L, "25");
        ControlCenterActivity activity = dashboard();
        assertTrue(shownTemperature(activity).endsWith(activity.getString(R.string.degree_celsius_unit)));

        // Opens settings from the dashboard's own menu. The unit dialog that follows then picks
        // list position 1, the second entry, and the final assert expects that entry to be
        // Fahrenheit.
        SettingsActivity settings = fromMenu(activity, R.id.item_settings, SettingsActivity.class);
        tapPreference(settings, "temperature_unit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Lets work posted by the dialog choice run before a new dashboard renders the stored
        // reading.
        idle();

        // A fresh dashboard is built so the reading is rendered again under the new unit.
        assertTrue(shownTemperature(dashboard()).endsWith(activity.getString(R.string.degree_farenheit_unit)));
    }

    @Test
    public void aNewReminderTimeInTheSettingsReschedulesTheReminder() {
        SettingsActivity settings = fromMenu(dashboard(), R.id.item_settings, SettingsActivity.class);
        tapPreference(settings, "notification_time");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 6:45 on the open picker, then confirms with the positive button, as a user would.
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        AlarmManager alarms = (AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE);
        // The alarm's trigger time is turned back into local hour and minute. Only those two
        // fields are checked, so the test holds whichever day the alarm falls on.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
    }

    @Test
    public void theReminderTimePickerOpenDuringARotationStillSetsTheTime() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        tapPreference(settings.get(), "notification_time");
        // Destroys and rebuilds the settings screen while the time picker is open. The picker used
        // next is whichever dialog was shown last after the rebuild.
        settings.recreate();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Calendar at = Calendar.getInstance();
        // Reads the stored value as a timestamp in ms from the rebuilt screen's settings, with a
        // default of 0 when none is stored.
        at.setTimeInMillis(AppSettings.getLong(settings.get(), "notification_time", 0));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
    }

    @Test
    public void theBackupPreferenceAsksForStorageAndCopiesTheDatabase() {
        SettingsActivity settings = fromMenu(dashboard(), R.id.item_settings, SettingsActivity.class);
        tapPreference(settings, "backup");

        // Checks the first permission in the last request the screen made.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        File copy = new File(settings.getExternalFilesDir("backup"), AlleLixApplication.DATABASE_NAME);
        // The copy sits in the app's external files under "backup", with the database's file name.
        // Equal byte lengths show a full copy was written.
        assertEquals(settings.getDatabasePath(AlleLixApplication.DATABASE_NAME).length(), copy.length());
        // The toast text is the backup_done string with the copy's absolute path filled in.
        assertEquals(settings.getString(R.string.backup_done, copy.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theContributorsAndLicencesScreensOpenWithTheirContent() throws Exception {
        ControlCenterActivity activity = dashboard();
        ContributorsActivity contributors = fromMenu(activity, R.id.item_contributors, ContributorsActivity.class);
        TextView notes = contributors.findViewById(R.id.release_notes);
        // The notes must show the resource text unchanged, and that text must carry exactly one
        // link span.
        assertEquals(activity.getText(R.string.release_notes_text).toString(), notes.getText().toString());
        assertEquals(1, ((Spanned) notes.getText()).getSpans(0, notes.length(), URLSpan.class).length);

        OpenSourceLicencesActivity licences = fromMenu(activity, R.id.item_open_source_licences, OpenSourceLicencesActivity.class);
        String url = shadowOf((WebView) licences.findViewById(R.id.licences_web_view)).getLastLoadedUrl();
        // The licences page is loaded from the APK's assets. The asset is then opened directly to
        // show that the file holds the expected heading.
        assertEquals("file:///android_asset/licences.html", url);
        try (InputStream page = licences.getAssets().open("licences.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Open source licences</h1>"));
        }
    }

    @Test
    public void theFacebookItemOpensTheAppWhenInstalledElseTheWebPageAndThePlayItemTheStore() {
        ControlCenterActivity activity = dashboard();
        shadowOf(activity).clickMenuItem(R.id.item_visit_our_site_fb);
        // Without the app's package installed, the item opens the web page.
        assertEquals("https://www.facebook.com/AlleLix", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registers the package name with the shadow package manager, so the next click sees the
        // app as installed and opens the profile URI instead.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        shadowOf(activity).clickMenuItem(R.id.item_visit_our_site_fb);
        // Each getNextStartedActivity takes one intent, so each assert checks the intent from the
        // click just before it.
        assertEquals("fb://profile/AlleLix", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.item_visit_our_site_google_play);
        assertEquals(activity.getString(R.string.play_market_uri), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void assertWithin(String value, float min, float max) {
        // Fails with an exception when the value is not a number. Both bounds are inclusive, and
        // the message shows the value and the range.
        float number = Float.parseFloat(value);
        assertTrue(value + " outside " + min + ".." + max, number >= min && number <= max);
    }

    @Test
    public void theSampleDataItemCreatesTheTwoDemoAquariumsWithTheirLivestockTasksAndReadings() {
        // Starts with the setup flag false, so the later assert shows that generating sample data
        // sets it.
        PreferenceHelper.putBoolean(TestSupport.app(), "setup_assistant_done", false);
        ControlCenterActivity activity = dashboard();
        // Calls the handler directly with a fake menu item, instead of clicking through the
        // shadow.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_generate_test_data));

        assertEquals(activity.getString(R.string.now_using_test_data), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, Aquarium> tanks = new HashMap<>();
        // Keys the tanks by name. Two tanks with the same name would leave only the last one
        // loaded in the map.
        for (Aquarium tank : TestSupport.app().getDaoSession().getAquariumDao().loadAll()) {
            tanks.put(tank.getName(), tank);
        }
        Aquarium trigon = tanks.get("Trigon");
        assertEquals(5, trigon.getInhabitants().size());
        assertEquals(3, trigon.getInvertebrates().size());
        assertEquals(6, trigon.getPlants().size());
        assertEquals(5, trigon.getTasks().size());
        assertEquals(30, trigon.getWaterConditions().size());
        // Every one of the 30 generated readings must keep each value within its range.
        for (WaterCondition reading : trigon.getWaterConditions()) {
            assertWithin(reading.getConductance(), 350, 750);
            assertWithin(reading.getTds(), 150, 520);
            assertWithin(reading.getCa(), 0, 2);
            assertWithin(reading.getO(), 0, 0.3f);
            assertWithin(reading.getSalinity(), 0, 0.03f);
            assertWithin(reading.getDensity(), 1, 1.05f);
        }
        assertEquals(4, tanks.get("Cube").getInhabitants().size());
        // The setup counts as done, with its reminder armed.
        assertTrue(PreferenceHelper.isSetupAssistantDone(TestSupport.app()));
        assertNotNull(shadowOf((AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void acceptingTheRatingPromptOpensThePlayStoreAndNeverAsksAgain() {
        // Marks the rating as last requested 30 days ago, so the dashboard built next shows the
        // prompt.
        PreferenceHelper.putLong(TestSupport.app(), BaseActivity.RATING_REQUESTED_AT, System.currentTimeMillis() - 30 * DAY);
        ControlCenterActivity activity = dashboard();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getData().toString());
        // Clears Robolectric's record of the latest dialog. The null check after a new dashboard
        // then shows that this start opened no dialog at all.
        ShadowDialog.reset();
        dashboard();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "de")
    public void theCataloguesNewsShowsInTheDeviceLanguageAndOnceDismissedStaysAwayAfterARestart() throws Exception {
        // Starts the stub backend. AppHost.launch then runs the real start flow, which fetches the
        // news.
        BackendServer backend = TestSupport.startServer(BackendServer::start);
        try {
            AppHost host = AppHost.launch();
            CardView news = card(host.top(), NewsRow.class);
            assertEquals("Der Artenkatalog wurde aktualisiert.", ((TextView) news.findViewById(R.id.newsMessage)).getText().toString());
            ((CheckBox) news.findViewById(R.id.dismiss)).performClick();
            host.top().finish();
            host.settle();

            // A second full launch must show no news card.
            assertNull(card(AppHost.launch().top(), NewsRow.class));
        } finally {
            backend.stop();
            // The server is stopped and this system property is cleared here, so neither outlives
            // this test.
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    @Config(qualifiers = "fr")
    public void newsInAnotherLanguageFallsBackToEnglish() {
        Date now = new Date();
        // One news row each for English and German, valid from one day before now until one day
        // after. The device is set to French, so neither row matches its language.
        for (String language : new String[] {"en", "de"}) {
            TestSupport.app().getDaoSession().getLatestNewsDao().insert(new LatestNews(null, 4, "News " + language, language,
                    new Date(now.getTime() - DAY), new Date(now.getTime() + DAY)));
        }
        CardView news = card(dashboard(), NewsRow.class);
        assertEquals("News en", ((TextView) news.findViewById(R.id.newsMessage)).getText().toString());
    }
}
