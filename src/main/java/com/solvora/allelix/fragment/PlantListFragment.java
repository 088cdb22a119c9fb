/*
 * Shows the current aquarium's plants as a card list and lets the user open one for editing or
 * delete several at once. onResume rebuilds the cards and a new multi-choice adapter each time, so
 * the list reflects the aquarium after any edit. A long press starts the adapter's action mode,
 * and the checked rows collect in a set owned by that adapter. The delete action removes each
 * checked row from storage and from the list, then updates the title and the hosting activity's
 * menu.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Plant;

import app.activity.NavigationDrawerActivity;
import listener.EditorListener;
import app.conditions.PlantRow;
import app.aquarium.service.PlantRepository;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayMultiChoiceAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class PlantListFragment extends BaseAquariumFragment {

    private CardArrayMultiChoiceAdapter adapter;
    private ActionMode actionMode;

    /**
     * Builds one PlantRow per plant of the current aquarium. Tapping a card hands the plant to the
     * hosting activity, which must implement EditorListener. A long press starts the action mode
     * on whatever adapter the field holds at that moment.
     */
    private ArrayList buildCards() {
        ArrayList cards = new ArrayList();

        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

        for (Plant plant : aquarium.getPlants()) {
            Card card = new PlantRow(getActivity(), plant, new PlantRow.PlantSelectListener() {
                @Override
                public void onSelected(Plant plant) {
                    ((EditorListener) getActivity()).onEdited(plant);
                }
            });

            card.setOnLongClickListener(new Card.OnLongCardClickListener() {
                @Override
                public boolean onLongClick(Card card, View v) {
                    return adapter.startActionMode(getActivity());
                }
            });

            cards.add(card);
        }

        return cards;
    }

    /**
     * Fills the a_plants format with the count as its only argument, so 3 plants puts 3 into that
     * text.
     */
    private void updateTitle(int plantCount) {
        getActivity().setTitle(String.format(getText(R.string.a_plants).toString(), plantCount));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_measurement_list, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fish_list, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Closes any selection mode still open when the fragment detaches; actionMode is only set
        // once a mode has been created.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            ((EditorListener) getActivity()).onAdd();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        final ArrayList cards = buildCards();
        CardListView listView = (CardListView) getActivity().findViewById(R.id.card_list);
        listView.setEmptyView(getActivity().findViewById(R.id.empty_view));
        listView.setChoiceMode(CardListView.CHOICE_MODE_MULTIPLE_MODAL);

        adapter = new CardArrayMultiChoiceAdapter(getActivity(), cards) {

            // Checked rows in the order they were checked; a row checked twice is kept once, and
            // the set is emptied when the action mode ends.
            final LinkedHashSet selectedRows = new LinkedHashSet();

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked, CardView cardView, Card card) {
                if (checked) {
                    selectedRows.add((PlantRow) card);
                } else {
                    selectedRows.remove(card);
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                super.onCreateActionMode(mode, menu);
                // Kept so that onDetach can finish this mode.
                actionMode = mode;

                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.plant_list_context, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the platform that the menu needs no update after it was
                // created.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                super.onDestroyActionMode(mode);
                selectedRows.clear();
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        deleteSelected(mode);
                        return true;
                    default:
                        return false;
                }
            }

            // mode.finish() comes after the loop because ending the mode runs onDestroyActionMode,
            // which clears selectedRows. Each row is deleted from the repository before it is
            // removed from the adapter.
            private void deleteSelected(ActionMode mode) {
                for (Iterator iterator = selectedRows.iterator(); iterator.hasNext(); ) {
                    PlantRow row = (PlantRow) iterator.next();
                    PlantRepository.deletePlant(row.getPlant());
                    remove(row);
                }
                mode.finish();
                updateTitle(cards.size());
                ((NavigationDrawerActivity) getActivity()).refreshMenu();
            }
        };
        listView.setAdapter(adapter);

        // The title count is taken from the cards just built, one per plant.
        updateTitle(cards.size());
    }

    @Override
    void onActivityResultData(Intent data) {

    }
}
