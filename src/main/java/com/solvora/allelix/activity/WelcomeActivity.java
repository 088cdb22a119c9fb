/*
 * Routes users straight to the control center once the setup assistant is done. Otherwise it shows
 * the welcome screen with a tappable privacy hint and a menu to start the assistant or skip it.
 */
package com.solvora.allelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.solvora.allelix.R;
import com.solvora.allelix.util.PreferenceHelper;

public class WelcomeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// load other activity if setup assistant has been done before
		if (PreferenceHelper.isSetupAssistantDone(this)) {
			Intent intent = new Intent(this, ControlCenterActivity.class);
			startActivity(intent);
			// finish removes the welcome screen from the task, so going back from the control
			// center does not return here.
			finish();
		} else {
			setContentView(R.layout.activity_welcome);
			TextView privacy = (TextView) findViewById(R.id.privacy_hint);
			// LinkMovementMethod makes links in the hint text respond to taps.
			privacy.setMovementMethod(LinkMovementMethod.getInstance());
			privacy.setLinkTextColor(getResources().getColor(R.color.color_accent));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_assistant:
			Intent intent = new Intent(this, AssistantAquariumActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.action_skip:
			// This branch stores nothing, so the isSetupAssistantDone result stays as it was.
			Toast.makeText(this, getString(R.string.message_skip_assistant), Toast.LENGTH_LONG).show();
			finish();
			break;
		}
		return true;
	}

	/**
	 * Removes refresh menu entry.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The refresh item is removed each time the menu is prepared, while the base class's
		// preparation still runs.
		menu.removeItem(R.id.refresh);
		return super.onPrepareOptionsMenu(menu);
	}
}
