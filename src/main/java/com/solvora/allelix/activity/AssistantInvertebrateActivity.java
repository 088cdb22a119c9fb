/*
 * Runs the invertebrate step, the last one of the setup assistant. onCreate shows an
 * InvertebrateFormFragment flagged with assistant_mode, reusing a fragment already present or
 * seeding a new one from the intent extras. Selecting an invertebrate or skipping both go through
 * openNextStep, which calls finishAssistant. Saved and edited callbacks do nothing here, and add
 * swaps in a fresh form.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.fragment.InvertebrateFormFragment;
import listener.EditorListener;

public class AssistantInvertebrateActivity extends BaseAssistantActivity implements EditorListener {
    private static final String fragmentTag = AssistantInvertebrateActivity.class.getName();

    /**
     * The only exit of this step: both selection and skipping end the assistant through this
     * method.
     */
    private void openNextStep() {
        finishAssistant();
    }

    /**
     * A null bundle becomes an empty one. The given bundle then carries assistant_mode = true and
     * serves as the fragment's arguments.
     */
    private Fragment createInvertebrateFragment(@Nullable Bundle savedBundle) {
        if (savedBundle == null) {
            savedBundle = new Bundle();
        }

        Fragment fragment = new InvertebrateFormFragment();

        savedBundle.putBoolean("assistant_mode", true);
        fragment.setArguments(savedBundle);

        return fragment;
    }

    /**
     * Is called when an invertebrate was saved in this activity
     *
     * @param invertebrate is the edited invertebrate
     */
    public void onInvertebrateSaved(Invertebrate invertebrate) {

    }

    /**
     * Is called when an invertebrate was edited in this activity
     *
     * @param invertebrate is the edited invertebrate
     */
    public void onInvertebrateEdited(Invertebrate invertebrate) {

    }

    /**
     * If an invertebrate was selected, the assistant is finished.
     *
     * @param invertebrate is the selected invertebrate
     */
    public void onInvertebrateSelected(Invertebrate invertebrate) {
        openNextStep();
    }

    @Override
    public void onSelected(Object data) {
        onInvertebrateSelected((Invertebrate) data);
    }

    @Override
    public void onEdited(Object data) {
        onInvertebrateEdited((Invertebrate) data);
    }

    @Override
    public void onAdd() {
        // Arguments hold only the assistant_mode flag here, not the launch extras.
        showFragment(createInvertebrateFragment(null), fragmentTag, true);
    }

    @Override
    public void onSkip() {
        openNextStep();
    }

    @Override
    public void onSaved(Object data) {
        onInvertebrateSaved((Invertebrate) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assistant);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Reusing the present fragment keeps its state across recreation. The extras are used only
        // when none exists yet.
        Fragment fragment = findCurrentFragment();

        if (fragment == null) {
            fragment = createInvertebrateFragment(getIntent().getExtras());
        }

        showFragment(fragment, fragmentTag, true);
    }


}
