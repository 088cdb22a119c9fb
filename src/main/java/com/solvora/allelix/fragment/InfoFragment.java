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
    public View D0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        return rootView;
    }

    @Override
    void onActivityResultData(Intent data) {
    }

    @Override
    public void t0(Bundle savedInstanceState) {
        super.t0(savedInstanceState);
        TextView releaseNotes = (TextView) n().findViewById(R.id.release_notes);
        // Without LinkMovementMethod, links in the release notes are drawn but do not respond to
        // taps.
        releaseNotes.setMovementMethod(LinkMovementMethod.getInstance());
        releaseNotes.setLinkTextColor(T().getColor(R.color.material_blue_700));
    }

}
