package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.fragment.WaterConditionFragment;
import com.solvora.allelix.fragment.WaterConditionListFragment;

/**
 * This activity displays a water condition list or detail view according to user interaction with the
 * list.
 * 
 */
public class WaterConditionsActivity extends BaseActivity implements WaterConditionListFragment.WaterConditionListener {

	private static final String fragmentTag = WaterConditionsActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		setupActionBar();
		setupSlideMenu();

		// if orientation is changed the observed fragment has to be reloaded
		Fragment fragment = getMainFragment();
		Bundle args = getIntent().getExtras();
		// On first creation a view_add extra, whatever its value, opens the entry form instead of
		// the list; both get the same extras.
		if (fragment == null) {
			fragment = new WaterConditionListFragment();
			if (args != null && args.containsKey("view_add")) {
				fragment = new WaterConditionFragment();
			}
			fragment.setArguments(args);
		}
		setMainFragment(fragment, fragmentTag, true);
	}

	@Override
	public void showWaterConditionDetail(WaterCondition value) {
		// Only the id is handed to the form, not the object.
		Fragment fragment = WaterConditionFragment.newInstance(value.getId());
		setMainFragment(fragment, fragmentTag, false);
	}

	@Override
	public void showNewWaterCondition() {
		WaterConditionFragment diaryFormFragment = new WaterConditionFragment();
		setMainFragment(diaryFormFragment, fragmentTag, false);
	}

}
