/*
 * Base for the setup-assistant screens: it records in shared preferences when the assistant is
 * finished or reset, and tells registered observers the tag of each fragment placed in the content
 * area. Finishing the assistant restarts the 30-day rating countdown that BaseActivity checks,
 * schedules today's reminder, and then shows a confirm dialog whose buttons both lead back to the
 * welcome screen.
 */
package com.solvora.allelix.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.util.PreferenceHelper;

import dialogs.ConfirmDialog;
import notify.ReminderScheduler;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public abstract class SetupAssistantActivity extends BaseActivity {

	private final ChangeNotifier notifier = new ChangeNotifier();

	public static void markSetupAssistantDone() {
		AlleLixApplication application = AlleLixApplication.Companion.getInstance();
		PreferenceHelper.putBoolean(application, "setup_assistant_done", true);
		// BaseActivity.showRatingPromptIfDue reads both values: the flag lets the prompt run at
		// all, and stamping the current time makes its 30-day wait count from completion.
		PreferenceHelper.putLong(application, "rating_requested_at", new Date().getTime());

		ReminderScheduler scheduler = new ReminderScheduler(application);
		scheduler.scheduleToday();
	}

	public static void resetSetupAssistant() {
		PreferenceHelper.putBoolean(AlleLixApplication.Companion.getInstance(), "setup_assistant_done", false);
	}

	@Override
	protected void setContentFragment(Fragment f, String key, boolean clear) {
		super.setContentFragment(f, key, clear);
		// notifyObservers does nothing unless the changed flag is set, so the flag is set first;
		// the fragment tag is passed to each observer as the argument.
		notifier.setChanged();
		notifier.notifyObservers(key);
	}

	public void addFragmentObserver(Observer observer) {
		notifier.addObserver(observer);
	}

	protected void showSetupAssistantDialog() {
		// The preferences are written before the dialog appears, so the assistant stays marked
		// done even if the dialog is dismissed without pressing a button.
		markSetupAssistantDone();
		ConfirmDialog dialog = ConfirmDialog.newInstance(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onPositive() {
				returnToWelcome();
				openFacebookPage();
			}

			@Override
			public void onNegative() {
				returnToWelcome();
			}
		});

		dialog.show(getFragmentManager(), "dialog");
	}

	protected void returnToWelcome() {
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Observable.setChanged is protected; this override makes it public so the enclosing activity
	 * can call it on the notifier.
	 */
	private class ChangeNotifier extends Observable {

		@Override
		public void setChanged() {
			super.setChanged();
		}
	}
}
