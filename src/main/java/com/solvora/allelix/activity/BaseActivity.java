package com.solvora.allelix.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.activity.AdBlockAnalyticsActivity;

import com.solvora.allelix.R;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.SampleDataGenerator;

import dialogs.WarningDialog;

import java.util.Date;

/**
 * Activity that handles the common periphery and the life cycle of all
 * activities.
 * <p>
 * {@link BaseActivity} provides the common options menu, unbinds a bound
 * service when paused, and asks the user to rate the app once that is due.
 */
public abstract class BaseActivity extends AdBlockAnalyticsActivity {
	/** Tag under which the screens show their dialogs. */
	public static final String TAG_FRAGMENT_DIALOG = "dialog";
	/** Preference holding when the user was last asked to rate the app. */
	public static final String RATING_REQUESTED_AT = "rating_requested_at";

	// fragment tracing
	private String fragmentTag;
	private Fragment retainedFragment;

	private Bundle savedInstanceState;

	private ServiceConnection serviceConnection;
	private boolean serviceBound = false;

	/**
	 * Resetting the flag makes repeated calls harmless. Unbinding a connection that is not bound
	 * throws.
	 */
	protected void unbindServiceIfBound() {
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	/**
	 * Never returns null. If the native app is not installed, the lookup throws
	 * NameNotFoundException and the web URL is used instead.
	 */
	public Intent createFacebookIntent() {
		Intent fbIntent = null;
		// open.fb page as app or as web page
		try {
			getPackageManager().getPackageInfo("com.facebook.katana", 1);
			fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + getString(R.string.facebook_page_id)));
		} catch (PackageManager.NameNotFoundException e) {
			fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + getString(R.string.facebook_page_id)));
		}
		return fbIntent;
	}

	protected void finishIfNoBackStack() {
		if (!getSupportFragmentManager().popBackStackImmediate()) {
			finish();
		}
	}

	/**
	 * The toolbar is the framework action bar that the app theme gives every window; it shows the
	 * screen's title.
	 */
	protected void initToolbar() {
		getActionBar().setDisplayShowTitleEnabled(true);
	}

	/**
	 * Builds the navigation drawer (the layout holds drawer_layout) and loads the ads once the
	 * database has told whether the user is ad-free.
	 */
	protected void setUp() {
		setupDrawer();
		checkAdFree(new Runnable() {
			@Override
			public void run() {
				loadAds();
			}
		});
	}

	protected Fragment findCurrentFragment() {
		return restoreRetainedFragment();
	}

	protected void showFragment(Fragment fragment, String tag, boolean clear) {
		setContentFragment(fragment, tag, clear);
	}

	protected void startSocialMediaIntents() {
		openFacebookPage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		this.savedInstanceState = savedInstanceState;

		// Runs on every create of every subclass. The checks inside decide whether anything is
		// shown.
		showRatingPromptIfDue();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.common_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Generate test data
			case R.id.item_generate_test_data: {
				SampleDataGenerator.populateDemoAquariums();
				Toast.makeText(this, getString(R.string.now_using_test_data), Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			case R.id.item_buy_ad_free: {
				startActivity(new Intent(this, BuySubscriptionActivity.class));
				break;
			}
			case R.id.item_settings: {
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			}
			// about us and who helped us
			case R.id.item_contributors: {
				startActivity(new Intent(this, ContributorsActivity.class));
				break;
			}
			// go to our facebook site
			case R.id.item_visit_our_site_fb: {
				openFacebookPage();
				break;
			}
			// go to our play store site
			case R.id.item_visit_our_site_google_play: {
				Intent playstore = new Intent(Intent.ACTION_VIEW);
				playstore.setData(Uri.parse(getString(R.string.play_market_uri)));
				startActivity(playstore);
				break;
			}
			case R.id.item_open_source_licences: {
				startActivity(new Intent(this, OpenSourceLicencesActivity.class));
				break;
			}
			case R.id.item_vide_scanner: {
				startActivity(new Intent(this, VoucherScannerActivity.class));
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (serviceBound) {
			unbindServiceIfBound();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		/* Remove the generate test data button */
		menu.removeItem(R.id.item_generate_test_data);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Fragment state is saved only after setContentFragment has run. The tag is still stored
		// when it is null, and the restore step then reads a null tag.
		if (fragmentTag != null && retainedFragment != null) {
			try {
				getSupportFragmentManager().putFragment(outState, fragmentTag, retainedFragment);
			} catch (IllegalStateException e) {
				// ignored
			}
		}
		outState.putString("retainable_fragment_id", fragmentTag);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Returns null when there is no saved state, for example on a fresh start.
	 */
	protected Fragment restoreRetainedFragment() {
		Fragment retainedFragment = null;

		if (savedInstanceState != null) {
			String tag = savedInstanceState.getString("retainable_fragment_id");
			retainedFragment = getSupportFragmentManager().getFragment(savedInstanceState, tag);
		}

		return retainedFragment;
	}

	/**
	 * Set the content fragment for this {@link BaseActivity}.
	 *
	 * @param f the fragment to add.
	 * @param key the tag of the fragment.
	 * @param clear whether to skip adding the transaction to the back stack.
	 */
	protected void setContentFragment(Fragment f, String key, boolean clear) {
		// Remembered so onSaveInstanceState can keep this fragment.
		this.fragmentTag = key;
		this.retainedFragment = f;

		replaceFragment(R.id.content_container, f, key, clear);
	}

	void openFacebookPage() {
		try {
			Intent fbIntent = createFacebookIntent();
			this.startActivities(new Intent[] { fbIntent });
		} catch (ActivityNotFoundException ex) {
			// ignored
		}
	}

	private void replaceFragment(int container, Fragment fragment,
                                 String TAG, boolean clear) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// When clear is true, the replace is not added to the back stack, so Back skips it.
		if (clear) {
			transaction.replace(container, fragment, TAG).commit();
		} else {
			transaction.replace(container, fragment, TAG).addToBackStack(null).commit();

		}
	}

	/**
	 * The prompt needs all of these: setup is done, the user has not rated yet, and at least 30
	 * days have passed since rating_requested_at. The first call with no timestamp (0) only stores
	 * the current time. Example: asked on day 0, so day 29 returns early and day 30 shows the
	 * dialog. Math.abs also counts a clock that was moved backwards.
	 */
	private void showRatingPromptIfDue() {
		// Don't show prompt if setup assistant is still running
		if (!PreferenceHelper.getBoolean2(this, "setup_assistant_done", false)) {
			return;
		}
		
		boolean preferencesUserHasRated = PreferenceHelper.getBoolean2(this, "already_voted", false);
		
		if (preferencesUserHasRated) {
			return;
		}
		
		long timeRequested = PreferenceHelper.getLong2(this, "rating_requested_at", 0L);
		Date rateRequestedDate = new Date(timeRequested);

		/* First time */
		if (rateRequestedDate.getTime() == 0) {
			PreferenceHelper.putLong(this, "rating_requested_at", new Date().getTime());
			return;
		}

		/* Too early to ask */
		int daysBetweenNowAndAsked = DateHelper.getDayDifference(rateRequestedDate);
		if (Math.abs(daysBetweenNowAndAsked) < 30) {
			return;
		}

		WarningDialog dialog = WarningDialog.newInstance(new WarningDialog.WarningListener() {

			@Override
			public void onPositive() {
				Uri uri;
				final String appPackageName = getPackageName();	// getPackageName() from Context or Activity object
				try {
				    uri = Uri.parse("market://details?id=" + appPackageName);
				    startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException anfe) {
					Toast t = Toast.makeText(BaseActivity.this, R.string.play_market_not_found, Toast.LENGTH_LONG);
					t.show();
				    startActivity(new Intent(Intent.ACTION_VIEW,
				        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				// Set after either path, so the prompt never returns once the user accepts.
				PreferenceHelper.putBoolean(BaseActivity.this, "already_voted", true);
			}

			@Override
			public void onNegative() {
				// Declining restarts the 30-day wait.
				PreferenceHelper.putLong(BaseActivity.this, "rating_requested_at", System.currentTimeMillis());
			}
		});
		
		dialog.show(getFragmentManager(), "dialog");
	}
}
