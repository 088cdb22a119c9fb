/*
 * Form for creating or editing one diary entry of the current aquarium: title, date, note and
 * photos. The diary id travels in the "diary_id" argument set by newInstance, and onCreateView
 * loads an existing entry into the fields. The save action validates, then either updates that
 * loaded Diary or creates a new one, and after that the diary's photos are updated from the
 * picker's list and default photo. The edit-photos action opens the image picker, and its result
 * is passed on to the PhotoPicker widget.
 */
package com.solvora.allelix.fragment;

import android.app.Activity;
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
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.DiaryDaoUtils;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import app.aquarium.service.PhotoRepository;

import java.util.Date;

public class DiaryEditFragment extends BaseAquariumFragment {
  private DiaryDao diaryDao;
  private EditText noteField;
  private DatePicker datePicker;
  private EditText titleField;
  private Diary diary;
  private PhotoPicker photoPicker;

  /**
   * The title must be between 3 and 80 characters long and the date must pass validateDate; each
   * check reports its own error message.
   */
  private boolean isValid() {
    // both fields are validated so that every error is shown
    boolean titleValid = FormFieldHelper.validateLengthRange(titleField, 3, 80, R.string.error_title_length);
    return FormFieldHelper.validateDate(datePicker, datePicker.getDate(), R.string.error_invalid_diary_date)
        && titleValid;
  }

  public static DiaryEditFragment newInstance(long diaryId) {
    DiaryEditFragment fragment = new DiaryEditFragment();
    Bundle args = new Bundle();
    args.putLong("diary_id", diaryId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Also sets diaryDao and diary; saveDiary later uses diary to choose between update and create.
   */
  private void loadDiary() {
    diaryDao = AlleLixApplication.Companion.getInstance().getDaoSession().getDiaryDao();
    diary = diaryDao.load(getDiaryId());
    titleField.setText(diary.getTitle());
    datePicker.setDate(diary.getCreated());
    noteField.setText(diary.getNote());
    photoPicker.setPhotos(PhotoRepository.getStoragePaths(diary.getDiaryPhotos()));
  }

  /**
   * A loaded diary is updated in place and written with insertOrReplace; otherwise a new Diary is
   * created for the current aquarium. The photos are updated afterward on whichever diary the
   * branch produced.
   */
  private void saveDiary() {
    Diary diary = this.diary;
    if (diary != null) {
      diary.setTitle(titleField.getText().toString());
      diary.setCreated(datePicker.getDate());
      diary.setNote(noteField.getText().toString());
      BaseDaoUtils.insertOrReplace(diary);
    } else {
      diary = DiaryDaoUtils.create(
          AlleLixApplication.Companion.getInstance().getCurrentAquarium(),
          titleField.getText().toString(),
          noteField.getText().toString(),
          datePicker.getDate());
    }
    DiaryDaoUtils.updatePhotos(diary, photoPicker.getPhotos(), photoPicker.getDefaultPhoto());
    finishIfNoParent();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.action_save, menu);
    inflater.inflate(R.menu.action_edit_photos, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_diary_edit, container, false);

    titleField = (EditText) rootView.findViewById(R.id.title);
    datePicker = (DatePicker) rootView.findViewById(R.id.created);
    // Defaults the date to now; loadDiary overwrites it when an entry is loaded.
    datePicker.setDate(new Date());
    noteField = (EditText) rootView.findViewById(R.id.note);
    photoPicker = (PhotoPicker) rootView.findViewById(R.id.photo_picker);

    // Loading needs arguments and an id other than 0; without them the fields stay empty and
    // saving creates a new entry.
    if (getArguments() != null && getDiaryId() != 0) {
      loadDiary();
    }

    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.action_edit_photos:
      openImagePicker();
      break;
    case R.id.action_save:
      if (isValid()) {
        saveDiary();
      }
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  void onActivityResultData(Intent data) {
    // Forwards the returned data to the photo picker as a successful result under the fixed
    // request code 815.
    photoPicker.onActivityResult(815, Activity.RESULT_OK, data);
  }

  /**
   * Returns -1 when there are no arguments or the key is absent.
   */
  public long getDiaryId() {
    return getArguments() == null ? -1 : getArguments().getLong("diary_id", -1);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Only the -1 id picks the create title; every other id, 0 included, shows the edit title.
    if (getDiaryId() == -1) {
      getActivity().getActionBar().setTitle(R.string.diary_create_title);
    } else {
      getActivity().getActionBar().setTitle(R.string.diary_edit_title);
    }
  }
}
