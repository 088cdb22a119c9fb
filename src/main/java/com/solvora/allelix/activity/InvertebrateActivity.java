package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.fragment.InvertebrateFormFragment;
import com.solvora.allelix.fragment.InvertebrateListFragment;

import editor.EditorListener;

/**
 * This activity displays an invertebrate list or detail view according to user interaction with
 * the list.
 * 
 */
public class InvertebrateActivity extends BaseActivity implements EditorListener {

	private static final String fragmentTag = InvertebrateActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		initToolbar();
		setUp();

		// if orientation is changed the observed fragment has to be reloaded
		Fragment fragment = restoreRetainedFragment();
		// InvertebrateListFragment, with the intent extras as arguments, is only created when no
		// main fragment exists yet.
		if (fragment == null) {
			fragment = new InvertebrateListFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
		}
		setContentFragment(fragment, fragmentTag, true);
	}

	@Override
	public void onItemSaved(Object item) {
		// Items must be Invertebrate objects, or the cast throws. saveAndClose refreshes the drawer's
		// counts before going back; the list reloads when it reappears.
		saveAndClose((Invertebrate) item);
	}

	@Override
	public void onItemSelected(Object item) {
		showInvertebrateDetail((Invertebrate) item);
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
		goBack((Invertebrate) item);
	}

	/**
	 * Display the detail view of the invertebrate. This view is a fragment, which is not added to the back stack of the
	 * fragment manager.
	 * 
	 * @param invertebrate
	 *            the invertebrate
	 */
	public void showInvertebrateDetail(Invertebrate invertebrate) {
		// The whole invertebrate object is passed to the form, not just its id.
		Fragment fragment = InvertebrateFormFragment.newInstance(invertebrate);
		setContentFragment(fragment, fragmentTag, false);
	}

	/**
	 * Displays an invertebrate form view which is not added to the back stack of the main fragment manager.
	 */
	@Override
	public void showNewItem() {
		InvertebrateFormFragment invertebrateFormFragment = new InvertebrateFormFragment();
		setContentFragment(invertebrateFormFragment, fragmentTag, false);
	}

	/**
	 * Updates the view according to the updated or added invertebrate and closes
	 * this fragment.
	 * 
	 * @param invertebrate
	 *            the updated or added invertebrate
	 */
	public void saveAndClose(Invertebrate invertebrate) {
		// refresh the drawer's counts; the invertebrate list reloads when it shows again
		refreshMenu();

		// remove child invertebrate form fragment
		finishIfNoBackStack();
	}

	/**
	 * Cancels adding or editing the invertebrate. Updates the view accordingly.
	 */
	public void goBack(Invertebrate invertebrate) {
		finishIfNoBackStack();
	}
}
