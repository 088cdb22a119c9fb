/*
 * Drives the diary screen the way a user would and checks both what it shows and what
 * DiaryDaoUtils stores for the test aquarium. Each test first seeds data through the DAO helpers
 * when it needs it, then calls open() and uses menu items, form fields and card clicks. The
 * helpers read views from the single activity built by open(), so open() must run before any of
 * them. The main looper is idled after every step that posts UI work.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.util.dao.DiaryDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryActivityTest {

    /**
     * Set before each test; its id is the key DiaryDaoUtils.getSorted uses when the tests read
     * back stored entries.
     */
    private Aquarium aquarium;
    /**
     * Replaced by each call to open(); list(), card() and type() read from whichever instance was
     * built last.
     */
    private DiaryActivity activity;

    @Before
    public void setUp() {
        aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the list and menu exist
        // before any test touches them.
        activity = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // Runs every task queued on the main looper, so posted UI work has finished before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.myList);
    }

    /** The card at the position as the list shows it (a CardView holding header and inner view). */
    private View card(int position) {
        ListView list = list();
        // A null convertView makes the adapter inflate a fresh card from its current data, so the
        // result follows the adapter even if the ListView has not laid out any rows.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void writesAnEntryWithAPhotoAndFindsItInTheList() throws Exception {
        open();
        // The list must start empty, so the single entry counted later is the one this test
        // writes.
        assertEquals(0, list().getAdapter().getCount());

        ShadowActivity screen = shadowOf(activity);
        screen.clickMenuItem(R.id.action_add);
        idle();
        type(R.id.title, "Water change");
        type(R.id.note, "Changed 30 % of the water");

        // The photo comes back from the image picker that the photo menu item starts.
        screen.clickMenuItem(R.id.action_edit_photos);
        // The picker is started for a result, and this same intent is handed back to receiveResult
        // so the reply matches that request.
        Intent picker = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // The three bytes only make the picked file exist with some content.
        File picture = File.createTempFile("tank", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Saving comes after the picker result, so the picked photo is part of the saved entry.
        screen.clickMenuItem(R.id.action_save);
        idle();

        assertEquals(1, list().getAdapter().getCount());
        // The title is shown in mainTitle and the note in textTitle.
        assertEquals("Water change", text(card(0), R.id.mainTitle));
        assertEquals("Changed 30 % of the water", text(card(0), R.id.textTitle));
        Diary stored = DiaryDaoUtils.getSorted(aquarium.getId()).get(0);
        assertEquals(1, stored.getDiaryPhotos().size());
        // The stored photo path must name a file that exists on disk.
        assertTrue(new File(stored.getDiaryPhotos().get(0).getStorageLocation()).isFile());
    }

    @Test
    public void keepsTheFormOpenAndStoresNothingWhenTheTitleIsTooShort() {
        open();
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        // "ab" has two characters, one short of the lower bound 3 that is passed with the upper
        // bound 80 to error_title_length.
        type(R.id.title, "ab");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();

        assertEquals(0, DiaryDaoUtils.getSorted(aquarium.getId()).size());
        // The error text must match the formatted message exactly, and nothing may be stored.
        assertEquals(activity.getString(R.string.error_title_length, 3, 80),
                ((EditText) activity.findViewById(R.id.title)).getError().toString());
    }

    @Test
    public void listsNewestFirstAndEditsAnEntrysTextFromItsEditAction() {
        // The second entry has the larger timestamp, so if the list sorts newest first, card(0) is
        // "Newer" and card(1) is "Older".
        DiaryDaoUtils.create(aquarium, "Older", "first", new Date(1000000000000L));
        DiaryDaoUtils.create(aquarium, "Newer", "second", new Date(1500000000000L));
        open();
        assertEquals("Newer", text(card(0), R.id.mainTitle));

        // card(1) is "Older"; its edit action is found by its content description.
        clickAction(card(1), "edit");
        idle();
        // The form opens holding the entry's note "first".
        assertEquals("first", ((EditText) activity.findViewById(R.id.note)).getText().toString());
        type(R.id.note, "first, and the filter cleaned");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();

        List<Diary> stored = DiaryDaoUtils.getSorted(aquarium.getId());
        // There are still two entries, so saving updated the old entry instead of adding a new
        // one, and it stays at index 1.
        assertEquals(2, stored.size());
        assertEquals("first, and the filter cleaned", stored.get(1).getNote());
        // A fresh card for the same position shows the new note.
        assertEquals("first, and the filter cleaned", text(card(1), R.id.textTitle));
    }

    @Test
    public void deletesAnEntryWhenItsCardIsTappedAndItsPhotoLeavesThePhotoScreen() throws Exception {
        Diary entry = DiaryDaoUtils.create(aquarium, "Water change", null, new Date());
        File picture = File.createTempFile("tank", ".jpg");
        // One photo is attached before the screen opens; the photo screen must show it now and not
        // show it after the delete.
        DiaryDaoUtils.updatePhotos(entry, new ArrayList<>(Arrays.asList(picture.getAbsolutePath())), 0);
        assertEquals(1, diaryPhotoTiles());
        open();

        // The tap goes to the card itself, not to an action on it, and the assertions below expect
        // that to delete the entry.
        card(0).performClick();
        idle();

        assertEquals(0, DiaryDaoUtils.getSorted(aquarium.getId()).size());
        assertEquals(0, list().getAdapter().getCount());
        // The view with id cardView must be visible once the list is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardView).getVisibility());
        assertEquals(0, diaryPhotoTiles());
    }

    /** Photos, then its diary type: how many photos the grid shows. */
    private int diaryPhotoTiles() {
        // A new PhotoActivity is built on each call, so it reads the data as it is now.
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        idle();
        GridView grid = (GridView) photos.findViewById(R.id.photo_grid);
        int diary = 5; // aquarium, inhabitants, invertebrates, plants, components, diary
        grid.getAdapter().getView(diary, null, grid).performClick();
        idle();
        // The grid is looked up again after the click, so the count comes from the grid that is on
        // screen now.
        grid = (GridView) photos.findViewById(R.id.photo_grid);
        // A hidden grid counts as zero photos, because a type without photos hides its grid.
        return grid.getVisibility() == View.VISIBLE ? grid.getAdapter().getCount() : 0;
    }

    private static void clickAction(View card, String name) {
        ArrayList<View> found = new ArrayList<>();
        // The edit action is matched by content description, not by visible text.
        card.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one match is required, so a missing or duplicated label fails the test here.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
