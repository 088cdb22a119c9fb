package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.fragment.CoralEditFragment;
import com.solvora.allelix.fragment.CoralListFragment;
import listener.EditorListener;

/**
 * This activity allows managing corals.
 *
 */
public class CoralActivity extends BaseActivity implements EditorListener {

    private static final String fragmentTag = CoralActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initToolbar();
        setUp();
        // A fragment restored after recreation is reused. Intent extras are forwarded only to a
        // new list.
        Fragment frag = restoreRetainedFragment();
        if (frag == null) {
            frag = new CoralListFragment();
            frag.setArguments(getIntent().getExtras());
        }

        setContentFragment(frag, fragmentTag, true);
    }

    /**
     * When a coral was saved successful, this method is called
     *
     * @param coral is the saved coral
     */
    public void onCoralSaved(Coral coral) {
        // After saving, the editor is popped to return to the previous fragment.
        finishIfNoBackStack();
    }

    /**
     * Shows a single coral.
     *
     * @param coral is the chosen coral
     */
    public void showCoralDetail(Coral coral) {
        setContentFragment(CoralEditFragment.newInstanceForCoral(coral), fragmentTag, false);
    }

    /**
     * When a coral was deleted successful, this method is called
     *
     * @param coral is the deleted coral
     */
    public void onCoralDeleted(Coral coral) {
        // The service is unbound before the editor is popped.
        unbindServiceIfBound();
        finishIfNoBackStack();
    }

    @Override
    public void onSelected(Object data) {
        onCoralDeleted((Coral) data);
    }

    @Override
    public void onEdited(Object data) {
        showCoralDetail((Coral) data);
    }

    @Override
    public void onAdd() {
        // Opens an empty editor for a new coral.
        setContentFragment(new CoralEditFragment(), fragmentTag, false);
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onSaved(Object data) {
        onCoralSaved((Coral) data);
    }

}
