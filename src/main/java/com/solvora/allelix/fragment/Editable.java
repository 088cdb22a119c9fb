/*
 * Abstract base for fragments that edit a single item of type T. It takes its assistant and edit
 * flags from the fragment arguments or from XML attributes at inflation, and casts the host
 * activity to EditorAction so it can report results. It builds a shared options menu and removes
 * the items that do not fit the current mode. Add and save go through the subclass's isFormValid
 * and saveForm before the host is told. Scanning a GTIN asks for the camera permission if needed,
 * starts the scanner activity and passes the raw result to searchGtin.
 */
package com.solvora.allelix.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvora.allelix.R;
import com.solvora.allelix.activity.GtinScannerActivity;

public abstract class Editable<T> extends BaseFragment {

    /**
     * true if the editor should be used in assistant mode
     */
    public static final String ASSISTANT_MODE = "assistant_mode";

    private static final int SCAN_GTIN = 0;
    private static final int PERMISSIONS_REQUEST_CAMERA = 0;

    private boolean mGtinScannerEnabled = false;

    /**
     * Indicate if this fragment is part of an assistant
     */
    private boolean mIsAssistantMode;

    /**
     * Indicate if this is an edit form
     */
    private boolean mIsEditMode;

    /**
     * The callback to which actions are delivered
     */
    private EditorAction<T> mListener;

    /**
     * Saving happens only when the form is valid. The return value comes from a second isFormValid
     * call made after saveForm, so validation runs twice on success.
     */
    final boolean isSaved() {

        if (isFormValid())
            saveForm();

        return isFormValid();
    }

    public boolean isAssistantMode() {
        return mIsAssistantMode;
    }

    public boolean isCreateMode() {
        // Create mode means neither edit nor assistant mode. It reads isEditMode, which can itself
        // set the edit flag.
        return !(isEditMode() || isAssistantMode());
    }

    /**
     * The flag only ever becomes true here. Any arguments bundle whose ASSISTANT_MODE is absent or
     * false switches on edit mode, so a bundle holding only an item id counts as edit mode.
     * Without arguments, the value from onInflate stands.
     */
    public boolean isEditMode() {
        if (getArguments() != null && !getArguments().getBoolean(Editable.ASSISTANT_MODE)) {
            mIsEditMode = true;
        }

        return mIsEditMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // invoked.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mIsAssistantMode = getArguments().getBoolean(Editable.ASSISTANT_MODE);
        }
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        TypedArray a = activity.obtainStyledAttributes(attrs, R.styleable.EditorFragment);
        // Reads the first two attributes of the EditorFragment styleable by index, as the
        // assistant and edit flags, each defaulting to false.
        mIsAssistantMode = a.getBoolean(0, false);
        mIsEditMode = a.getBoolean(1, false);
        a.recycle();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The generic type is erased, so only the EditorAction interface is checked at
            // runtime. A failure is rethrown with a message naming the activity.
            mListener = (EditorAction<T>) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EditorAction");
        }
    }

    public EditorAction<T> invokeEditorAction() {
        return mListener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_editor_default, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Items are removed each time the menu is prepared. setGtinScannerEnabled invalidates the
        // menu, so the scan item comes back once it is enabled.
        if (!isAssistantMode()) {
            menu.removeItem(R.id.skip);
        }
        if (!mGtinScannerEnabled) {
            menu.removeItem(R.id.scan_gtin);
        }
        if (isEditMode()) {
            menu.removeItem(R.id.reset_form);
        }
        super.onPrepareOptionsMenu(menu);
    }

    public void setActionBarTitle(int idEditTitle, int idCreateTitle) {

        // In assistant mode the activity title is left untouched.
        if (isAssistantMode()) return;

        if (isEditMode()) {
            getActivity().setTitle(idEditTitle);
        } else {
            getActivity().setTitle(idCreateTitle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                // The host gets onNew only after a successful save. An invalid form stays open.
                if (isSaved())
                    invokeEditorAction().onNew();
                break;
            case R.id.skip:
                invokeEditorAction().onSkip();
                break;
            case R.id.scan_gtin:
                // Without the camera permission, the scan resumes in onRequestPermissionsResult
                // once the user grants it.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            PERMISSIONS_REQUEST_CAMERA);
                } else {
                    scanGtin();
                }
                break;
            case R.id.reset_form:
                resetForm();
                break;
            case R.id.save:
                // The host receives null, not the saved item.
                if (isSaved())
                    invokeEditorAction().onSaved(null);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This value equals SCAN_GTIN, but the two never clash because permission results and
        // activity results arrive through separate callbacks.
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // For now only camera permission is requested
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanGtin();
            }
        }
    }

    /**
     * Default hook that ignores the code and reports false. Subclasses override it to look up the
     * scanned GTIN.
     */
    public boolean searchGtin(String gtin) {
        return false;
    }

    public void gtinNotFound(String gtin) {
    }

    private void scanGtin() {
        Intent intent = new Intent(getActivity(), GtinScannerActivity.class);
        startActivityForResult(intent, SCAN_GTIN);
    }

    public void setGtinScannerEnabled(boolean enabled) {
        mGtinScannerEnabled = enabled;
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_GTIN && resultCode == Activity.RESULT_OK) {
            // The scanner activity returns the code under the extra "raw_scan_result". The boolean
            // result of searchGtin is ignored here.
            String rawResult = data.getStringExtra("raw_scan_result");
            searchGtin(rawResult);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so subclasses can bind adapters to views that already exist.
        handleAutoCompletion();
    }

    public abstract void handleAutoCompletion();

    public abstract T getEditable(boolean presetForm);

    public abstract boolean isFormValid();

    public abstract void saveForm();

    public abstract void presetFormValues(T editable);

    public abstract void resetForm();

    public abstract boolean isEditableKnownByInventory(String s);

    /**
     * Field focus fix: moves the focus to the next field on the "next" editor action.
     *
     * @param textView - the text view
     */
    void applyFocusFix(final TextView textView) {
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(Editable.class.getSimpleName(), "Build.VERSION.RELEASE=" + Build.VERSION.RELEASE);
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Looks for the next focusable view in forward order from the field that fired
                    // the action.
                    View nextField = v.focusSearch(View.FOCUS_FORWARD);

                    if (nextField != null) {
                        // When focus moves, false is returned so default handling still runs. The
                        // action is consumed only if the focus request fails.
                        return !nextField.requestFocus(View.FOCUS_FORWARD);
                    }
                }
                return false;
            }
        });
    }

}
