package com.solvora.allelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.fragment.InhabitantEditFragment;
import listener.EditorListener;

/**
 * Inhabitant step of the assistant. Selecting or skipping both open the invertebrate step.
 */
public class AssistantInhabitantActivity extends BaseAssistantActivity implements EditorListener {

    private static final String fragmentTag = AssistantInhabitantActivity.class.getName();

    /**
     * This activity is not finished, so back from the invertebrate step returns here.
     */
    private void openInvertebrateAssistant() {
        startActivity(new Intent(this, AssistantInvertebrateActivity.class));
    }

    /**
     * Missing extras become an empty bundle. The assistant flag is added to whatever extras are
     * passed in.
     */
    private Fragment createInhabitantFragment(@Nullable Bundle savedBundle) {
        if (savedBundle == null) {
            savedBundle = new Bundle();
        }

        Fragment fragment = new InhabitantEditFragment();

        savedBundle.putBoolean("assistant_mode", true);
        fragment.setArguments(savedBundle);

        return fragment;
    }

    /**
     * Is called when an inhabitant was saved in this activity
     *
     * @param inhabitant is the created inhabitant
     */
    public void onInhabitantSaved(Inhabitant inhabitant) {

    }

    /**
     * Is called when an inhabitant was edited in this activity
     *
     * @param inhabitant is the edited inhabitant
     */
    public void onInhabitantEdited(Inhabitant inhabitant) {

    }

    /**
     * If an inhabitant was selected, the invertebrate step of the assistant is opened.
     *
     * @param inhabitant is the selected inhabitant
     */
    public void onInhabitantSelected(Inhabitant inhabitant) {
        openInvertebrateAssistant();
    }

    @Override
    public void onSelected(Object data) {
        onInhabitantSelected((Inhabitant) data);
    }

    @Override
    public void onEdited(Object data) {
        onInhabitantEdited((Inhabitant) data);
    }

    @Override
    public void onAdd() {
        // Shows a fresh editor that carries no intent extras.
        showFragment(createInhabitantFragment(null), fragmentTag, true);
    }

    @Override
    public void onSkip() {
        openInvertebrateAssistant();
    }

    @Override
    public void onSaved(Object data) {
        onInhabitantSaved((Inhabitant) data);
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
            fragment = createInhabitantFragment(getIntent().getExtras());
        }

        showFragment(fragment, fragmentTag, true);
    }
}
