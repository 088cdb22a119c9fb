package com.solvora.allelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.fragment.CoralEditFragment;
import listener.EditorListener;

/**
 * Coral step, reached only for salt water. Selecting or skipping both lead to the plant step.
 */
public class AssistantCoralActivity extends BaseAssistantActivity implements EditorListener {
    private static final String fragmentTag = AssistantCoralActivity.class.getName();

    /**
     * This activity is not finished, so it stays on the back stack behind the plant step.
     */
    private void openPlantAssistant() {
        startActivity(new Intent(this, AssistantPlantActivity.class));
    }

    /**
     * Missing extras become an empty bundle. The assistant flag is added to whatever extras are
     * passed in.
     */
    private Fragment createCoralFragment(@Nullable Bundle savedBundle) {
        if (savedBundle == null) {
            savedBundle = new Bundle();
        }

        Fragment fragment = new CoralEditFragment();

        savedBundle.putBoolean("assistant_mode", true);
        fragment.setArguments(savedBundle);

        return fragment;
    }

    /**
     * Is called when a coral was saved in this activity
     *
     * @param coral is the created coral
     */
    public void onCoralSaved(Coral coral) {

    }

    /**
     * Is called when a coral was edited in this activity
     *
     * @param coral is the edited coral
     */
    public void onCoralEdited(Coral coral) {

    }

    /**
     * If a coral was selected, the plant step of the assistant is opened.
     *
     * @param coral is the selected coral
     */
    public void onCoralSelected(Coral coral) {
        openPlantAssistant();
    }

    @Override
    public void onSelected(Object data) {
        onCoralSelected((Coral) data);
    }

    @Override
    public void onEdited(Object data) {
        onCoralEdited((Coral) data);
    }

    @Override
    public void onAdd() {
        // Shows a fresh editor that carries no intent extras.
        showFragment(createCoralFragment(null), fragmentTag, true);
    }

    @Override
    public void onSkip() {
        // Same target as openPlantAssistant, and this activity also stays open.
        startActivity(new Intent(this, AssistantPlantActivity.class));
    }

    @Override
    public void onSaved(Object data) {
        onCoralSaved((Coral) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assistant);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A fragment restored after recreation is kept. Intent extras reach only a newly created
        // one.
        Fragment fragment = findCurrentFragment();

        if (fragment == null) {
            fragment = createCoralFragment(getIntent().getExtras());
        }

        showFragment(fragment, fragmentTag, true);
    }
}
