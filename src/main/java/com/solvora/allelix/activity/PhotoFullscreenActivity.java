/*
 * Shows the current aquarium's photos full screen, one per page of a ViewFlipper, and pages
 * through them with horizontal flings. onCreate reads the photo type and tapped position from the
 * intent. It gathers every photo of that type from all owners in the aquarium, and loadPhotos adds
 * one ImageView per photo before jumping to the tapped index. Every touch goes through
 * dispatchTouchEvent to a gesture detector, whose onFling moves one page forward or back.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.core.view.GestureDetectorCompat;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.fragment.PhotoGridFragment.PhotoType;
import com.solvora.allelix.util.ImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This activity displays a photo in fullscreen.
 * 
 */
public class PhotoFullscreenActivity extends BaseActivity implements OnTouchListener,
		OnGestureListener {

	/**
	 * Holds one ImageView child per loaded photo, in list order, so the displayed child index is
	 * the current photo's position.
	 */
	private ViewFlipper flipper;
	private GestureDetectorCompat gestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_fullscreen);

		setUp();

		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		// This activity is both the context and the gesture listener, so detected flings arrive at
		// onFling below.
		gestureDetector = new GestureDetectorCompat(this, this);

		Bundle args = getIntent().getExtras();
		// Without a photo_position extra the flipper stays empty; a null extras bundle makes
		// containsKey throw a NullPointerException.
		if (!args.containsKey("photo_position")) {
			return;
		}
		int position = args.getInt("photo_position");
		Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

		// Photos from every owner of one type are concatenated, so position indexes the joined
		// list; for example, diaries with 3 and 2 photos make position 4 the second photo of the
		// second diary.
		List<Object> photos = new ArrayList<Object>();

		// A missing photo_type gives null, and switching on a null enum throws a
		// NullPointerException.
		PhotoType photoType = (PhotoType) args
				.getSerializable("photo_type");

		switch (photoType) {
		case AQUARIUM:
			// Aquarium photos already form one list, so they go straight to loadPhotos without the
			// collector.
			loadPhotos(aquarium.getAquariumPhotos(), position);
			break;
		case DIARY:
			for (Diary diary : aquarium.getDiaries()) {
				photos.addAll(diary.getDiaryPhotos());
			}
			loadPhotos(photos, position);
			break;
		case COMPONENT:
			for (Component component : aquarium.getComponents()) {
				photos.addAll(component.getComponentPhotos());
			}
			loadPhotos(photos, position);
			break;
		case INHABITANT:
			for (Inhabitant inhabitant : aquarium.getInhabitants()) {
				photos.addAll(inhabitant.getInhabitantPhotos());
			}
			loadPhotos(photos, position);
			break;
		case INVERTEBRATE:
			for (Invertebrate invertebrate : aquarium.getInvertebrates()) {
				photos.addAll(invertebrate.getInvertebratePhotos());
			}
			loadPhotos(photos, position);
			break;
		case PLANT:
			for (Plant plant : aquarium.getPlants()) {
				photos.addAll(plant.getPlantPhotos());
			}
			loadPhotos(photos, position);
			break;
		case CORAL:
			for (Coral coral : aquarium.getCorals()) {
				photos.addAll(coral.getCoralPhotos());
			}
			loadPhotos(photos, position);
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The normal dispatch to views still runs, but the value returned is the gesture
		// detector's result, not the views'.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	/**
	 * Minimum horizontal travel, in pixels, for a fling to count as a page swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * Minimum horizontal fling speed, in the pixels per second that onFling receives.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal movement is checked. A fling from x=400 to x=250 travels 150, which
		// exceeds 120, and at velocityX -900 (absolute 900 > 200) it advances one page; a
		// 100-pixel fling does nothing.
		if (e1.getX() > e2.getX()
				&& Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			// right to left swipe
			showNextPhoto();
		} else if (e1.getX() < e2.getX()
				&& e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			// left to right swipe
			showPreviousPhoto();
		}
		// Returns true even when no page changed, marking every fling as handled.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Shows the next photo if available.
	 */
	private void showNextPhoto() {
		int currentPhotoPage = flipper.getDisplayedChild();
		// Stops at the last child, so a forward swipe on the final photo leaves it shown.
		if (currentPhotoPage != flipper.getChildCount() - 1) {
			showPage(currentPhotoPage + 1);
		}
	}

	/**
	 * Shows the previous photo if available.
	 */
	private void showPreviousPhoto() {
		int currentPhotoPage = flipper.getDisplayedChild();
		// Stops at the first photo, so a backward swipe at index 0 changes nothing.
		if (currentPhotoPage != 0) {
			showPage(currentPhotoPage - 1);
		}
	}

	/**
	 * Loads an existing list of photos into the flipper view.
	 * 
	 * @param photos
	 *            the list of photos if any
	 * @param position
	 *            the position of the bitmap which has been tapped and should be displayed in fullscreen
	 */
	private void loadPhotos(List<?> photos, int position) {
		// The views must exist before showPage runs, because the index refers to the children just
		// added.
		addPhotoViews(photos);
		showPage(position);
	}

	/**
	 * Adds a list of photos to the flipper view.
	 * 
	 * @param photos
	 *            the list of photos
	 */
	private void addPhotoViews(List<?> photos) {
		for (Iterator<?> iterator = photos.iterator(); iterator.hasNext();) {
			// The list is untyped, so each element is cast to Photo, and any other element throws
			// a ClassCastException.
			Photo photo = (Photo) iterator.next();
			ImageView view = new ImageView(this);
			ImageUtils.loadImage(photo.getStorageLocation(), view);
			// Each page gets this activity as its touch listener; onTouch returns false, so
			// touches are not consumed there.
			view.setOnTouchListener(this);
			flipper.addView(view);
		}
	}

	/**
	 * Displays a page by the specified position.
	 * 
	 * @param position
	 *            the position of the page
	 */
	private void showPage(int position) {
		// ViewAnimator.setDisplayedChild wraps indexes that fall outside its children: an index at
		// or past the child count shows the first child, and a negative index shows the last.
		flipper.setDisplayedChild(position);
	}

}
