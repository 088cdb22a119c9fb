package com.solvora.allelix.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base class for aquarium fragments
 */
public abstract class BaseAquariumFragment extends Fragment {

    /**
     * This is null until the registration below runs. openImagePicker must not be called before
     * that.
     */
    private ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * Returns the string array with the given resource id as ArrayList.
     *
     * @param resourceId id of string array
     * @return list of strings
     */
    protected ArrayList<String> getStringList(int resourceId) {
        // Arrays.asList returns a fixed-size list. Copying it into an ArrayList lets callers add
        // and remove items.
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(resourceId)));
    }

    /**
     * Returns current aquarium.
     *
     * @return current aquarium
     */
    public Aquarium getAquarium() {
        return AlleLixApplication.Companion.getInstance().getCurrentAquarium();
    }

    /**
     * Fires an intent to open an image picker.
     */
    protected final void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick any app that returns an image via GET_CONTENT.
        imagePickerLauncher.launch(Intent.createChooser(intent, getText(R.string.select_image)));
    }

    /**
     * Receives the data returned by the image picker.
     *
     * @param data returned intent
     */
    abstract void onActivityResultData(Intent data);

    /**
     * Finishes the hosting activity if the fragment manager call returns false.
     */
    protected void finishIfNoParent() {
        if (!getParentFragmentManager().popBackStackImmediate()) {
            getActivity().finish();
        }
    }

    /**
     * Results without a data intent, such as a cancelled pick, are dropped. The result code is not
     * checked, so any non-null data is passed on.
     */
    private void onActivityResult(ActivityResult result) {
        if (result.getData() != null) {
            onActivityResultData(result.getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Registration has to run every time the fragment is created, before it starts.
        // Registering later throws.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onActivityResult(result)
        );
    }
}
