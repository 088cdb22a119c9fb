/*
 * Hosts the InfoFragment. It reuses a fragment that restoreRetainedFragment returns, or else
 * creates one with the launch extras as arguments, then shows it.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.fragment.InfoFragment;

/**
 * This activity hosts the info fragment.
 *
 */
public class ContributorsActivity extends BaseActivity {

    private static final String fragmentTag = ContributorsActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // The launch extras are applied only to a newly created fragment, not to a reused one.
        Fragment frag = restoreRetainedFragment();
        if (frag == null) {
            frag = new InfoFragment();
            frag.setArguments(getIntent().getExtras());
        }

        setContentFragment(frag, fragmentTag, true);
    }
}
