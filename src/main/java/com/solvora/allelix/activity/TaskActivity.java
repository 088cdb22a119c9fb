/*
 * Hosts a single task form. On first creation, a new task edit fragment receives the intent extras
 * as arguments; a fragment returned by restoreRetainedFragment is shown again instead.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.fragment.TaskEditFragment;

public class TaskActivity extends BaseActivity {

	private static final String fragmentTag = TaskActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		initToolbar();
		setUp();

		Fragment fragment = restoreRetainedFragment();
		if (fragment == null) {
			fragment = new TaskEditFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
		}
		setContentFragment(fragment, fragmentTag, true);
	}

}
