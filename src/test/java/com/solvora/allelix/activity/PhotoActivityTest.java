/*
 * Checks that photos stored with inhabitants and plants appear on the photo screen under their
 * types, and that the fullscreen viewer flips through them. The shown URI is read from Universal
 * Image Loader's loading key for each image view. Loads are paused for each test, so these keys
 * are not changed by loads finishing. The photo screen is reached either from the diary screen's
 * drawer or by building it directly.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.fragment.PhotoGridFragment.PhotoType;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import app.aquarium.service.InhabitantRepository;
import app.aquarium.service.PlantRepository;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /** Loads wait, so each image view keeps the address it was given until the test ends. */
    @Before
    public void pauseImageLoads() {
        // The loader is a process-wide singleton, so pausing here needs the resume in the @After
        // method.
        ImageLoader.getInstance().pause();
    }

    @After
    public void resumeImageLoads() {
        // Resumes loading, so a paused loader does not carry over into other tests.
        ImageLoader.getInstance().resume();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String picture(String name) throws Exception {
        // Each picture goes into the photos storage dir and holds its own name as bytes, so the
        // file exists with content.
        File file = new File(TestSupport.app().getStorageDir("photos"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file.getAbsolutePath();
    }

    /** The address the tile or page shows, as Universal Image Loader was asked to load it (key "uri_WxH"). */
    private static String shown(View view) {
        ImageView image = view instanceof ImageView ? (ImageView) view : (ImageView) view.findViewById(R.id.photo);
        String key = ImageLoader.getInstance().getLoadingUriForView(image);
        return key.substring(0, key.lastIndexOf('_'));
    }

    private static View tile(PhotoActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.photo_grid);
        // A null convertView makes the adapter inflate a fresh tile from its current data.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static int tiles(PhotoActivity activity) {
        return ((GridView) activity.findViewById(R.id.photo_grid)).getAdapter().getCount();
    }

    @Test
    public void showsPhotosUnderTheirTypesAndFlipsThroughThemFullscreen() throws Exception {
        Aquarium aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        String fish1 = picture("fish1.jpg");
        String fish2 = picture("fish2.jpg");
        String fish3 = picture("fish3.jpg");
        String fern = picture("fern.jpg");
        InhabitantRepository.createInhabitant(aquarium, 3, "Tetra", "Paracheirodon innesi", "Characidae", null, 0,
                null, null, new Date(), 0f, new ArrayList<>(Arrays.asList(fish1, fish2, fish3)), 0);
        PlantRepository.createPlant(aquarium, 1, "Fern", "Microsorum pteropus", "Polypodiaceae", null, new Date(), 0f,
                new ArrayList<>(Arrays.asList(fern)), 0);

        // The drawer's photo entry opens the photo screen.
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        ListView drawer = (ListView) diary.findViewById(R.id.left_drawer_navigation);
        int photos = 8; // control centre, aquariums, inhabitants, plants, invertebrates, components, tasks, water
        drawer.performItemClick(drawer.getAdapter().getView(photos, null, drawer), photos, photos);
        Intent started = shadowOf(diary).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), started.getComponent().getClassName());

        // The photo screen is built from the started intent, just as the drawer launched it.
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, started).setup().get();
        idle();
        // Aquarium, inhabitants, invertebrates, plants, components, diary: no corals in fresh water.
        assertEquals(6, tiles(activity));

        // Index 3 is plants in the type list, so its single photo is the fern.
        tile(activity, 3).performClick();
        idle();
        assertEquals(1, tiles(activity));
        assertEquals("file://" + fern, shown(tile(activity, 0)));

        // Pops back to the type grid before choosing inhabitants at index 1.
        activity.getSupportFragmentManager().popBackStackImmediate();
        tile(activity, 1).performClick();
        idle();
        assertEquals(3, tiles(activity));
        // The tiles keep the stored order, so index 1 is fish2.
        assertEquals("file://" + fish2, shown(tile(activity, 1)));

        tile(activity, 1).performClick();
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        // The fullscreen intent carries the photo type, and the viewer builds one page per photo
        // of that type.
        assertEquals(PhotoType.INHABITANT, fullscreen.getSerializableExtra("photo_type"));
        PhotoFullscreenActivity viewer = Robolectric.buildActivity(PhotoFullscreenActivity.class, fullscreen).setup()
                .get();
        ViewFlipper flipper = (ViewFlipper) viewer.findViewById(R.id.viewflipper);
        assertEquals(3, flipper.getChildCount());
        // The viewer opens on the tapped photo, not on the first one.
        assertEquals("file://" + fish2, shown(flipper.getCurrentView()));

        swipeLeft(viewer);
        assertEquals("file://" + fish3, shown(flipper.getCurrentView()));
        // The last photo stays on a further swipe.
        swipeLeft(viewer);
        // Index 2 is the last of three pages; a swipe past it leaves the viewer there.
        assertEquals(2, flipper.getDisplayedChild());
    }

    @Test
    public void offersCoralsInSaltWaterAndShowsTheEmptyViewForATypeWithoutPhotos() {
        TestSupport.readyUserWithAquarium("Reef", WaterType.SALT_WATER.ordinal());
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        idle();
        // Salt water adds corals, giving seven types instead of six; at index 5 corals now take
        // the place that diary has in fresh water.
        assertEquals(7, tiles(activity));

        tile(activity, 5).performClick();
        idle();
        assertEquals(activity.getString(R.string.corals_title), activity.getTitle().toString());
        // A type without photos shows the empty view and hides the grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.photo_grid).getVisibility());
    }

    private static void swipeLeft(PhotoFullscreenActivity viewer) {
        long start = SystemClock.uptimeMillis();
        // Five points from x 400 to 100 give a 300-pixel drag to the left, at a constant y of 300.
        float[] xs = {400, 330, 250, 170, 100};
        for (int i = 0; i < xs.length; i++) {
            // The first point is DOWN, the last is UP, and the three in between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are spaced 10 ms apart from a shared down time, so the whole swipe lasts 40
            // ms.
            MotionEvent event = MotionEvent.obtain(start, start + i * 10, action, xs[i], 300, 0);
            viewer.dispatchTouchEvent(event);
            // Each event is recycled after dispatch, since obtain() takes it from a shared pool.
            event.recycle();
        }
        idle();
    }
}
