/*
 * Covers the invertebrate and plant screens: adding, editing and deleting records, and how costs
 * and photos follow the form. It reuses the drawer, form, photo and row helpers of
 * InhabitantActivityTest. The DaoSession kept in setUp is cleared before each read-back, so
 * loadAll returns the rows as stored rather than cached objects.
 */
package com.solvora.allelix.activity;

import static com.solvora.allelix.activity.InhabitantActivityTest.deleteRow;
import static com.solvora.allelix.activity.InhabitantActivityTest.fromDrawer;
import static com.solvora.allelix.activity.InhabitantActivityTest.pickImage;
import static com.solvora.allelix.activity.InhabitantActivityTest.row;
import static com.solvora.allelix.activity.InhabitantActivityTest.save;
import static com.solvora.allelix.activity.InhabitantActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.util.dao.type.Gender;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvertebrateAndPlantActivityTest {

    private DaoSession session;

    @Before
    public void setUp() {
        // The aquarium itself is not kept; these tests only read back the single record each
        // screen creates.
        TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        session = TestSupport.app().getDaoSession();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invertebrateIsAddedEditedAndDeleted() throws Exception {
        // Drawer position 4 is checked to start InvertebrateActivity.
        InvertebrateActivity activity = fromDrawer(InvertebrateActivity.class, 4);
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        type(activity, R.id.input_name, "Neocaridina davidi");
        type(activity, R.id.input_species, "Cherry shrimp");
        type(activity, R.id.input_quantity, "10");
        type(activity, R.id.input_value, "12");
        pickImage(activity, "shrimp");
        save(activity);

        session.clear();
        Invertebrate shrimp = session.getInvertebrateDao().loadAll().get(0);
        assertEquals(10, (int) shrimp.getQuantity());
        // The value "12" is stored as the string "12.0", and a photo picked before saving is
        // attached.
        assertEquals("12.0", shrimp.getInvertebrateCost().getValue());
        assertEquals(1, shrimp.getInvertebratePhotos().size());
        // After saving, the list holds the new invertebrate.
        assertEquals(1, ((ListView) activity.findViewById(R.id.card_list)).getAdapter().getCount());

        // Tapping the row opens the form filled from the stored invertebrate.
        row(activity, R.id.card_list, 0).performClick();
        idle();
        assertEquals("Neocaridina davidi", ((TextView) activity.findViewById(R.id.input_name)).getText().toString());
        type(activity, R.id.input_quantity, "8");
        // A value of "0" is typed to check what happens to the existing cost.
        type(activity, R.id.input_value, "0");
        save(activity);

        session.clear();
        shrimp = session.getInvertebrateDao().loadAll().get(0);
        assertEquals(8, (int) shrimp.getQuantity());
        // A zero value removes the cost entirely: the link is null and the cost table is empty.
        assertEquals(null, shrimp.getInvertebrateCost());
        assertEquals(0, session.getCostDao().count());

        // Deletes through the contextual action, whose id here is action_delete.
        deleteRow(activity, R.id.card_list, 0, R.id.action_delete);
        assertEquals(0, session.getInvertebrateDao().count());
    }

    @Test
    public void resettingTheInvertebrateFormDropsThePhotoAndTheGender() throws Exception {
        InvertebrateActivity activity = fromDrawer(InvertebrateActivity.class, 4);
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        RadioButton female = activity.findViewById(R.id.radioFemale);
        female.performClick();
        pickImage(activity, "shrimp");
        // Choosing add again while the form is open resets it, clearing the gender selected
        // before.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        assertFalse(female.isChecked());

        female.performClick();
        // The gender is chosen again after the reset, so only the picked photo is tested for being
        // dropped.
        assertTrue(female.isChecked());
        type(activity, R.id.input_name, "Neocaridina davidi");
        save(activity);

        session.clear();
        Invertebrate shrimp = session.getInvertebrateDao().loadAll().get(0);
        assertEquals(Gender.FEMALE.ordinal(), (int) shrimp.getGender());
        // The saved invertebrate keeps the new gender but no photo, so the photo picked before the
        // reset was discarded.
        assertEquals(0, shrimp.getInvertebratePhotos().size());
    }

    @Test
    public void plantIsAddedThroughItsPopularNameEditedAndDeleted() {
        // Seeds a catalogue plant with one popular name, "Java fern", for the species field to
        // match.
        InventoryPlant fern = new InventoryPlant(null, "Microsorum pteropus", "Polypodiaceae", null, null, null, null, null, null);
        session.insert(fern);
        InventoryPopularNames popular = new InventoryPopularNames();
        popular.setName("Java fern");
        popular.setInventoryPlantId(fern.getId());
        session.insert(popular);

        // Drawer position 3 is checked to start PlantActivity.
        PlantActivity activity = fromDrawer(PlantActivity.class, 3);
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        AutoCompleteTextView species = activity.findViewById(R.id.species);
        species.requestFocus();
        // "Java" matches the popular name, not the scientific name.
        species.setText("Java");
        idle();
        species.showDropDown();
        idle();
        species.setListSelection(0);
        idle();
        species.performCompletion();
        // Completing on the popular name is expected to fill the scientific name and the family
        // from the catalogue.
        idle();
        type(activity, R.id.quantity, "3");
        type(activity, R.id.price, "7.5");
        save(activity);

        session.clear();
        Plant plant = session.getPlantDao().loadAll().get(0);
        assertEquals("Microsorum pteropus", plant.getName());
        assertEquals("Polypodiaceae", plant.getFamily());
        assertEquals("Java fern", plant.getSpecies());
        // The typed "7.5" is stored unchanged.
        assertEquals("7.5", plant.getPlantCost().getValue());

        row(activity, R.id.card_list, 0).performClick();
        idle();
        type(activity, R.id.note, "left corner");
        // Editing changes the note and the price; "9" reads back as "9.0".
        type(activity, R.id.price, "9");
        save(activity);

        session.clear();
        plant = session.getPlantDao().loadAll().get(0);
        assertEquals("left corner", plant.getNote());
        assertEquals("9.0", plant.getPlantCost().getValue());
        // Still one cost row, so the plant's cost was updated rather than added.
        assertEquals(1, session.getCostDao().count());

        deleteRow(activity, R.id.card_list, 0, R.id.action_delete);
        assertEquals(0, session.getPlantDao().count());
        // After the delete, the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
