/*
 * Shared base for the app's fragments: it turns on the options menu for every subclass, copies
 * string-array resources into mutable lists, and reads the current aquarium from the application
 * singleton.
 */
package com.solvora.allelix.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.Aquarium;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseFragment extends Fragment {

	protected static final String TAG_FRAGMENT_DIALOG = "dialog";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	protected ArrayList<String> arrayToListArray(int arrayId) {
		return new ArrayList<>(Arrays.asList(getResources()
				.getStringArray(arrayId)));
	}

	protected void popBackStackOrFinish() {
		// popBackStackImmediate returns false when the back stack holds nothing, so this fragment
		// is the screen's root and its activity is closed instead.
		if (!getFragmentManager().popBackStackImmediate()) {
			getActivity().finish();
		}
	}

	public Aquarium getAquarium() {
		return AlleLixApplication.Companion.getInstance().getCurrentAquarium();
	}

}
