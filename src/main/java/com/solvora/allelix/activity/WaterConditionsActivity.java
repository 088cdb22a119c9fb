/*
 * Hosts the water condition screens: a list by default, or a new-value form when the intent
 * carries a view_add extra. It answers the list's callbacks by swapping in an edit form, either
 * for an existing value or an empty one.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.fragment.WaterConditionFragment;
import com.solvora.allelix.fragment.WaterConditionsListFragment;

/**
 * This activity displays a water condition list or detail view according to user interaction with the
 * list.
 * 
 */
public class WaterConditionsActivity extends BaseActivity implements WaterConditionsListFragment.OnWaterConditionsAction {

	private static final String fragmentTag = WaterConditionsActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		initToolbar();
		setUp();

		// if orientation is changed the observed fragment has to be reloaded
		Fragment fragment = restoreRetainedFragment();
		Bundle args = getIntent().getExtras();
		// This choice applies only when restoreRetainedFragment gives null; a restored fragment is
		// reused and view_add is ignored.
		if (fragment == null) {
			fragment = new WaterConditionsListFragment();
			// Only the key's presence matters, not its value, and the chosen fragment still
			// receives all extras as arguments.
			if (args != null && args.containsKey("view_add")) {
				fragment = new WaterConditionFragment();
			}
			fragment.setArguments(args);
		}
		setContentFragment(fragment, fragmentTag, true);
	}

	@Override
	public void onEditValues(WaterCondition value) {
		// The form receives only the value's id, not the WaterCondition object.
		Fragment fragment = WaterConditionFragment.newInstance(value.getId());
		setContentFragment(fragment, fragmentTag, false);
	}

	@Override
	public void onRequestNewValues() {
		WaterConditionFragment diaryFormFragment = new WaterConditionFragment();
		setContentFragment(diaryFormFragment, fragmentTag, false);
	}

}
