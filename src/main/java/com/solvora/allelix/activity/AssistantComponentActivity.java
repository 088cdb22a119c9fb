/*
 * Runs the component step of the setup assistant. onCreate shows a ComponentEditFragment flagged
 * with assistant_mode, reusing one that is already present or seeding a new one from the intent
 * extras. The fragment reports back through the EditorListener callbacks. Selecting a component or
 * skipping opens the next step: the coral step for salt water, the plant step otherwise. Saved and
 * edited callbacks do nothing here, and leaving by back needs two presses.
 */
package com.solvora.allelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.fragment.ComponentEditFragment;
import com.solvora.allelix.util.dao.type.WaterType;
import listener.EditorListener;

public class AssistantComponentActivity extends BaseAssistantActivity implements EditorListener {

    /**
     * Set to true on the first back press and never reset, so every later press goes through to
     * the normal back handling.
     */
    private boolean backPressedOnce = false;
    private static final String fragmentTag = AssistantComponentActivity.class.getName();

    /**
     * The aquarium stores its water type as the enum ordinal, so it is compared with
     * SALT_WATER.ordinal(). A salt-water aquarium opens the coral step and any other value opens
     * the plant step. This activity is not finished, so it stays underneath the next step.
     */
    private void openNextAssistantStep() {
        // open next step of assistant
        if (AlleLixApplication.Companion.getInstance().getCurrentAquarium().getWaterType() == WaterType.SALT_WATER.ordinal()) {
            startActivity(new Intent(AssistantComponentActivity.this, AssistantCoralActivity.class));
        } else {
            startActivity(new Intent(AssistantComponentActivity.this, AssistantPlantActivity.class));

        }
    }

    /**
     * A null bundle is replaced by an empty one. The passed bundle itself receives the
     * assistant_mode flag and becomes the fragment's arguments.
     */
    private Fragment createAssistantFragment(@Nullable Bundle savedBundle) {
        if (savedBundle == null) {
            savedBundle = new Bundle();
        }

        Fragment fragment = new ComponentEditFragment();

        savedBundle.putBoolean("assistant_mode", true);
        fragment.setArguments(savedBundle);

        return fragment;
    }

    /**
     * Is called when a component was saved in this activity
     *
     * @param component is the created component
     */
    public void onComponentSaved(Component component) {

    }

    /**
     * Is called when a component was edited in this activity
     *
     * @param component is the created component
     */
    public void onComponentEdited(Component component) {

    }

    /**
     * If a component was selected, the next step of the assistant is opened.
     *
     * @param component is the selected component
     */
    public void onComponentSelected(Component component) {
        openNextAssistantStep();
    }

    @Override
    public void onSelected(Object data) {
        onComponentSelected((Component) data);
    }

    @Override
    public void onEdited(Object data) {
        onComponentEdited((Component) data);
    }

    @Override
    public void onAdd() {
        // Adding shows a fresh fragment whose arguments hold only the assistant_mode flag, with no
        // launch extras.
        showFragment(createAssistantFragment(null), fragmentTag, true);
    }

    @Override
    public void onSkip() {
        openNextAssistantStep();
    }

    @Override
    public void onSaved(Object data) {
        onComponentSaved((Component) data);
    }


    @Override
    public void onBackPressed() {

        // The first press only shows the end-of-assistant hint. Because the flag is set after the
        // check, the second press performs the real back.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.msg_assistant_end, Toast.LENGTH_LONG).show();
        }

        backPressedOnce = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assistant);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);;

        // After recreation the existing fragment is reused, so the intent extras only seed the
        // first creation.
        Fragment fragment = findCurrentFragment();

        if (fragment == null) {
            fragment = createAssistantFragment(getIntent().getExtras());
        }

        showFragment(fragment, fragmentTag, true);
    }
}
