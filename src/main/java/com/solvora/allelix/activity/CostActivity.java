package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.fragment.CostEditFragment;
import com.solvora.allelix.fragment.CostListFragment;
import listener.EditorListener;

/**
 * This activity allows managing costs.
 *
 */
public class CostActivity extends BaseActivity implements EditorListener {
    private static final String fragmentTag = CostActivity.class.getName();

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
            frag = new CostListFragment();
            frag.setArguments(getIntent().getExtras());
        }

        setContentFragment(frag, fragmentTag, true);
    }

    /**
     * When a cost was saved successful, this method is called
     *
     * @param cost is the saved cost
     */
    public void onCostSaved(Cost cost) {
        // After saving, the editor is popped to return to the previous fragment.
        finishIfNoBackStack();
    }

    /**
     * Shows a single cost.
     *
     * @param cost is the chosen cost
     */
    public void showCostDetail(Cost cost) {
        setContentFragment(CostEditFragment.newInstanceForCost(cost), fragmentTag, false);
    }

    /**
     * When a cost was deleted successful, this method is called
     *
     * @param cost is the deleted cost
     */
    public void onCostDeleted(Cost cost) {
        // The service is unbound before the editor is popped.
        unbindServiceIfBound();
        finishIfNoBackStack();
    }

    @Override
    public void onSelected(Object data) {
        onCostDeleted((Cost) data);
    }

    @Override
    public void onEdited(Object data) {
        showCostDetail((Cost) data);
    }

    @Override
    public void onAdd() {
        // Opens an empty editor for a new cost.
        setContentFragment(new CostEditFragment(), fragmentTag, false);
    }

    @Override
    public void onSkip() {
        // Any skip request outside the assistant throws instead of being ignored.
        throw new UnsupportedOperationException("skipping is only in assistant available");
    }

    @Override
    public void onSaved(Object data) {
        onCostSaved((Cost) data);
    }

}
