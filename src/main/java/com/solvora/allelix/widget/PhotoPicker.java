/*
 * Compound view that keeps a list of photo file paths and shows them in a non-scrolling grid
 * through PhotoPickerAdapter. toggleAdd asks the caller fragment to open a system image chooser
 * under request code 815. The fragment must forward its onActivityResult here, where the chosen
 * image is copied into the app's photos directory, named by its SHA-1 hash and appended to the
 * list. The adapter's delete action removes a path by position. setPhotos replaces the list, and
 * the nested SavedState parcel carries it across state changes.
 */
package com.solvora.allelix.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.adapter.PhotoPickerAdapter;
import com.solvora.allelix.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PhotoPicker extends LinearLayout {

    private NonScrollableGridView gridView;
    /**
     * Holds String paths in a raw list. The list object is never replaced, only cleared and
     * refilled, and every change here is followed by refreshGrid.
     */
    private final ArrayList photos = new ArrayList();
    private PhotoPickerAdapter adapter;
    /**
     * Final and always -1. It is written into SavedState and read back, but nothing in this class
     * changes it.
     */
    private final int defaultPhoto = -1;
    private final Context context;
    /**
     * The screen that starts the image picker and hands its result back to onActivityResult.
     */
    private Fragment caller;

    public PhotoPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * position is the grid index supplied by the adapter's delete callback.
     */
    private void removePhoto(int position) {
        photos.remove(position);
        refreshGrid();
    }

    private FileInputStream openPhotoStream(Uri photoUri) throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        // Opens the content URI read-only. AutoCloseInputStream closes the descriptor when the
        // stream itself is closed.
        ParcelFileDescriptor descriptor = resolver.openFileDescriptor(photoUri, "r");
        FileInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
        return inputStream;
    }

    private void init() {
        // The layout's root is the grid itself, inflated without a parent and added as this view's
        // only child.
        gridView = (NonScrollableGridView) LayoutInflater.from(context).inflate(R.layout.photo_picker, null);
        adapter = new PhotoPickerAdapter(context, photos, new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onDelete(int position) {
                removePhoto(position);
            }
        });
        gridView.setAdapter(adapter);
        addView(gridView);
    }

    private void refreshGrid() {
        adapter.notifyDataSetChanged();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Matches the code passed by toggleAdd; any other request code falls through and is
            // ignored.
            case 815:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The target directory comes from the application singleton's storage
                        // directory named photos.
                        File dirLocation = AlleLixApplication.Companion
                                .getInstance()
                                .getStorageDir("photos");

                        // create temporary file
                        final File tempFile = new File(dirLocation + File.separator
                                + SystemClock.elapsedRealtime());

                        // The image is first written under a temporary name based on
                        // elapsedRealtime, because the final name, the content's SHA-1, is only
                        // known once the copy has finished.
                        FileInputStream streamIn = openPhotoStream(data.getData());
                        FileOutputStream streamOut = new FileOutputStream(tempFile);
                        // Copies the stream while hashing it and returns the name the file will
                        // take, so identical images map to the same file name.
                        String newName = FileUtils.copyAndHashSha1(streamIn, streamOut);

                        // re-name file with its SHA1 hash
                        String newLocation = dirLocation + File.separator + newName;
                        File hashFile = new File(newLocation);
                        // The list records the hashed path, not the temporary one.
                        tempFile.renameTo(hashFile);
                        photos.add(newLocation);
                        refreshGrid();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * Must be set before toggleAdd, which starts the chooser through this fragment.
     */
    public void setCaller(Fragment caller) {
        this.caller = caller;
    }

    /**
     * Opens an image picker through the caller; its result comes back under request code 815.
     */
    public void toggleAdd() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        caller.startActivityForResult(Intent.createChooser(intent, context.getText(R.string.select_image)), 815);
    }

    /**
     * Returns the internal list itself, not a copy, unchecked as ArrayList<String>.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that did not come from this class is handed straight to the superclass.
        if (!(state instanceof PhotoPicker.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        PhotoPicker.SavedState st = (PhotoPicker.SavedState) state;
        super.onRestoreInstanceState(st.getSuperState());
        // Cleared and refilled rather than reassigned, so the list object the adapter was given
        // stays the same.
        this.photos.clear();
        this.photos.addAll((ArrayList<String>) st.photos);
        refreshGrid();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PhotoPicker.SavedState ss = new PhotoPicker.SavedState(superState);
        // Stores a reference to the live list, which is serialized only when the state is written
        // to a Parcel.
        ss.photos = this.photos;
        ss.defaultPhoto = this.defaultPhoto;
        return ss;
    }

    /**
     * Copies the given paths into the existing list; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setPhotos(ArrayList<String> pictures) {
        photos.clear();
        photos.addAll(pictures);
        refreshGrid();
    }

    public int getDefaultPhoto() {
        return defaultPhoto;
    }

    /**
     * Parcelable state that holds the photo list as a Serializable plus the default photo index.
     * writeToParcel and the Parcel constructor must keep the same field order.
     */
    static final class SavedState extends BaseSavedState {
        int defaultPhoto;
        Serializable photos;

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /** Central constructor. */
        private SavedState (final Parcel in) {
            super(in);
            // Read in the order writeToParcel writes: photos first, then defaultPhoto.
            this.photos = in.readSerializable();
            this.defaultPhoto = in.readInt();
        }

        /** Required CREATOR field. */
        public static final Parcelable.Creator<PhotoPicker.SavedState> CREATOR =
                new Parcelable.Creator<PhotoPicker.SavedState>() {
                    public PhotoPicker.SavedState createFromParcel(final Parcel in) {
                        return new PhotoPicker.SavedState(in);
                    }

                    public PhotoPicker.SavedState[] newArray(final int size) {
                        return new PhotoPicker.SavedState[size];
                    }
                };

        @Override public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(this.photos);
            out.writeInt(this.defaultPhoto);
        }
    }
}
