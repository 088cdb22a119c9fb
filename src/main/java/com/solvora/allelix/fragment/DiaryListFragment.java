/*
 * Lists the current aquarium's diary entries as cards with undo enabled, and keeps the action bar
 * title showing their count. onResume builds a fresh CardArrayAdapter from createCards.
 * createCards reads the sorted diaries and wires each DiaryCard to a listener that deletes,
 * re-inserts or opens entries. The hosting activity must implement Callbacks, which receives add
 * and selection events. The adapter field is set only in onResume, so reloadCards and updateTitle
 * rely on it having run first.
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

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.util.dao.DiaryDaoUtils;

import app.conditions.DiaryCard;
import app.conditions.TextCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiaryListFragment extends BaseAquariumFragment {
  public static final int DEFAULT_INDEX = 0;

  /**
   * Implemented by the hosting activity; every use casts getActivity() to this type, so a host
   * without it fails with ClassCastException.
   */
  public interface Callbacks {
    void onAddDiary();
    void onDiarySelected(Diary diary);
  }

  private CardArrayAdapter adapter;

  private ArrayList createCards() {
    ArrayList cards = new ArrayList();
    List list = loadDiaries();
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      Diary diary = (Diary) iterator.next();
      // Each card's listener works on the DAO directly and calls resetDiaries on the current
      // aquarium after every change.
      Card card = new DiaryCard(getActivity(), diary, new DiaryCard.DiaryActionListener() {
        // Re-inserts the deleted entry and only updates the title; the card list itself is not
        // rebuilt here.
        public void onUndoDelete(Diary diary) {
          AlleLixApplication.Companion.getInstance().getDaoSession().getDiaryDao()
              .insert(diary);
          AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetDiaries();
          updateTitle();
        }

        @Override
        public void onDelete(Diary diary) {
          AlleLixApplication.Companion.getInstance().getDaoSession().getDiaryDao()
              .delete(diary);
          AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetDiaries();
          reloadCards();
        }

        // Opening and editing both go to onDiarySelected, so the host decides what to show.
        @Override
        public void onOpen(Diary diary) {
          ((Callbacks) getActivity()).onDiarySelected(diary);
        }

        @Override
        public void onEdit(Diary diary) {
          ((Callbacks) getActivity()).onDiarySelected(diary);
        }
      });
      // The card id is the diary id as a string, for example "42".
      card.setId(diary.getId() + "");
      cards.add(card);
    }
    return cards;
  }

  private List loadDiaries() {
    List list = DiaryDaoUtils.getSorted(AlleLixApplication.Companion.getInstance()
        .getCurrentAquarium().getId());
    return list;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.action_add, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_diary_list, container, false);
    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.action_add:
      ((Callbacks) getActivity()).onAddDiary();
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();

    CardListView listView = (CardListView) getActivity().findViewById(R.id.myList);

    ArrayList cards = createCards();
    // A new adapter is made on each resume, so the list reflects changes made while the fragment
    // was away, such as an edited entry.
    adapter = new CardArrayAdapter(getActivity(), cards);
    adapter.setEnableUndo(true);
    listView.setAdapter(adapter);
    updateTitle();
  }

  @Override
  void onActivityResultData(Intent data) {
  }

  /**
   * Swaps the adapter contents in place rather than replacing the adapter, so the list view keeps
   * the same adapter and its undo setting.
   */
  protected void reloadCards() {
    ArrayList cards = createCards();
    adapter.clear();
    adapter.addAll(cards);
    adapter.notifyDataSetChanged();
    updateTitle();
  }

  /**
   * R.string.diary_list_title is formatted with the card count. With zero cards the placeholder
   * card view is shown with the empty-list text; otherwise it is hidden.
   */
  protected void updateTitle() {
    getActivity().getActionBar().setTitle(String.format(getString(R.string.diary_list_title),
        adapter.getCount()));

    if (adapter.getCount() == 0) {
      CardView card = (CardView) getActivity().findViewById(R.id.cardView);
      card.setCard(new TextCard(getActivity(), getString(R.string.empty_diary_list_title)));
      card.setVisibility(View.VISIBLE);
    } else {
      getActivity().findViewById(R.id.cardView).setVisibility(View.GONE);
    }
  }
}
