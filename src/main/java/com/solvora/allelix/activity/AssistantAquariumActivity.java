package com.solvora.allelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import dialogs.ForcedDialog;
import listener.EditorListener;

/**
 * First assistant step. Choosing an aquarium opens a forced dialog whose answer arrives through
 * onConfirm or onCancel.
 */
public class AssistantAquariumActivity extends BaseAssistantActivity implements EditorListener, ForcedDialog.ForcedListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aquarium_assistant);
        // Keeps the soft keyboard closed when this step opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Is called after an aquarium was adjusted in this activity.
     *
     * @param object is the edited aquarium
     */
    public void onAquariumEdited(Aquarium object) {

    }

    /**
     * Shows the dialog that asks how the assistant continues.
     *
     * @param aquarium is the selected aquarium.
     */
    public void showAquariumDialog(Aquarium aquarium) {
        // The selected aquarium is not handed to the dialog.
        new ForcedDialog().show(getFragmentManager(), "dialog");
    }

    /**
     * This is a continuing implementation for the aquarium assistant.
     *
     * @param data is the selected aquarium
     */
    @Override
    public void onSelected(Object data) {
        showAquariumDialog((Aquarium) data);
    }

    @Override
    public void onEdited(Object data) {
        onAquariumEdited((Aquarium) data);
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onSkip() {
    }

    /**
     * Called when a single aquarium was added.
     *
     * @param object is the saved aquarium
     */
    public void onAquariumSaved(Aquarium object) {

    }

    @Override
    public void onSaved(Object data) {
        onAquariumSaved((Aquarium) data);
    }

    @Override
    public void onConfirm() {
        // This step is finished, so back from the component step does not return here.
        startActivity(new Intent(this, AssistantComponentActivity.class));
        finish();
    }

    @Override
    public void onCancel() {
        // Cancelling still marks the assistant as done before it is left.
        BaseAssistantActivity.markAssistantDone();
        leaveAssistant();
    }
}
