package com.solvora.allelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.fragment.PlantEditFragment;
import listener.EditorListener;

/**
 * Plant step of the assistant. Selecting or skipping both open the inhabitant step.
 */
public class AssistantPlantActivity extends BaseAssistantActivity implements EditorListener {
    private static final String fragmentTag = AssistantPlantActivity.class.getName();

    /**
     * This activity is not finished, so back from the inhabitant step returns here.
     */
    private void openInhabitantAssistant() {
        startActivity(new Intent(this, AssistantInhabitantActivity.class));
    }

    /**
     * Missing extras become an empty bundle. The assistant flag is added to whatever extras are
     * passed in.
     */
    private Fragment createPlantFragment(@Nullable Bundle savedBundle) {
        if (savedBundle == null) {
            savedBundle = new Bundle();
        }

        Fragment fragment = new PlantEditFragment();

        savedBundle.putBoolean("assistant_mode", true);
        fragment.setArguments(savedBundle);

        return fragment;
    }

    /**
     * Is called when a plant was saved in this activity
     *
     * @param plant is the edited plant
     */
    public void onPlantSaved(Plant plant) {

    }

    /**
     * Is called when a plant was edited in this activity
     *
     * @param plant is the edited plant
     */
    public void onPlantEdited(Plant plant) {

    }

    /**
     * If a plant was selected, the inhabitant step of the assistant is opened.
     *
     * @param plant is the selected plant
     */
    public void onPlantSelected(Plant plant) {
        openInhabitantAssistant();
    }

    @Override
    public void onSelected(Object data) {
        onPlantSelected((Plant) data);
    }

    @Override
    public void onEdited(Object data) {
        onPlantEdited((Plant) data);
    }

    @Override
    public void onAdd() {
        // Shows a fresh editor that carries no intent extras.
        showFragment(createPlantFragment(null), fragmentTag, true);
    }

    @Override
    public void onSkip() {
        openInhabitantAssistant();
    }

    @Override
    public void onSaved(Object data) {
        onPlantSaved((Plant) data);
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
            fragment = createPlantFragment(getIntent().getExtras());
        }

        showFragment(fragment, fragmentTag, true);
    }
}
