/*
 * Adds ad support to activities built on the navigation drawer base class: a banner once the
 * Mobile Ads SDK is ready, plus an interstitial that subclasses can request. The banner is shown
 * unless a data read reports the user as ad-free, and it goes into the layout view with id ad only
 * if that view exists. Both ad kinds report load results to AlleLixAdListener. The interstitial is
 * rate-limited by a timestamp kept in AppSettings, and the banner follows the activity's pause,
 * resume and destroy calls.
 */
package com.solvora.allelix.activity.integration;

import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DatabaseError;
import com.solvora.allelix.R;
import com.solvora.allelix.util.AppSettings;

import net.allelix.data.Contract;
import net.allelix.data.Data;

/**
 * External class to add ads in activities (just inherit from this class)
 * 
 * 
 */
public class GoogleAdMob extends NavigationDrawerActivity {
	private static final String TAG = GoogleAdMob.class.getSimpleName();
	
	/**
	 * Setting used to store interstitial appearance time.
	 */
	private static final String INTERSTITIAL_LAST_SHOWN = "interstitial_last_shown";

	/**
	 * Time  between interstitial appearance.
	 */
	private static final long INTERSTITIAL_APPEARANCE_CYCLE = 300000L;

	/**
	 * Ad view for banner in activities.
	 */
	protected AdView mBannerAd;

	/**
	 * Ad view which can be also added to activities. 
	 */
	protected InterstitialAd mInterstitialAd;

	/**
	 * The banner load runs two callbacks deep: first after SDK initialization, then after the
	 * ad-free lookup answers. So mBannerAd stays null for a while after this returns, and the
	 * lifecycle methods check for that.
	 */
	public void startAds() {
		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				Data.Companion.isAdFree(new Contract.Listener<Boolean>() {
					@Override
					public void dataArrived(Boolean adFree) {
						if (!adFree) {
							loadDefaultBannerAd();
						}
					}

					@Override
					public void error(DatabaseError error) {
						Log.w(TAG, "Error by reading ad free status", error.toException());
						loadDefaultBannerAd();
					}
				});
			}
		});
	}

	private void loadDefaultBannerAd() {
		final LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad);
		// Layouts without an ad container get no banner, and mBannerAd stays null.
		if (adContainer != null) {
			mBannerAd = new AdView(this);
			mBannerAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
			mBannerAd.setAdSize(AdSize.BANNER);
			mBannerAd.setAdListener(new AlleLixAdListener(this));
			adContainer.addView(mBannerAd);
			mBannerAd.loadAd(getAdRequest());
		} else {
			Log.w(TAG, "can't find adview, ads disabled");
		}
	}

	protected void loadInterstitial() {
		// With no stored value the default 0 makes the elapsed time the whole epoch time, so the
		// first call always passes the check.
		long lastShown = AppSettings.getLong(this, INTERSTITIAL_LAST_SHOWN, 0);
		
		long timeSinceLastShownInterstitial = System.currentTimeMillis() - lastShown;
		if (timeSinceLastShownInterstitial < INTERSTITIAL_APPEARANCE_CYCLE) {
			Log.i(TAG, "Interstitial shown already");
			return;
		}
		// Create the InterstitialAd and set the adUnitId (interstitial ad unit).
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");

		mInterstitialAd.setAdListener(new AdListener() {});

		// The timestamp is written only in onAdClosed, so an interstitial that is shown but never
		// closed does not start the five-minute pause.
		mInterstitialAd.setAdListener(new AlleLixAdListener(this) {
			@Override
			public void onAdLoaded() {
				// The ad is shown as soon as it loads; super then adds one to the stored success
				// count.
				mInterstitialAd.show();
				super.onAdLoaded();
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onAdClosed() {
				AppSettings.putLong(GoogleAdMob.this, INTERSTITIAL_LAST_SHOWN, System.currentTimeMillis());
			}
		});

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(getAdRequest());
	}

	/**
	 * Return advertisement keywords integration to tailor content to affiliate users
	 * @return Ad request with keywords
	 */
	private AdRequest getAdRequest() {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Every entry of the admob_keywords array is added; an empty array gives a plain request
		// with no keywords.
		String[] keywords = getResources().getStringArray(R.array.admob_keywords);
		for (String keyword : keywords) {
			adRequestBuilder.addKeyword(keyword);
		}
		return adRequestBuilder.build();
	}

	@Override
	protected void onPause() {
		// The banner is paused before the activity's own pause and, in onResume, resumed only
		// after super.onResume().
		if (mBannerAd != null){
			mBannerAd.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBannerAd != null)
			mBannerAd.resume();
	}

	@Override
	public void onDestroy() {
		if (mBannerAd != null)
			mBannerAd.destroy();
		super.onDestroy();
	}
}
