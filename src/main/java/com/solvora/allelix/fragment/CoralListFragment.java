/*
 * Lists the current aquarium's corals as cards and supports deleting several of them at once in a
 * contextual action mode. On every onResume the cards are rebuilt from the application's current
 * aquarium and wrapped in a new multi-choice adapter. While the mode is open the adapter tracks
 * checked cards in a set, and the delete action removes those corals from storage and from the
 * list. Taps, long presses and the add item are passed to the hosting activity, which must
 * implement EditorListener.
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
import android.widget.ListView;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.util.dao.CoralDaoUtils;

import app.conditions.CoralCard;
import listener.EditorListener;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayMultiChoiceAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Shows a list of corals stored for a particular {@link com.solvora.allelix.dao.Aquarium} entity.
 */
public class CoralListFragment extends BaseAquariumFragment {

    /**
     * Replaced on every onResume; the long-click callbacks read it when they fire, so they start
     * the mode on the current adapter.
     */
    private CardArrayMultiChoiceAdapter adapter;
    /**
     * Set when a mode is created so onDetach can close a selection that is still open.
     */
    private ActionMode actionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; onResume looks up the card list through the
        // activity.
        return inflater.inflate(R.layout.fragment_coral_list, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This list reuses the component_list menu resource for its add item.
        inflater.inflate(R.menu.component_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The hosting activity must implement EditorListener, otherwise the cast fails.
            case R.id.add:
                ((EditorListener) getActivity()).onAdd();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        final ArrayList<Card> cards = createCards();
        CardListView cardList = (CardListView) getActivity().findViewById(R.id.fragment_coral_cards);
        cardList.setEmptyView(getActivity().findViewById(R.id.no_corals));
        // Modal multiple choice lets a long press open a contextual action mode for checking
        // several cards.
        cardList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        adapter = new CardArrayMultiChoiceAdapter(getActivity(), cards) {

            // Insertion-ordered set, so a card checked twice is stored once and corals are deleted
            // in the order they were checked.
            final LinkedHashSet<CoralCard> selectedCards = new LinkedHashSet<>();

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                super.onCreateActionMode(mode, menu);
                // Each new mode starts with an empty selection, so cards from an earlier mode are
                // not deleted.
                selectedCards.clear();
                actionMode = mode;
                mode.getMenuInflater().inflate(R.menu.context_menu_component, menu);
                return true;
            }

            @Override
            public void onItemCheckedStateChanged(android.view.ActionMode mode, int position, long id, boolean checked, CardView view, Card card) {
                if (checked) {
                    // The cast holds because createCards creates only CoralCard instances.
                    selectedCards.add((CoralCard) card);
                } else {
                    selectedCards.remove(card);
                }
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                // Returning false reports that the menu needs no change after creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        deleteSelected(mode);
                        return true;
                }
                return false;
            }

            private void deleteSelected(android.view.ActionMode mode) {
                // Each coral leaves storage before its card leaves the adapter.
                for (CoralCard card : selectedCards) {
                    CoralDaoUtils.delete(card.getCoral());
                    remove(card);
                }
                // Ends the mode, then recounts the title from the cards list.
                mode.finish();
                updateTitle(cards.size());
            }

        };
        cardList.setAdapter(adapter);
        // With three corals the title is formatted with the count 3.
        updateTitle(cards.size());
    }

    @Override
    void onActivityResultData(Intent data) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Finishes an open contextual bar so it does not outlive the fragment.
        if (actionMode != null)
            actionMode.finish();
    }

    private ArrayList<Card> createCards() {
        ArrayList<Card> cards = new ArrayList<>();

        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        // An aquarium without corals gives an empty list, and the list then shows the no_corals
        // view.
        for (Coral coral : aquarium.getCorals()) {
            CoralCard card = new CoralCard(getActivity(), coral, new CoralCard.CoralSelectListener() {
                @Override
                public void onSelect(Coral coral) {
                    ((EditorListener) getActivity()).onEdited(coral);
                }
            });
            card.setOnLongClickListener(new Card.OnLongCardClickListener() {
                @Override
                public boolean onLongClick(Card card, View view) {
                    // Starts the multi-choice mode on the adapter held in the field at the moment
                    // of the press.
                    return adapter.startActionMode(getActivity());
                }
            });
            cards.add(card);
        }
        return cards;
    }

    private void updateTitle(int itemCount) {
        // The title resource is a format pattern filled with the coral count.
        getActivity().setTitle(String.format(getText(R.string.title_activity_coral_list).toString(), itemCount));
    }

}
