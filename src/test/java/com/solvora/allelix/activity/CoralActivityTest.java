/*
 * Robolectric tests of the coral screen in a salt-water aquarium: adding from the catalogue,
 * picking among popular names, editing and deleting. setUp fills a small catalogue in which each
 * scientific name links to one or more popular names. Suggestions in the name and species fields
 * are matched against that catalogue. Tests drive the form through ScreenSteps and save with the
 * clear action. They then check the list title, the first card and the stored Coral with its cost
 * and photos.
 */
package com.solvora.allelix.activity;

import static com.solvora.allelix.activity.ScreenSteps.deleteFirstCard;
import static com.solvora.allelix.activity.ScreenSteps.fromDrawer;
import static com.solvora.allelix.activity.ScreenSteps.idle;
import static com.solvora.allelix.activity.ScreenSteps.menu;
import static com.solvora.allelix.activity.ScreenSteps.pickDate;
import static com.solvora.allelix.activity.ScreenSteps.pickSuggestion;
import static com.solvora.allelix.activity.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.util.dao.CoralDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoralActivityTest {

    private Aquarium aquarium;

    @Before
    public void setUp() {
        aquarium = TestSupport.readyUserWithAquarium("Reef", WaterType.SALT_WATER.ordinal());
        // Acropora millepora gets two popular names and Euphyllia ancora one. This gives the first
        // test a choice to make, while the "Stag" filter in the second test leaves a single entry.
        catalogue("Acropora millepora", "Acroporidae", "Staghorn coral", "Millepora coral");
        catalogue("Euphyllia ancora", "Euphylliidae", "Hammer coral");
    }

    private static void catalogue(String scientificName, String family, String... popularNames) {
        InventoryCoral coral = new InventoryCoral(null, scientificName, family, null, null, null, null, null, null, null);
        // The coral is inserted first so that its generated id exists for the popular-name rows
        // that point to it.
        TestSupport.app().getDaoSession().insert(coral);
        for (String name : popularNames) {
            TestSupport.app().getDaoSession().insert(new InventoryPopularNames(null, name, null, null, coral.getId(), null));
        }
    }

    private static List<Coral> stored() {
        // Clearing the session drops the entities it holds in memory, so loadAll reads back what
        // the screen saved.
        TestSupport.app().getDaoSession().clear();
        return TestSupport.app().getDaoSession().getCoralDao().loadAll();
    }

    @Test
    public void addCoralsWithCataloguePopularNamePriceAndPhotoFromTheDrawer() throws Exception {
        CoralActivity activity = fromDrawer(CoralActivity.class, R.drawable.ic_coral);
        menu(activity, R.id.add);

        // A quantity of 3 is stored on the single coral record, not as three records.
        type(activity, R.id.quantity, "3");
        // the scientific name comes from the catalogue; with two popular names the user picks one
        pickSuggestion(activity, R.id.name, "Acro");
        assertEquals("Acroporidae", ((TextView) activity.findViewById(R.id.family)).getText().toString());
        // Item 1 is the second popular name inserted, "Millepora coral", which then fills the
        // species field.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("Millepora coral", ((TextView) activity.findViewById(R.id.species)).getText().toString());
        type(activity, R.id.price, "12.5");
        pickDate(activity.findViewById(R.id.date_picker));
        // A small file in the app cache is returned through the chooser as the picked photo. The
        // saved photo's storage location must point to a file that exists.
        File photo = File.createTempFile("coral", ".jpg", TestSupport.app().getCacheDir());
        Files.write(photo.toPath(), "coral picture".getBytes());
        menu(activity, R.id.action_add_photo);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The add-photo action opens a chooser rather than a single app.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        menu(activity, R.id.action_clear);

        assertEquals("Corals (1)", activity.getTitle().toString());
        View card = ((ListView) activity.findViewById(R.id.fragment_coral_cards)).getChildAt(0);
        assertEquals("Acropora millepora", ((TextView) card.findViewById(R.id.coralTitle)).getText().toString());
        Coral coral = stored().get(0);
        assertEquals(3, (int) coral.getQuantity());
        assertEquals("Millepora coral", coral.getSpecies());
        assertEquals("Acroporidae", coral.getFamily());
        assertEquals("12.5", coral.getCoralCost().getValue());
        // The price becomes a cost record in the coral category, with its value kept as the typed
        // text "12.5".
        assertEquals(CostCategory.CORAL.ordinal(), coral.getCoralCost().getCategory());
        assertEquals(1, coral.getCoralPhotos().size());
        assertTrue(new File(coral.getCoralPhotos().get(0).getStorageLocation()).exists());
    }

    @Test
    public void aPickedPopularNameFillsItsCoralsScientificNameAndFamily() {
        CoralActivity activity = fromDrawer(CoralActivity.class, R.drawable.ic_coral);
        menu(activity, R.id.add);

        // "Hammer coral" is first among all popular names; the filtered suggestion list holds only "Staghorn coral"
        pickSuggestion(activity, R.id.species, "Stag");

        assertEquals("Acropora millepora", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("Acroporidae", ((TextView) activity.findViewById(R.id.family)).getText().toString());
    }

    @Test
    public void editingACoralSavesNoteAndDropsItsCostWhenThePriceIsCleared() {
        // Created with a price of 30, which the form shows back as "30.0".
        CoralDaoUtils.create(aquarium, 1, "Hammer coral", "Euphyllia ancora", "Euphylliidae", null, null, 30f, null, 0);
        CoralActivity activity = fromDrawer(CoralActivity.class, R.drawable.ic_coral);

        ((ListView) activity.findViewById(R.id.fragment_coral_cards)).getChildAt(0).performClick();
        idle();
        assertEquals("Euphyllia ancora", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("30.0", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        // Emptying the price must delete the coral's cost record rather than store a zero, while
        // the note is still saved.
        type(activity, R.id.price, "");
        type(activity, R.id.note, "moved to the top rock");
        menu(activity, R.id.action_clear);

        Coral coral = stored().get(0);
        assertEquals("moved to the top rock", coral.getNote());
        assertNull(coral.getCoralCost());
        assertEquals(0, TestSupport.app().getDaoSession().getCostDao().count());
    }

    @Test
    public void deleteACoralFromItsList() {
        CoralDaoUtils.create(aquarium, 2, "Hammer coral", "Euphyllia ancora", "Euphylliidae", null, null, 0f, null, 0);
        CoralActivity activity = fromDrawer(CoralActivity.class, R.drawable.ic_coral);

        // After the only coral is deleted, the title counts zero and the empty-list message
        // appears.
        deleteFirstCard(activity, R.id.fragment_coral_cards);

        assertEquals(0, stored().size());
        assertEquals("Corals (0)", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_corals).getVisibility());
    }
}
