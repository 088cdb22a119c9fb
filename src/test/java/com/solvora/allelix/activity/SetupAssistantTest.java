/*
 * Runs the setup assistant under Robolectric the way a new user does, from Welcome's menu through
 * the aquarium, component, coral, plant, inhabitant and invertebrate steps. The field step always
 * holds the current screen. next() takes the intent that this screen started, checks its target
 * class and builds that screen in its place, so each test reads as a sequence of user actions.
 * Before its asserts, a test reloads the aquarium from a cleared DAO session, so it sees what was
 * written to the database rather than cached entities.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.alarm.NotificationHandler;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The setup assistant as a new user runs it from Welcome's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupAssistantTest {

    /**
     * The screen the test is on. menu(), text() and pickToday() act on it, and next() replaces it.
     */
    private Activity step;

    @Before
    public void openWelcome() {
        // Signs a user in before Welcome is built, so Welcome starts as it would for a signed-in
        // user.
        TestSupport.signIn("keeper@example.com");
        step = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void skipLeavesWelcomeWithoutSetup() {
        // Skipping must finish Welcome, start no screen and leave the setup not done.
        menu(R.id.action_skip);

        assertTrue(step.isFinishing());
        assertNull(shadowOf(step).getNextStartedActivity());
        assertFalse(PreferenceHelper.isSetupAssistantDone(step));
    }

    @Test
    public void freshWaterAssistantStoresEachStepThenMarksSetupDoneWithAReminder() {
        // After saving the aquarium, the positive dialog button moves on to the components step.
        // On each later step, action_clear is followed by next(), so in this flow that item stores
        // the step and moves on.
        saveAquarium("Living room", WaterType.FRESH_WATER);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        next(AssistantComponentActivity.class);
        text(R.id.manufacturerField, "Eheim");
        text(R.id.modelField, "Classic 250");
        pickToday(R.id.lastMaintenanceDatePicker);
        pickToday(R.id.nextMaintenanceDatePicker);
        menu(R.id.action_clear);
        next(AssistantPlantActivity.class);
        text(R.id.name, "Java fern");
        menu(R.id.action_clear);
        next(AssistantInhabitantActivity.class);
        text(R.id.name, "Neon tetra");
        menu(R.id.action_clear);
        next(AssistantInvertebrateActivity.class);
        text(R.id.input_name, "Amano shrimp");
        menu(R.id.action_clear);

        Aquarium aquarium = storedCurrentAquarium();
        assertEquals("Living room", aquarium.getName());
        assertEquals("Classic 250", aquarium.getComponents().get(0).getModel());
        assertEquals("Java fern", aquarium.getPlants().get(0).getName());
        // The plant's quantity is checked as 1 even though none was typed.
        assertEquals(1, aquarium.getPlants().get(0).getQuantity());
        assertEquals("Neon tetra", aquarium.getInhabitants().get(0).getName());
        assertEquals("Amano shrimp", aquarium.getInvertebrates().get(0).getName());
        assertTrue(PreferenceHelper.isSetupAssistantDone(step));
        AlarmManager alarms = (AlarmManager) step.getSystemService(Context.ALARM_SERVICE);
        // The next alarm's PendingIntent must point at the notification handler.
        assertEquals(NotificationHandler.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // The negative button on the last dialog returns to Welcome, which then starts the
        // dashboard.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        next(WelcomeActivity.class);
        started(ControlCenterActivity.class);
    }

    @Test
    public void saltWaterAssistantGoesThroughTheCoralStep() {
        // A salt-water aquarium puts a coral step between the components step and the plants step.
        saveAquarium("Reef", WaterType.SALT_WATER);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        next(AssistantComponentActivity.class);
        // Leaves the components step without filling its form.
        menu(R.id.action_refresh);
        next(AssistantCoralActivity.class);
        text(R.id.name, "Green star polyp");
        menu(R.id.action_clear);
        next(AssistantPlantActivity.class);

        assertEquals("Green star polyp", storedCurrentAquarium().getCorals().get(0).getName());
    }

    @Test
    public void aquariumWithoutNameIsRefused() {
        // An empty name must mark the name field with an error, store no aquarium and show no
        // dialog.
        saveAquarium("", WaterType.FRESH_WATER);

        assertNotNull(((EditText) step.findViewById(R.id.aquarium_name)).getError());
        assertEquals(0, TestSupport.app().getDaoSession().getAquariumDao().count());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void savingTheAssistantFormAgainKeepsOneAquarium() {
        fillAquarium("Living room", WaterType.FRESH_WATER);
        // Saving twice on the same form, with the name changed in between, must update the one
        // stored aquarium rather than add a second.
        menu(R.id.action_save);
        text(R.id.aquarium_name, "Kitchen");
        menu(R.id.action_save);

        assertEquals(1, TestSupport.app().getDaoSession().getAquariumDao().count());
        assertEquals("Kitchen", storedCurrentAquarium().getName());
    }

    @Test
    public void finishingAtTheAquariumStepMarksSetupDoneAndLeaves() {
        saveAquarium("Living room", WaterType.FRESH_WATER);
        // Finishing right after the aquarium step still marks the setup done, then goes to Welcome
        // and on to the dashboard.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(PreferenceHelper.isSetupAssistantDone(step));
        next(WelcomeActivity.class);
        started(ControlCenterActivity.class);
    }

    private void saveAquarium(String name, WaterType waterType) {
        // Fills the aquarium form, then stores it with the item that moves the assistant on.
        fillAquarium(name, waterType);
        menu(R.id.action_clear);
    }

    private void fillAquarium(String name, WaterType waterType) {
        // Opens the assistant from Welcome's menu.
        menu(R.id.action_assistant);
        next(AssistantAquariumActivity.class);
        text(R.id.aquarium_name, name);
        ((Spinner) step.findViewById(R.id.aquarium_water_type)).setSelection(waterType.ordinal());
        text(R.id.aquarium_volume, "120");
    }

    private Aquarium storedCurrentAquarium() {
        // Clears the session's entity cache, so the load reads the stored row and its related
        // lists from the database.
        TestSupport.app().getDaoSession().clear();
        return TestSupport.app().getDaoSession().getAquariumDao().load(TestSupport.app().getCurrentAquarium().getId());
    }

    private void menu(int id) {
        shadowOf(step).clickMenuItem(id);
        // Idles after the click so that the item's posted work has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(Class<? extends Activity> expected) {
        // Takes the next started intent and checks its target class. It fails when no intent was
        // started.
        Intent intent = shadowOf(step).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void next(Class<? extends Activity> expected) {
        // Builds the expected screen from the intent the current step started, so its extras carry
        // over.
        step = Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    private void text(int id, String value) {
        ((EditText) step.findViewById(id)).setText(value);
    }

    private void pickToday(int pickerId) {
        // Opens the date picker inside the given view and confirms the date it offers.
        android.view.View picker = step.findViewById(pickerId);
        picker.findViewById(R.id.date_text).performClick();
        picker.findViewById(R.id.dp_ok).performClick();
    }
}
