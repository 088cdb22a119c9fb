/*
 * Provides the form for creating or editing a diary entry with attached photos. onCreateView binds
 * the widgets and defaults the date to today; when the arguments carry an id other than 0,
 * presetFormValues loads that diary and fills the form. The done menu item validates the form and
 * saves it: a loaded diary is updated, otherwise a new one is created for the current aquarium.
 * The picker's photos are then written to the diary, and the screen closes. Activity results go to
 * the photo picker.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.dao.DiaryDao;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.DiaryDaoUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import java.util.Date;

public class DiaryCreateOrEditFragment extends BaseFragment {

    /**
     * Argument key for the diary id, written by newInstance and read by getDiaryId.
     */
    private static final String DIARY_ID = "diary_id";

    private PhotoPicker mPhotoPicker;

    private DiaryDao mDiaryDao;

    private EditText mTitle;
    private DatePicker mEventDate;
    private EditText mNote;

    /**
     * Non-null only after presetFormValues has loaded a diary; saveForm uses it to choose between
     * updating and creating.
     */
    private Diary mEditedDiary;

    public DiaryCreateOrEditFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DiaryCreateOrEditFragment.
     */
    public static DiaryCreateOrEditFragment newInstance(long diaryId) {
        DiaryCreateOrEditFragment fragment = new DiaryCreateOrEditFragment();
        Bundle args = new Bundle();
        args.putLong(DIARY_ID, diaryId);
        fragment.setArguments(args);
        return fragment;
    }

    /** returns -1 if no diary id argument is available */
    public long getDiaryId() {
        if (getArguments() == null)
            return -1;
        return getArguments().getLong(DIARY_ID, -1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any id other than -1 gets the edit title.
        if (getDiaryId() == -1) {
            getActivity().getActionBar().setTitle(R.string.add_diary_title);
        } else {
            getActivity().getActionBar().setTitle(R.string.edit_diary_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_or_edit_diary, container,
                false);
        mTitle = (EditText) view.findViewById(R.id.title);
        mEventDate = (DatePicker) view.findViewById(R.id.eventDate);
        // Defaults the date to now; presetFormValues overwrites it when an existing diary is
        // shown.
        mEventDate.setDate(new Date());
        mNote = (EditText) view.findViewById(R.id.note);
        mPhotoPicker = (PhotoPicker) view.findViewById(R.id.photo);
        // Registers this fragment with the picker; onActivityResult below forwards results back to
        // it.
        mPhotoPicker.setCaller(this);

        // Without this branch, mEditedDiary stays null and saveForm creates a new diary.
        if (getArguments() != null && getDiaryId() != 0L) {
            presetFormValues();
        }

        return view;
    }

    private void presetFormValues() {
        mDiaryDao = AlleLixApplication.Companion
                .getInstance().getDaoSession().getDiaryDao();
        mEditedDiary = mDiaryDao.load(getDiaryId());

        mTitle.setText(mEditedDiary.getTitle());
        mEventDate.setDate(mEditedDiary.getCreated());
        mNote.setText(mEditedDiary.getNote());

        // Converts the diary's photo links into the picker's photo list, so the stored photos
        // appear and can be changed.
        mPhotoPicker.setPhotos(PhotoDaoUtils.getPhotos(mEditedDiary
                .getDiaryPhotos()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_photo, menu);
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_photo:
                mPhotoPicker.toggleAdd();
                break;
            case R.id.done:
                // Invalid input leaves the screen open with the field errors shown; in both cases
                // the item is then passed to the superclass.
                if (isFormValid()) {
                    saveForm();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isFormValid() {
        boolean valid = true;
        // Both checks always run, so title and date errors can appear together.
        if (!FormUtils.isValid(mTitle, 3, 80,
                R.string.input_error_min_max_letters))
            valid = false;
        if (!FormUtils.isValid(mEventDate, mEventDate.getDate(),
                R.string.please_choose_a_date))
            valid = false;
        return valid;
    }

    private void saveForm() {
        Diary diary;

        if (mEditedDiary != null) {
            diary = mEditedDiary;
            diary.setTitle(mTitle.getText().toString());
            diary.setCreated(mEventDate.getDate());
            diary.setNote(mNote.getText().toString());
            BaseDaoUtils.insertOrReplace(diary);
        } else {
            diary = DiaryDaoUtils.create(AlleLixApplication.Companion.getInstance()
                    .getCurrentAquarium(), mTitle.getText().toString(),
                    mNote.getText().toString(), mEventDate.getDate());
        }

        // This runs after both branches, so a new diary exists before its photos and default photo
        // are written.
        DiaryDaoUtils.updatePhotos(diary, mPhotoPicker.getPhotos(),
                mPhotoPicker.getDefaultPhoto());

        // Closes the editor only after the save has finished.
        popBackStackOrFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the picker unchanged, whatever its request code, and the
        // superclass method is not called.
        mPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }

}
