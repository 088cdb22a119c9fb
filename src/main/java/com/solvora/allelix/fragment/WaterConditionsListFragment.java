/*
 * Shows the current aquarium's recorded water conditions as a card list that supports edit,
 * swipe-style delete and undo. onResume reloads every record through WaterConditionsListFragment's
 * own query, and each card gets callbacks that edit via the host activity or delete and reinsert
 * through the DAO session. After each reload, showInfoIfNoCard updates the title count and toggles
 * an info card when the list is empty. The host activity must implement OnWaterConditionsAction,
 * because edit and add actions cast the activity to it.
 */
package com.solvora.allelix.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.card.InfoCard;
import com.solvora.allelix.card.WaterConditionListEntryCard;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.dao.WaterConditionDaoUtils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.List;

public class WaterConditionsListFragment extends BaseFragment {
    private static final String TAG = "WaterConditionsListFragment";
    private CardArrayAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_water_conditions_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list view is looked up through the activity, so the fragment's layout must already
        // be attached when onResume runs.
        CardListView fragment = (CardListView)
                getActivity().findViewById(R.id.water_conditions_list);

        ArrayList<Card> cards = buildCard();

        mAdapter = new CardArrayAdapter(getActivity(), cards);
        // Undo is enabled on the adapter, which gives the onUndoDelete callback a chance to put a
        // deleted record back.
        mAdapter.setEnableUndo(true);

        fragment.setAdapter(mAdapter);
        showInfoIfNoCard();
    }

    private ArrayList<Card> buildCard() {
        ArrayList<Card> cards = new ArrayList<Card>();
        List<WaterCondition> values = getWaterConditions();
        for (WaterCondition wc : values) {
            // Each card holds its WaterCondition and reports edit, delete and undo actions for
            // that record.
            WaterConditionListEntryCard card = new WaterConditionListEntryCard(getActivity(), wc,
                    new WaterConditionListEntryCard.OnActionListener() {
                        @Override
                        public void onEdit(WaterCondition waterCondition) {
                            // This cast throws ClassCastException if the host activity does not
                            // implement OnWaterConditionsAction.
                            OnWaterConditionsAction activity = (OnWaterConditionsAction) getActivity();
                            activity.onEditValues(waterCondition);
                        }

                        @Override
                        public void onDelete(WaterCondition waterCondition) {
                            Log.d(TAG, "onDelete " + waterCondition.getId());
                            // The record is removed from the database right away, and refreshCards
                            // then rebuilds the list from the remaining records.
                            AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao().delete(waterCondition);
                            refreshCards();

                        }

                        @Override
                        public void onUndoDelete(WaterCondition waterCondition) {
                            Log.d(TAG, "onUndoDelete " + waterCondition.getId());
                            // Undo writes the same object back, and the info card and title count
                            // are then re-evaluated.
                            AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao().insert(waterCondition);
                            //Make sure the layout is informing the user again
                            showInfoIfNoCard();
                        }
                    });
            // The card id is the record's id as a string, so each card can be matched back to its
            // database row.
            card.setId("" + wc.getId());
            cards.add(card);
        }
        return cards;
    }

    protected void showInfoIfNoCard() {
        // The title always shows the adapter's current card count, e.g. 0 after the last card is
        // deleted, which also reveals the info card.
        getActivity().getActionBar().setTitle(String.format(getString(R.string.water_conditions_title_count), mAdapter.getCount()));
        if (mAdapter.getCount() == 0) {
            CardView infoCardView = (CardView) getActivity().findViewById(R.id.no_water_conditions);
            infoCardView.setCard(new InfoCard(getActivity(), getString(R.string.no_waterconditions_recorded_yet)));
            infoCardView.setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.no_water_conditions).setVisibility(View.GONE);
        }
    }

    protected void refreshCards() {
        ArrayList<Card> cards = buildCard();
        // The adapter is cleared and refilled instead of replaced, so the list view keeps the same
        // adapter across deletes.
        mAdapter.clear();
        mAdapter.addAll(cards);
        mAdapter.notifyDataSetChanged();
        showInfoIfNoCard();
    }


    private List<WaterCondition> getWaterConditions() {
        // Only the conditions of the current aquarium are loaded.
        return WaterConditionDaoUtils.getAllValues(AlleLixApplication.Companion.getInstance().getCurrentAquarium().getId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                OnWaterConditionsAction activity = (OnWaterConditionsAction) getActivity();
                activity.onRequestNewValues();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Contract between this fragment and its host activity: the add menu item calls
     * onRequestNewValues and a card's edit action calls onEditValues with the chosen record.
     */
    public static interface OnWaterConditionsAction {
        public void onRequestNewValues();

        public void onEditValues(WaterCondition values);
    }

}
