package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.fragment.PlantEditFragment;
import com.solvora.allelix.fragment.PlantListFragment;

import editor.EditorListener;

/**
 * This activity displays a plant list or detail view according to user interaction with the
 * list.
 * 
 */
public class PlantActivity extends BaseActivity implements EditorListener {

	private static final String fragmentTag = PlantActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		initToolbar();
		setUp();

		// if orientation is changed the observed fragment has to be reloaded
		Fragment fragment = restoreRetainedFragment();
		if (fragment == null) {
			fragment = new PlantListFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
		}
		setContentFragment(fragment, fragmentTag, true);
	}

	@Override
	public void onItemSaved(Object item) {
		saveAndClose((Plant) item);
	}

	@Override
	public void onItemSelected(Object item) {
		showPlantDetail((Plant) item);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onItemDismissed(Object item) {
		goBack((Plant) item);
	}

	/**
	 * Display the detail view of the plant. This view is a fragment, which is not added to the back stack of the
	 * fragment manager.
	 * 
	 * @param plant
	 *            the plant
	 */
	public void showPlantDetail(Plant plant) {
		Fragment fragment = PlantEditFragment.newInstance(plant);
		setContentFragment(fragment, fragmentTag, false);
	}

	/**
	 * Displays a plant form view which is not added to the back stack of the main fragment manager.
	 */
	@Override
	public void showNewItem() {
		PlantEditFragment plantFormFragment = new PlantEditFragment();
		setContentFragment(plantFormFragment, fragmentTag, false);
	}

	/**
	 * Updates the view according to the updated or added plant and closes this fragment.
	 * 
	 * @param plant
	 *            the updated or added plant
	 */
	public void saveAndClose(Plant plant) {
		// refresh the drawer's counts; the plant list reloads when it shows again
		refreshMenu();

		// remove child plant form fragment
		finishIfNoBackStack();
	}

	/**
	 * Cancels adding or editing the plant. Updates the view accordingly.
	 */
	public void goBack(Plant plant) {
		finishIfNoBackStack();
	}
}
