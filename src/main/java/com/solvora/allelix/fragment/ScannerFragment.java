/*
 * Base for editor fragments that can scan a GTIN barcode and share one options menu with clear,
 * add, save, refresh and scan actions. The mode comes from two flags, assistantMode and readOnly,
 * read from XML attributes in onInflate and then from the "assistant_mode" argument in onCreate;
 * onPrepareOptionsMenu hides actions to match. Menu actions go to the hosting activity through the
 * EditorListener captured in onAttach, with clear and save gated by checkValid. The scan action
 * requests the camera permission if needed, starts GtinScannerActivity with request code 0, and
 * passes the result to handleBarcode. Subclasses supply reload, which onActivityCreated runs, plus
 * the validation and add hooks.
 */
package com.solvora.allelix.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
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

import listener.EditorListener;

public abstract class ScannerFragment<T> extends BaseAquariumFragment {

  private boolean readOnly;
  private boolean assistantMode;
  private EditorListener callbacks;

  /**
   * Starts false, so the scan action stays hidden until a subclass calls setCameraEnabled(true).
   */
  private boolean cameraEnabled = false;

  private void launchScanner() {
    Intent intent = new Intent(getActivity(), GtinScannerActivity.class);
    // Request code 0 is what onActivityResult matches.
    startActivityForResult(intent, 0);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.action_scan_gtin, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onInflate(Activity context, AttributeSet attrs, Bundle savedInstanceState) {
    super.onInflate(context, attrs, savedInstanceState);

    // Index 0 of R.styleable.EditorFragment gives assistantMode and index 1 gives readOnly. Both
    // default to false.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditorFragment);
    assistantMode = a.getBoolean(0, false);
    readOnly = a.getBoolean(1, false);
    a.recycle();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.action_clear:
      // Clear and save reach the callbacks only when checkValid passes; on an invalid form the
      // item is still consumed, but no callback runs.
      if (checkValid()) {
        getCallbacks().onSelected(null);
      }
      return true;
    case R.id.action_add:
      onAddPressed();
      return true;
    case R.id.action_save:
      if (checkValid()) {
        getCallbacks().onAdd();
      }
      return true;
    case R.id.action_refresh:
      getCallbacks().onSkip();
      return true;
    case R.id.action_scan:
      // Without the camera permission a request is made with code 0, and
      // onRequestPermissionsResult starts the scanner once it is granted; a denial does nothing.
      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
          != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(
            new String[]
                {
                    Manifest.permission.CAMERA
                },
            0);
      } else {
        launchScanner();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // invalidateOptionsMenu rebuilds the menu and runs this again, so the visible actions always
    // follow the current flags.
    if (!isAssistantMode()) {
      menu.removeItem(R.id.action_refresh);
    }

    if (!cameraEnabled) {
      menu.removeItem(R.id.action_scan);
    }
    if (isReadOnly()) {
      menu.removeItem(R.id.action_add);
    }
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      launchScanner();
    }
  }

  void setupEditorAction(TextView input) {
    input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On the IME next action focus moves to the next field; the event is consumed only when
        // that move fails, otherwise false lets the default handling run.
        if (actionId == EditorInfo.IME_ACTION_NEXT && v.focusSearch(View.FOCUS_FORWARD) != null) {
          if (!v.focusSearch(View.FOCUS_FORWARD).requestFocus(View.FOCUS_FORWARD)) {
            return true;
          }
        }
        return false;
      }
    });
  }

  /**
   * reload is called from onActivityCreated, isValid and validate from checkValid, and
   * onAddPressed from the add action.
   */
  public abstract void reload();
  public abstract boolean isValid();
  public abstract void onAddPressed();
  public abstract void validate();

  public void onGtinChanged(String gtin) {
  }

  public EditorListener getCallbacks() {
    return callbacks;
  }

  public boolean isAssistantMode() {
    return assistantMode;
  }

  public boolean isEditable() {
    return !isReadOnly() && !isAssistantMode();
  }

  public boolean isReadOnly() {
    // Any non-null arguments without assistant_mode set to true make the fragment read-only, and
    // the flag then stays true.
    if (getArguments() != null && !getArguments().getBoolean("assistant_mode")) {
      readOnly = true;
    }
    return readOnly;
  }

  /**
   * validate runs only when the form is already valid, and isValid is asked again afterward, so
   * the result reflects any change validate makes.
   */
  final boolean checkValid() {
    if (isValid()) {
      validate();
    }
    return isValid();
  }

  public boolean handleBarcode(String barcode) {
    return false;
  }

  public void setTitleFor(int titleRes, int emptyRes) {
    // Assistant mode leaves the title alone; otherwise read-only shows titleRes and editable shows
    // emptyRes.
    if (isAssistantMode()) {
      return;
    }

    if (isReadOnly()) {
      getActivity().setTitle(titleRes);
    } else {
      getActivity().setTitle(emptyRes);
    }
  }

  public void setCameraEnabled(boolean cameraEnabled) {
    this.cameraEnabled = cameraEnabled;
    // Invalidating the menu makes onPrepareOptionsMenu show or remove the scan action.
    getActivity().invalidateOptionsMenu();
  }
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    reload();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful scan reaches handleBarcode, with the "raw_scan_result" extra; the default
    // implementation ignores it and returns false.
    if (requestCode == 0) {
      if (resultCode == Activity.RESULT_OK) {
        String barcode = data.getStringExtra("raw_scan_result");
        handleBarcode(barcode);
      }
    }
  }
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The cast is what makes getCallbacks usable; a host that is not an EditorListener fails at
      // attach time with a new ClassCastException.
      callbacks = (EditorListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement EditorAction");
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
    // called.
    setHasOptionsMenu(true);
    if (getArguments() != null) {
      // When arguments exist, this replaces the assistantMode value read from XML in onInflate.
      assistantMode = getArguments().getBoolean("assistant_mode");
    }
  }
}
