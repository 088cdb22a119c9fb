/*
 * Exercises the aquarium screen against the real DAO layer. Each test starts from a signed-in user
 * whose single freshwater aquarium is the current one. The test drives the activity through menu
 * items and the newest alert dialog, then checks rows reloaded from the database and the next
 * activity the screen started. The helpers idle the main looper after each click, so posted work
 * finishes before any assertion.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.ComponentDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import app.aquarium.service.PlantRepository;
import app.aquarium.service.TaskService;

/**
 * The aquarium screen: edit the current aquarium, add another (subscription-gated), delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class AquariumActivityTest {

    private Aquarium aquarium;
    private AquariumActivity activity;

    @Before
    public void openCurrentAquarium() {
        // The current aquarium must exist before the activity is set up, because the name field is
        // expected to be filled from it right away.
        aquarium = TestSupport.readyUserWithAquarium("Living room", WaterType.FRESH_WATER.ordinal());
        activity = Robolectric.buildActivity(AquariumActivity.class).setup().get();
    }

    @Test
    public void editingSavesTheFormAndReturnsToTheControlCenter() {
        assertEquals("Living room", ((EditText) activity.findViewById(R.id.aquarium_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.aquarium_name)).setText("Kitchen");
        // The clear action is the one expected to save the form and move on to the control center.
        menu(R.id.action_clear);

        assertEquals("Kitchen", session().getAquariumDao().load(aquarium.getId()).getName());
        assertEquals(ControlCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingASecondAquariumUnpaidOffersTheSubscription() {
        // With one aquarium already stored, confirming the save dialog must not add a row and must
        // open the subscription screen instead.
        menu(R.id.action_save);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, session().getAquariumDao().count());
        assertEquals(BuySubscriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheLastAquariumRemovesItWithItsChildrenAndResetsSetup() {
        // Plant, component and task each belong to the aquarium, and the plant and component carry
        // prices of 3.5 and 59.9; the cost count of 0 below expects any cost rows they create to
        // be deleted with the aquarium.
        PlantRepository.createPlant(aquarium, 2, "Java fern", null, null, null, new Date(), 3.5f, null, 0);
        ComponentDaoUtils.create(aquarium, null, new Date(), "Eheim", "Classic", null, null, null, null, null, new Date(),
                null, 59.9f, null, 0);
        TaskService.createTask(aquarium, new Date(), null, null, "Clean filter", null, null, null);

        menu(R.id.delete);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        DaoSession session = session();
        assertEquals(0, session.getAquariumDao().count());
        assertEquals(0, session.getPlantDao().count());
        assertEquals(0, session.getComponentDao().count());
        assertEquals(0, session.getTaskDao().count());
        assertEquals(0, session.getCostDao().count());
        // The setup flag that readyUserWithAquarium set to true must be cleared once no aquarium
        // is left.
        assertFalse(PreferenceHelper.isSetupAssistantDone(activity));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingOneOfTwoAquariumsKeepsSetupAndSwitchesToTheOther() {
        // A second aquarium means the deleted one is not the last, so setup must stay done and the
        // current aquarium must move to this one.
        Aquarium other = AquariumDaoUtils.create(null, "Kitchen", null, "Juwel", 60f, null, WaterType.FRESH_WATER.ordinal(), 0f,
                "shrimps", null, null, 0);

        menu(R.id.delete);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(PreferenceHelper.isSetupAssistantDone(activity));
        assertEquals(other.getId(), TestSupport.app().getCurrentAquarium().getId());
    }

    private static DaoSession session() {
        // Clearing the session's cache makes the following loads read the database rather than
        // return objects already held in memory.
        TestSupport.app().getDaoSession().clear();
        return TestSupport.app().getDaoSession();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        // Idling runs whatever the menu click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // The dialog under test must be the newest one shown, and idling lets the click's posted
        // work finish.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
