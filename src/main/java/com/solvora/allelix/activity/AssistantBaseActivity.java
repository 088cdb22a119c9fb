/*
 * Base activity for the setup assistant screens. It hides several menu items while the assistant
 * runs. When the assistant ends, it records completion in the app settings, stores the
 * rating-request start time and schedules the first alarm. It then shows a completion dialog whose
 * choices lead to the welcome screen. Each time a fragment is shown, registered observers receive
 * that fragment's id.
 */
package com.solvora.allelix.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.alarm.AlarmDispatcher;
import com.solvora.allelix.dialog.AssistantFinishedDialog;
import com.solvora.allelix.util.AppSettings;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class AssistantBaseActivity extends BaseActivity {

    /**
     * Pushes fragment ids to the observers added through addFragmentTransactionObserver after
     * every showFragment call.
     */
    private final FragmentTransactionObserver mObservable = new FragmentTransactionObserver();

    /**
     * Removes the menu items that are not available while the setup assistant
     * is running
     *
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // The items are removed each time the menu is prepared, so they stay hidden for any
        // subclass while the assistant runs.
        menu.removeItem(R.id.item_open_source_licences);
        menu.removeItem(R.id.item_contributors);
        menu.removeItem(R.id.item_buy_ad_free);
        menu.removeItem(R.id.item_visit_our_site_fb);
        menu.removeItem(R.id.item_settings);
        menu.removeItem(R.id.item_vide_scanner);

        return super.onPrepareOptionsMenu(menu);
    }

    protected void assistantFinished() {

        // Completion is saved before the dialog appears, so it holds whichever dialog choice the
        // user makes.
        markAssistantFinished();

        final AssistantFinishedDialog dialog = AssistantFinishedDialog.newInstance(new AssistantFinishedDialog.OnFinishedListener() {
            @Override
            public void onSocialMediaInterest() {

                // Both dialog choices go to the welcome screen; only this one also starts the
                // social media intents.
                gotoWelcome();
                AssistantBaseActivity.this.startSocialMediaIntents();
            }

            @Override
            public void onFinishBecomeNotFacebookFan() {
                gotoWelcome();
            }
        });

        dialog.show(getFragmentManager(), TAG_FRAGMENT_DIALOG);
    }

    protected void gotoWelcome() {

        final Intent intent = new Intent(this, WelcomeActivity.class);
        // Clearing the task makes the welcome screen the only activity, so Back cannot return to
        // the assistant.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);

        finish();
    }

    /**
     * Static so it can be called without an assistant activity, using the application instance as
     * context.
     */
    public static void markAssistantFinished() {

        final AlleLixApplication application = AlleLixApplication.Companion.getInstance();
        final Context appContext = application;

        // -------------------------------------------------
        // notify, that assistant has been finished
        // -------------------------------------------------
        AppSettings.putBoolean(appContext, "setup_assistant_done", true);

        // -------------------------------------------------
        // initialize the timestamp for the rating request
        // -------------------------------------------------
        AppSettings.putLong(appContext, RATING_REQUESTED_AT, new Date().getTime());

        // -------------------------------------------------
        // schedule the first alarm
        // -------------------------------------------------
        final AlarmDispatcher dispatcher = new AlarmDispatcher(application);
        dispatcher.scheduleFirstAlarm();
    }

    /**
     * Only resets the flag; the rating timestamp and any alarm already scheduled stay as they are.
     */
    public static void markAssistantUnfinished() {
        AppSettings.putBoolean(AlleLixApplication.Companion.getInstance(), "setup_assistant_done", false);
    }

    @Override
    protected void showFragment(Fragment fragment, String fragmentId, boolean shouldUseNativeAnimation) {

        super.showFragment(fragment, fragmentId, shouldUseNativeAnimation);

        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag after notifying.
        mObservable.setChanged();
        mObservable.notifyObservers(fragmentId);
    }

    public void addFragmentTransactionObserver(final Observer observer) {
        mObservable.addObserver(observer);
    }

    private class FragmentTransactionObserver extends Observable {

        /**
         * Observable.setChanged is protected, so it is made public here to let the enclosing
         * activity call it.
         */
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
