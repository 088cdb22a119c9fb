/*
 * Shows the licences page bundled in the app's assets in a WebView, with the licences title in the
 * action bar.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.solvora.allelix.R;

public class OpenSourceLicencesActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licences);
		getActionBar().setTitle(R.string.licences_title);
		WebView webView = (WebView) findViewById(R.id.licences_web_view);
		webView.loadUrl("file:///android_asset/licences.html");
	}
}
