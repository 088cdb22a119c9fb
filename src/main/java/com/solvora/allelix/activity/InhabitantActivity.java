package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.fragment.DeceasedInhabitantsFragment;
import com.solvora.allelix.fragment.InhabitantEditFragment;

import editor.EditorListener;

/**
 * This activity displays an inhabitant list or detail view according to user interaction with the
 * list.
 * 
 */
public class InhabitantActivity extends BaseActivity implements EditorListener {

	private static final String fragmentTag = InhabitantActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		initToolbar();
		setUp();

		// if orientation is changed the observed fragment has to be reloaded
		Fragment fragment = restoreRetainedFragment();
		// DeceasedInhabitantsFragment, with the intent extras as arguments, is only created when
		// no main fragment exists yet.
		if (fragment == null) {
			fragment = new DeceasedInhabitantsFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
		}
		setContentFragment(fragment, fragmentTag, true);
	}

	@Override
	public void onItemSaved(Object item) {
		// Items must be Inhabitant objects, or the cast throws. saveAndClose refreshes the drawer's
		// counts before going back; the list reloads when it reappears.
		saveAndClose((Inhabitant) item);
	}

	@Override
	public void onItemSelected(Object item) {
		showInhabitantDetail((Inhabitant) item);
	}

	/**
	 * Cancel needs no action here; dismissal goes through onItemDismissed.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onItemDismissed(Object item) {
		// Dismissing leaves the list untouched and only calls finishIfNoBackStack().
		goBack((Inhabitant) item);
	}

	/**
	 * Display the detail view of the inhabitant. This view is a fragment,
	 * which is not added to the back stack of the fragment manager.
	 * 
	 * @param inhabitant
	 *            the inhabitant
	 */
	public void showInhabitantDetail(Inhabitant inhabitant) {
		// The whole inhabitant object is passed to the form, not just its id.
		Fragment fragment = InhabitantEditFragment.newInstance(inhabitant);
		setContentFragment(fragment, fragmentTag, false);
	}

	/**
	 * Displays an inhabitant form view which is not added to the back stack of
	 * the main fragment manager.
	 */
	@Override
	public void showNewItem() {
		InhabitantEditFragment inhabitantFormFragment = new InhabitantEditFragment();
		setContentFragment(inhabitantFormFragment, fragmentTag, false);
	}

	/**
	 * Updates the view according to the updated or added inhabitant and closes this fragment.
	 * 
	 * @param inhabitant
	 *            the updated or added inhabitant
	 */
	public void saveAndClose(Inhabitant inhabitant) {
		// refresh the drawer's counts; the inhabitant list reloads when it shows again
		refreshMenu();

		// remove child inhabitant form fragment
		finishIfNoBackStack();
	}

	/**
	 * Cancels adding or editing the inhabitant. Updates the view accordingly.
	 */
	public void goBack(Inhabitant inhabitant) {
		finishIfNoBackStack();
	}
}
