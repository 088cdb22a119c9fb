/*
 * Tests the inhabitant screens by starting them from the dashboard drawer, filling and saving the
 * form, and reading the DAO session back. setUp seeds one catalogue species with two popular
 * names, and these feed the scientific-name autocomplete and the name dialog. The static helpers
 * fromDrawer, pickImage, type, save, row and deleteRow are shared with
 * InvertebrateAndPlantActivityTest. Every helper that posts UI work idles the main looper before
 * it returns.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.espian.showcaseview.ShowcaseView;
import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.util.dao.type.Gender;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.widget.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.aquarium.service.InhabitantRepository;

@RunWith(RobolectricTestRunner.class)
public class InhabitantActivityTest {

    private Aquarium aquarium;

    @Before
    public void setUp() {
        // The returned aquarium is the one that stored inhabitants and costs are expected to point
        // to.
        aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        // Only the scientific name and family are given; insert assigns the id that the popular
        // names below link to.
        InventoryInhabitant neon = new InventoryInhabitant(null, "Paracheirodon innesi", "Characidae", null, null, null, null);
        TestSupport.app().getDaoSession().insert(neon);
        // Two popular names for the same species; after completion the form offers them in a
        // dialog.
        for (String name : new String[] {"Neon tetra", "Neon"}) {
            InventoryPopularNames popular = new InventoryPopularNames();
            popular.setName(name);
            popular.setInventoryInhabitantId(neon.getId());
            TestSupport.app().getDaoSession().insert(popular);
        }
    }

    private static void idle() {
        // Runs all queued main-looper tasks, so posted UI changes have happened before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer entry at the given position of the dashboard and starts the screen it asks for. */
    static <T extends Activity> T fromDrawer(Class<T> screen, int position) {
        // The dashboard is built for real, so the drawer entry's own code decides which screen to
        // start.
        Activity control = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
        ListView drawer = control.findViewById(R.id.left_drawer_navigation);
        // The position is also passed as the item id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        Intent started = shadowOf(control).getNextStartedActivity();
        // Fails early if the drawer position does not lead to the requested screen.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The target is built from the started intent itself, so any extras the drawer set reach
        // it.
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    static void pickImage(Activity activity, String content) throws Exception {
        // Each call writes its own file in the cache dir, holding the given text.
        File file = File.createTempFile("picked", ".jpg", TestSupport.app().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes());
        out.close();
        shadowOf(activity).clickMenuItem(R.id.action_add_photo);
        idle();
        // The add-photo item must open a chooser, and the picked file's URI comes back as its OK
        // result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void save(Activity activity) {
        // The tests read stored rows right after this click, so action_clear is the item that
        // stores the form.
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        idle();
    }

    static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A null convertView makes the adapter inflate the row fresh from its data.
        return list.getAdapter().getView(position, null, list);
    }

    /** Long-presses the row and takes the contextual action with the given id. */
    static void deleteRow(Activity activity, int listId, int position, int actionId) {
        ListView list = activity.findViewById(listId);
        // Idling first lets the list lay out its children; getChildAt counts only on-screen rows,
        // so the position must be visible.
        idle();
        // The long press starts the contextual selection with this row checked.
        list.getChildAt(position).performLongClick();
        idle();
        // The action mode started by the long press is read from the list's private field, because
        // the framework offers no getter for it.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(actionId, 0);
        idle();
    }

    private Inhabitant storedInhabitant() {
        // Clearing the session drops cached entities, so the load reflects what was written to the
        // database.
        TestSupport.app().getDaoSession().clear();
        List<Inhabitant> stored = TestSupport.app().getDaoSession().getInhabitantDao().loadAll();
        // Exactly one inhabitant may exist; a second row would mean a duplicate save.
        assertEquals(1, stored.size());
        return stored.get(0);
    }

    @Test
    public void addInhabitantWithPhotosAndCostFromTheDrawer() throws Exception {
        // Drawer position 2 is checked inside fromDrawer to start InhabitantActivity.
        InhabitantActivity activity = fromDrawer(InhabitantActivity.class, 2);
        shadowOf(activity).clickMenuItem(R.id.add);
        idle();

        // the scientific name offers the catalogue; picking it fills the family and asks for a popular name
        AutoCompleteTextView name = activity.findViewById(R.id.name);
        // The field is focused before typing, as it would be for a user.
        name.requestFocus();
        name.setText("Para");
        idle();
        // "Para" matches only the one seeded scientific name.
        assertEquals(1, name.getAdapter().getCount());
        assertEquals("Paracheirodon innesi", name.getAdapter().getItem(0).toString());
        name.showDropDown();
        idle();
        name.setListSelection(0);
        idle();
        // Choosing the suggestion fills in the family and opens the popular-name dialog.
        name.performCompletion();
        idle();
        assertEquals("Characidae", ((TextView) activity.findViewById(R.id.family)).getText().toString());
        // The dialog item at index 1 is the one expected to become the species "Neon".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idle();

        type(activity, R.id.inhabitantQuantity, "1");
        type(activity, R.id.nickname, "Blue");
        ((View) activity.findViewById(R.id.femaleRadio)).performClick();
        type(activity, R.id.cost, "4.5");
        type(activity, R.id.note, "from the shop");
        pickImage(activity, "first photo");
        // Two separate picks, so two photos are attached.
        pickImage(activity, "second photo");
        save(activity);

        Inhabitant fish = storedInhabitant();
        assertEquals("Paracheirodon innesi", fish.getName());
        assertEquals("Neon", fish.getSpecies());
        assertEquals("Characidae", fish.getFamily());
        assertEquals("Blue", fish.getNickname());
        // The gender is stored as the enum ordinal.
        assertEquals(Gender.FEMALE.ordinal(), (int) fish.getGender());
        assertEquals(aquarium.getId(), (Long) fish.getAquariumId());
        assertEquals(2, fish.getInhabitantPhotos().size());
        File photo = new File(fish.getInhabitantPhotos().get(0).getStorageLocation());
        // The photo is placed in the photos storage dir under a 40-character lowercase hex name,
        // not under the picked file's name.
        assertEquals(TestSupport.app().getStorageDir("photos"), photo.getParentFile());
        assertTrue(photo.getName().matches("[0-9a-f]{40}"));
        // The cost is kept as a string and tied to the same aquarium.
        assertEquals("4.5", fish.getInhabitantCost().getValue());
        assertEquals(aquarium.getId(), (Long) fish.getInhabitantCost().getAquariumId());

        // back on the list, which shows the new inhabitant
        ListView list = activity.findViewById(R.id.myCardList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Paracheirodon innesi",
                ((TextView) row(activity, R.id.myCardList, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void editInhabitantChangesItsCostAndMarksItDeceased() {
        // Seeds one inhabitant with nickname "Blue", cost 4.5 and one photo path.
        InhabitantRepository.createInhabitant(aquarium, 1, "Neon", "Paracheirodon innesi", "Characidae", "Blue", 0,
                null, null, null, 4.5f, new ArrayList<>(Arrays.asList("/p/a")), -1);
        InhabitantActivity activity = fromDrawer(InhabitantActivity.class, 2);
        // Tapping a row opens the edit form filled from that inhabitant.
        row(activity, R.id.myCardList, 0).performClick();
        idle();

        assertEquals("Blue", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
        assertEquals("4.5", ((TextView) activity.findViewById(R.id.cost)).getText().toString());
        type(activity, R.id.nickname, "Azure");
        // "6" is typed; after saving it reads back as "6.0", while "4.5" stayed "4.5".
        type(activity, R.id.cost, "6");
        DatePicker deceased = activity.findViewById(R.id.deceasedPicker);
        // date_text opens the widget's picker, the date is set on the inner platform picker, and
        // dp_ok confirms it.
        deceased.findViewById(R.id.date_text).performClick();
        ((android.widget.DatePicker) deceased.findViewById(R.id.date_picker)).updateDate(2024, 0, 5);
        deceased.findViewById(R.id.dp_ok).performClick();
        save(activity);

        Inhabitant fish = storedInhabitant();
        assertEquals("Azure", fish.getNickname());
        assertNotNull(fish.getDeceased());
        assertEquals("6.0", fish.getInhabitantCost().getValue());
        // One cost row remains, so the existing cost was updated in place, and the photo was left
        // untouched.
        assertEquals(1, TestSupport.app().getDaoSession().getCostDao().count());
        assertEquals(1, fish.getInhabitantPhotos().size());
        // After saving, the screen shows its list again.
        assertNotNull(activity.findViewById(R.id.myCardList));
    }

    @Test
    public void deleteInhabitantFromTheListsContextualAction() {
        // Seeds one inhabitant with no photos and a zero cost.
        InhabitantRepository.createInhabitant(aquarium, 2, "Neon", "Paracheirodon innesi", "Characidae", null, 0,
                null, null, null, 0f, null, -1);
        InhabitantActivity activity = fromDrawer(InhabitantActivity.class, 2);

        // Deletes through the contextual action on the only row.
        deleteRow(activity, R.id.myCardList, 0, R.id.delete);

        assertEquals(0, TestSupport.app().getDaoSession().getInhabitantDao().count());
        assertEquals(0, ((ListView) activity.findViewById(R.id.myCardList)).getAdapter().getCount());
    }

    @Test
    public void aCancelledSelectionIsNotDeletedWithTheNextOne() {
        InhabitantRepository.createInhabitant(aquarium, 1, "Neon", "Paracheirodon innesi", "Characidae", null, 0,
                null, null, null, 0f, null, -1);
        // Two inhabitants, so row 0 and row 1 are different entries.
        InhabitantRepository.createInhabitant(aquarium, 1, "Guppy", "Poecilia reticulata", "Poeciliidae", null, 0,
                null, null, null, 0f, null, -1);
        InhabitantActivity activity = fromDrawer(InhabitantActivity.class, 2);
        ListView list = activity.findViewById(R.id.myCardList);
        // Remembers row 0's name to check later that this entry survives.
        String kept = ((TextView) row(activity, R.id.myCardList, 0).findViewById(R.id.name)).getText().toString();
        list.getChildAt(0).performLongClick();
        idle();
        ((ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).finish();
        idle();

        // A new selection of row 1 alone; if row 0's check had survived the cancel, both rows
        // would be deleted.
        deleteRow(activity, R.id.myCardList, 1, R.id.delete);

        List<Inhabitant> left = TestSupport.app().getDaoSession().getInhabitantDao().loadAll();
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).getName());
    }

    private static int overlays(Activity activity) {
        // Overlays are counted as ShowcaseView children attached directly to the decor view.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowcaseView) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void tutorialOverlayShowsOnFirstUseOnly() {
        Activity first = Robolectric.buildActivity(AssistantInhabitantActivity.class).setup().get();
        idle();
        assertEquals(1, overlays(first));
        // A second launch shows no overlay, so the first one's shown state lasts beyond that
        // activity instance.
        Activity second = Robolectric.buildActivity(AssistantInhabitantActivity.class).setup().get();
        idle();
        assertEquals(0, overlays(second));
    }

    @Test
    public void formWithoutScientificNameIsRefused() {
        InhabitantActivity activity = fromDrawer(InhabitantActivity.class, 2);
        shadowOf(activity).clickMenuItem(R.id.add);
        idle();
        // A quantity is given but no scientific name.
        type(activity, R.id.inhabitantQuantity, "2");

        save(activity);

        assertEquals(0, TestSupport.app().getDaoSession().getInhabitantDao().count());
        // The name field carries an error, the list is not shown, and the activity stays open.
        assertNotNull(((TextView) activity.findViewById(R.id.name)).getError());
        assertNull(activity.findViewById(R.id.myCardList));
        assertFalse(activity.isFinishing());
    }
}
