package com.solvora.allelix.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.service.InventoryService;
import com.solvora.allelix.util.PreferenceHelper;

import net.allelix.ui.activity.FirebaseLoginActivity;
import session.UserSessionHelper;

public class SplashActivity extends BaseActivity {

	private boolean bound = false;

	private ServiceConnection serviceConnection;

	private InventoryService inventoryService;

	/**
	 * Listens to fetch result events.
	 */
	private final InventoryService.FetchListener inventoryListener = new InventoryService.FetchListener() {

		@Override
		public void onFailure() {
			showErrorAndOpenWelcome();
		}

		@Override
		public void onSuccess() {
			openWelcome();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the login started in onCreate; any other outcome, including a cancelled
		// login, finishes the app.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
			logUserContact(user);
			initUserSession(user);
			startInventoryService();
		} else {
			// user canceled the operation
			// stop app
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Until the setup assistant is done, stored data is reset on every start.
		if (!PreferenceHelper.isSetupAssistantDone(this)) {
			AlleLixApplication.Companion.getInstance().resetData();
		}

		FirebaseAuth auth = FirebaseAuth.getInstance();

		FirebaseUser user = auth.getCurrentUser();
		// Without a signed-in user, the inventory service starts only after a successful login
		// result.
		if (user == null) {
			Intent firebaseLoginIntent = new Intent(this, FirebaseLoginActivity.class);
			startActivityForResult(firebaseLoginIntent, 0);
		} else {
			logUserContact(user);
			initUserSession(user);
			startInventoryService();
		}
	}

	/**
	 * Initializes user session.
	 * 
	 * @param user
	 *            the user
	 */
	private void initUserSession(FirebaseUser user) {
		UserSessionHelper.initSession(this, user);
	}

	/**
	 * Starts fetching the inventory. If inventory is empty show error message.
	 */
	private void startInventoryService() {
		Intent intent = new Intent(this, InventoryService.class);
		// Starting the service as well as binding keeps it running after onPause unbinds.
		startService(intent);

		bindInventoryService(new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				inventoryService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				inventoryService = ((InventoryService.InventoryBinder) service).getService();
				// If no fetch is due and the inventory has data, welcome opens at once and the
				// splash layout is never shown.
				if (!inventoryService.isFetchDue() && !inventoryService.isInventoryEmpty()) {
					openWelcome();
				} else {
					setContentView(R.layout.activity_splash);

					// activate intro animation (app logo)
					ImageView introAnimation = (ImageView) findViewById(R.id.intro_anim);
					// The intro_anim drawable must be an AnimationDrawable, or the cast throws.
					AnimationDrawable introAnimationDrawable = (AnimationDrawable) introAnimation.getDrawable();
					introAnimationDrawable.start();
					// check if network available
					if (isNetworkAvailable()) {
						// Without network no fetch is tried; the user sees the error and still
						// reaches welcome.
						registerInventoryListener();
					} else {
						// the inventory cannot be fetched without network
						showErrorAndOpenWelcome();
					}
				}

			}
		});
	}

	/**
	 * Binds inventory service.
	 * 
	 * @param connection
	 *            the service connection
	 */
	protected void bindInventoryService(ServiceConnection connection) {
		startService(new Intent(this, InventoryService.class));
		this.serviceConnection = connection;
		bindService(new Intent(this, InventoryService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		bound = true;
	}

	/**
	 * Unbinds inventory service.
	 */
	protected void unbindInventoryService() {
		// bound prevents unbinding a connection twice.
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
	}

	/**
	 * Checks if device has network connection.
	 * 
	 * @return true if network available, false otherwise
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Registers an inventory listener.
	 */
	private void registerInventoryListener() {
		inventoryService.fetchInventory(inventoryListener);
	}

	/**
	 * Opens welcome activity.
	 */
	private void openWelcome() {
		startActivity(new Intent(this, WelcomeActivity.class));
		// Finishing keeps the splash off the back stack.
		finish();
	}

	/**
	 * Shows an error and opens welcome activity.
	 */
	private void showErrorAndOpenWelcome() {
		// inform user about error
		Toast.makeText(this, R.string.communication_exception, Toast.LENGTH_LONG).show();
		openWelcome();
	}

	/**
	 * Logs some user contact information to link a crash with an user.
	 * 
	 * @param user
	 *            the user
	 */
	private void logUserContact(FirebaseUser user) {
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		// The key holds the display name followed by the email in angle brackets.
		String textToLog = user.getDisplayName() + " <" + user.getEmail() + ">";
		crashlytics.setCustomKey("user_contact", textToLog);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unbinding here leaves the started service running.
		if (bound) {
			unbindInventoryService();
		}
	}
}
