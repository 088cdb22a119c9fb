/*
 * Shows the application's information screen, making the links in its release notes tappable and
 * coloring them blue.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;

/**
 * Fragment that shows information about this application.
 */
public class InfoFragment extends BaseAquariumFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        return rootView;
    }

    @Override
    void onActivityResultData(Intent data) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity because this runs after the activity is created;
        // LinkMovementMethod is what lets taps on the links in the text open them.
        TextView releaseNotes = (TextView) getActivity().findViewById(R.id.release_notes);
        releaseNotes.setMovementMethod(LinkMovementMethod.getInstance());
        releaseNotes.setLinkTextColor(getResources().getColor(R.color.material_blue_700));
    }

}
