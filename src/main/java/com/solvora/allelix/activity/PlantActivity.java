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

		setupActionBar();
		setupSlideMenu();

		// if orientation is changed the observed fragment has to be reloaded
		Fragment fragment = getMainFragment();
		if (fragment == null) {
			fragment = new PlantListFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
		}
		setMainFragment(fragment, fragmentTag, true);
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
		setMainFragment(fragment, fragmentTag, false);
	}

	/**
	 * Displays a plant form view which is not added to the back stack of the main fragment manager.
	 */
	@Override
	public void showNewItem() {
		PlantEditFragment plantFormFragment = new PlantEditFragment();
		setMainFragment(plantFormFragment, fragmentTag, false);
	}

	/**
	 * Updates the view according to the updated or added plant and closes this fragment.
	 * 
	 * @param plant
	 *            the updated or added plant
	 */
	public void saveAndClose(Plant plant) {
		// refresh the plant list view
		refreshList();

		// remove child plant form fragment
		back();
	}

	/**
	 * Cancels adding or editing the plant. Updates the view accordingly.
	 */
	public void goBack(Plant plant) {
		back();
	}
}
