package com.solvora.allelix.activity;

import android.os.Bundle;

import com.solvora.allelix.R;

public class TaskListActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No fragment is set here; the content comes from the activity_taskmanager layout.
		setContentView(R.layout.activity_taskmanager);
		initToolbar();
		setUp();
		getActionBar().setTitle(R.string.title_section_taskmanager);
	}
}
