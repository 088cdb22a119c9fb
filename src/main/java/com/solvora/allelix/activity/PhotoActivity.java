/*
 * Hosts a photo grid. On first creation, a grid fragment built from the intent extras becomes the
 * main content, and choosing a photo type swaps in a grid for that type.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.fragment.PhotoGridFragment;

public class PhotoActivity extends BaseActivity implements PhotoGridFragment.PhotoTypeListener {

	private static final String fragmentTag = PhotoActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		initToolbar();
		setUp();

		// A null result means no earlier fragment was kept, so a fresh grid is built; otherwise
		// the restored fragment is shown again.
		Fragment fragment = restoreRetainedFragment();
		if (fragment == null) {
			fragment = new PhotoGridFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
		}
		setContentFragment(fragment, fragmentTag, true);
	}

	@Override
	public void onPhotoTypeSelected(PhotoGridFragment.PhotoType photoType) {
		// Passing false here, where onCreate passes true for the first grid, sets this per-type
		// grid apart from the activity's main fragment.
		Fragment fragment = PhotoGridFragment.newInstance(photoType);
		setContentFragment(fragment, fragmentTag, false);
	}

}
