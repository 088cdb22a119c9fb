/*
 * Shows the task manager layout with its toolbar title, plus an add action in the options menu
 * that starts the task activity.
 */
package com.solvora.allelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.solvora.allelix.R;

public class TaskListActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskmanager);
		initToolbar();
		setUp();
		getActionBar().setTitle(R.string.title_section_taskmanager);
	}

	/**
	 * The add item opens an empty task form; TaskActivity without a "task_id" creates a task.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_add, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add) {
			// The intent carries no extras, so the task form starts without arguments.
			startActivity(new Intent(this, TaskActivity.class));
		}
		// The selection is still passed to the base class, whichever item was chosen.
		return super.onOptionsItemSelected(item);
	}
}
