/*
 * Robolectric tests of behaviour found on more than one screen: the navigation drawer with
 * per-aquarium counts, the aquarium selector, the common options menu, banner and interstitial
 * ads, and the rating prompt. Each test seeds a signed-in user and aquarium through TestSupport
 * and opens a screen with open. It then checks views, started intents, preference counters or
 * dialogs. TestDatabase is static and is emptied after each test, so a flag such as the ad-free
 * property cannot carry over into the next test.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.TestDatabase;
import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.SkuOwnershipManager;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.CoralDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.aquarium.service.InhabitantRepository;
import app.aquarium.service.TaskService;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /**
     * Without this, values written with TestDatabase.put would persist across tests, because the
     * store is static.
     */
    @After
    public void emptyDatabase() {
        TestDatabase.clear();
    }

    /**
     * Drives the activity through creation, start and resume, then drains the main looper so
     * anything the screen posted to the main thread during startup has run before the caller
     * inspects it.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The drawer's rows as the user sees them: title to the count view beside it. */
    private static Map<String, TextView> drawerRows(Activity activity) {
        // Each position's row is inflated afresh through the adapter instead of being read from
        // the ListView's children, so rows are found even if they are not laid out. Rows that
        // share a title overwrite each other in the map.
        ListView drawer = activity.findViewById(R.id.left_drawer_navigation);
        ListAdapter adapter = drawer.getAdapter();
        Map<String, TextView> rows = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, drawer);
            rows.put(((TextView) row.findViewById(R.id.title)).getText().toString(), row.findViewById(R.id.count));
        }
        return rows;
    }

    @Test
    public void drawerShowsTheCurrentAquariumsCountsAndOpensASection() {
        // One inhabitant and one coral in a salt-water aquarium, with no plants, give the expected
        // counts of 1, 1 and 0.
        Aquarium reef = TestSupport.readyUserWithAquarium("Reef", WaterType.SALT_WATER.ordinal());
        InhabitantRepository.createInhabitant(reef, 2, "Clownfish", "Amphiprion ocellaris", "Pomacentridae", null, 0, null,
                null, new Date(), 0f, null, 0);
        CoralDaoUtils.create(reef, 1, "Acropora", "Acropora", "Acroporidae", null, new Date(), 0f, null, 0);

        ControlCenterActivity activity = open(ControlCenterActivity.class);
        Map<String, TextView> rows = drawerRows(activity);
        assertEquals("1", rows.get("Inhabitants").getText().toString());
        assertEquals("1", rows.get("Corals").getText().toString());
        assertEquals("0", rows.get("Plants").getText().toString());

        ListView drawer = activity.findViewById(R.id.left_drawer_navigation);
        // Position 2 must be the Inhabitants row: the click has to start that screen and finish
        // this one.
        View inhabitants = drawer.getChildAt(2);
        drawer.performItemClick(inhabitants, 2, drawer.getItemIdAtPosition(2));
        assertEquals(InhabitantActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freshWaterDrawerHasNoCoralsAndMarksTasksDueInRed() {
        Aquarium tank = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        // Due one day (86,400,000 ms) in the past, so the task is overdue and the Tasks count is
        // drawn in the overdue red.
        TaskService.createTask(tank, new Date(System.currentTimeMillis() - 86400000L), 0, null, "Change water", null, 0,
                null);

        // a screen whose content lists no tasks: the dashboard's task cards need the task category colours
        PhotoActivity activity = open(PhotoActivity.class);
        Map<String, TextView> rows = drawerRows(activity);
        // A fresh-water aquarium gets no Corals row at all, rather than a row showing zero.
        assertFalse(rows.containsKey("Corals"));
        assertEquals("1", rows.get("Tasks").getText().toString());
        assertEquals(activity.getColor(R.color.task_overdue_red), rows.get("Tasks").getCurrentTextColor());
    }

    @Test
    public void choosingAnotherAquariumInTheSelectorMakesItCurrentAndReturnsToTheControlCenter() {
        TestSupport.readyUserWithAquarium("Living room", WaterType.FRESH_WATER.ordinal());
        // Owning the extra-tanks product lets a second aquarium exist. Office is created second,
        // so it sits at spinner position 1.
        new SkuOwnershipManager(TestSupport.app()).addSku(SkuOwnershipManager.SkuProduct.ONE_MONTH_FIVE_MORE_TANKS.getSku());
        Aquarium office = AquariumDaoUtils.create(null, "Office", null, "Eheim", 60f, null, WaterType.FRESH_WATER.ordinal(),
                0f, "office", null, null, 0);

        PhotoActivity activity = open(PhotoActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner);
        spinner.setSelection(1);
        // The selection is handled through the looper, so the looper is drained before the current
        // aquarium is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(office.getId(), TestSupport.app().getCurrentAquarium().getId());
        assertEquals(ControlCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commonMenuOpensSettingsAndContributors() {
        TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        ControlCenterActivity activity = open(ControlCenterActivity.class);

        // Both items come from the common menu, and each click must start its own screen.
        shadowOf(activity).clickMenuItem(R.id.item_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.item_contributors);
        assertEquals(ContributorsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBannerIsShownUnlessTheDatabaseSaysTheUserIsAdFree() {
        TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        // Without the ad-free flag, the ad container holds exactly one child, an AdView banner.
        ViewGroup ad = open(ControlCenterActivity.class).findViewById(R.id.ad);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof AdView);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Setting the flag under the user's systemProperties path and then opening a new screen
        // leaves the container empty.
        TestDatabase.put("development/users/" + uid + "/systemProperties/adFree", true);
        ad = open(ControlCenterActivity.class).findViewById(R.id.ad);
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void anInterstitialIsShownOnTheFirstScreenAndNotAgainWithinTenMinutes() {
        TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        // The success count persists in preferences across screens, so the second screen adding
        // just one shows that the interstitial was held back.
        open(ControlCenterActivity.class);
        // the banner and the interstitial loaded
        assertEquals(2, PreferenceHelper.getAdSuccessCount(TestSupport.app()));

        open(PhotoActivity.class);
        // only the banner
        assertEquals(3, PreferenceHelper.getAdSuccessCount(TestSupport.app()));
    }

    @Test
    public void theRatingPromptComesUpThirtyDaysAfterTheLastRequest() {
        TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        // Twenty-nine days back is one day short of the threshold, so no dialog appears.
        // getLatestDialog is null only because no earlier dialog was shown in this test.
        PreferenceHelper.putLong(TestSupport.app(), BaseActivity.RATING_REQUESTED_AT,
                System.currentTimeMillis() - 29L * 24 * 60 * 60 * 1000);
        open(PhotoActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Moving the request to exactly 30 days back reaches the threshold, and the next screen
        // shows the prompt.
        PreferenceHelper.putLong(TestSupport.app(), BaseActivity.RATING_REQUESTED_AT,
                System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
        open(PhotoActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
