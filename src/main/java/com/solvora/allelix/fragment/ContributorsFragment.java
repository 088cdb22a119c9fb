/*
 * Shows the static contributors layout and makes the links in its intro text clickable, coloured
 * light blue.
 */
package com.solvora.allelix.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;

public class ContributorsFragment extends BaseFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contributors, container,
				false);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The view is found through the activity, so it must already be attached;
		// LinkMovementMethod is what lets taps on links in the text open them.
		TextView introTextView = (TextView) getActivity().findViewById(R.id.contributors_intro);
		introTextView.setMovementMethod(LinkMovementMethod.getInstance());
		introTextView.setLinkTextColor(getResources().getColor(R.color.light_blue));
	}
	
}
