package com.solvora.allelix.activity.integration;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.solvora.allelix.util.AppSettings;

/**
 * Ad listener to track application important application reports
 * 
 * 
 */
public class AlleLixAdListener extends AdListener{

	private Context mContext;
	
	/**
	 * The context is kept to reach AppSettings in each callback. Every load outcome bumps one of
	 * two persisted counters, which GoogleAnalytics later compares.
	 */
	public AlleLixAdListener(Context context) {
		mContext = context;
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		trackFail();
	}
	
	@Override
	public void onAdLoaded() {
		trackSuccess();
	}

	/**
	 * Increment successful ad listeners and set to preferences
	 */
	private void trackSuccess() {
		long value = AppSettings.getAdLoadSuccessCount(mContext);
		// The stored value is replaced by one more than what was read, so each successful load
		// adds exactly one.
		AppSettings.setAdLoadSuccessCount(mContext, ++value);
	}

	/**
	 * Increment failure counter for fail on load
	 */
	private void trackFail() {
		long value = AppSettings.getAdLoadFailCount(mContext);
		AppSettings.setAdLoadFailCount(mContext, ++value);
	}
}
