package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.fragment.ComponentEditFragment;
import com.solvora.allelix.fragment.ComponentListFragment;
import listener.EditorListener;

/**
 * This activity allows managing components.
 *
 */
public class ComponentActivity extends BaseActivity implements EditorListener {

    private static final String fragmentTag = ComponentActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar();
        setUp();

        // A fragment restored after recreation is reused. Intent extras are forwarded only to a
        // new list.
        Fragment frag = restoreRetainedFragment();
        if (frag == null) {
            frag = new ComponentListFragment();
            frag.setArguments(getIntent().getExtras());
        }

        setContentFragment(frag, fragmentTag, true);
    }

    /**
     * When a component was saved successful, this method is called
     *
     * @param component is the saved component
     */
    public void onComponentSaved(Component component) {
        // After saving, the editor is popped to return to the previous fragment.
        finishIfNoBackStack();
    }

    /**
     * Shows a component.
     *
     * @param component is the chosen component
     */
    public void showComponentDetail(Component component) {
        // Unlike the first fragment, the editor is shown with false.
        setContentFragment(ComponentEditFragment.newInstance(component), fragmentTag, false);
    }

    /**
     * When a component was deleted successful, this method is called
     *
     * @param component is the saved component
     */
    public void onComponentDeleted(Component component) {
        // The service is unbound before the editor is popped.
        unbindServiceIfBound();
        finishIfNoBackStack();
    }

    @Override
    public void onSelected(Object data) {
        onComponentDeleted((Component) data);
    }

    @Override
    public void onEdited(Object data) {
        showComponentDetail((Component) data);
    }

    @Override
    public void onAdd() {
        // Opens an empty editor for a new component.
        setContentFragment(new ComponentEditFragment(), fragmentTag, false);
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onSaved(Object data) {
        onComponentSaved((Component) data);
    }

}
