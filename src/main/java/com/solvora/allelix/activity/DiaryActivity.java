package com.solvora.allelix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.fragment.DiaryEditFragment;
import com.solvora.allelix.fragment.DiaryListFragment;

/**
 * This activity displays a diary entry list or detail view according to user interaction
 * with the list.
 * 
 */
public class DiaryActivity extends BaseActivity implements DiaryListFragment.Callbacks {

	private static final String fragmentTag = DiaryActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		initToolbar();
		setUp();

		// A new list fragment, built from the intent extras, is made only when
		// restoreRetainedFragment returns null; otherwise the existing main fragment is reused.
		Fragment fragment = restoreRetainedFragment();
		if (fragment == null) {
			fragment = new DiaryListFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
		}
		// The list is set with true, while detail and new-entry views use false under the same
		// tag.
		setContentFragment(fragment, fragmentTag, true);
	}

	@Override
	public void onDiarySelected(Diary diary) {
		// Only the diary id is handed to the edit fragment, not the object.
		Fragment fragment = DiaryEditFragment.newInstance(diary.getId());
		setContentFragment(fragment, fragmentTag, false);
	}

	@Override
	public void onAddDiary() {
		DiaryEditFragment diaryFormFragment = new DiaryEditFragment();
		setContentFragment(diaryFormFragment, fragmentTag, false);
	}

}
