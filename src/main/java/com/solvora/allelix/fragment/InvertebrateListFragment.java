/*
 * Lists the current aquarium's invertebrates as cards and rebuilds the list and adapter on every
 * onResume. Tapping a card hands the invertebrate to the activity's EditorListener for editing,
 * and the add action asks the same listener to start a new entry. A long press or a modal
 * multi-choice selection opens a contextual delete action. It removes the selected invertebrates
 * from the repository and the adapter, updates the title count and refreshes the navigation menu.
 * The actionMode field is shared with onDetach, which closes any open action mode.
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
import android.widget.AbsListView;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Invertebrate;

import app.activity.NavigationDrawerActivity;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayMultiChoiceAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;
import listener.EditorListener;
import app.aquarium.service.InvertebrateRepository;
import app.conditions.InvertebrateRow;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Show a list of invertebrates
 */
public class InvertebrateListFragment extends BaseAquariumFragment {
    /**
     * This is replaced on every onResume. The long-click listeners read the field when they fire,
     * so they always reach the adapter currently set on the list.
     */
    private CardArrayMultiChoiceAdapter cardAdapter;
    /**
     * Set in onCreateActionMode, so that onDetach can end the contextual bar if it is still open
     * when the fragment leaves its activity.
     */
    private ActionMode actionMode;

    /**
     * Builds one card per invertebrate, in the order getInvertebratesDeceasedLast returns. A tap
     * opens the editor, and the object returned by getActivity() must implement EditorListener. A long press
     * starts the adapter's action mode.
     */
    private ArrayList buildCards() {
        ArrayList cards = new ArrayList<>();
        for (Invertebrate invertebrate : AlleLixApplication.Companion.getInstance().getCurrentAquarium().getInvertebratesDeceasedLast()) {
            Card card = new InvertebrateRow(getActivity(), invertebrate, new InvertebrateRow.InvertebrateSelectListener() {
                @Override
                public void onSelected(Invertebrate invertebrate) {
                    ((EditorListener) InvertebrateListFragment.this.getActivity()).onEdited(invertebrate);
                }
            });
            card.setOnLongClickListener(new Card.OnLongCardClickListener() {
                @Override
                public boolean onLongClick(Card card, View view) {
                    // The cards are built before cardAdapter is assigned in onResume. This works
                    // only because the field is read at click time rather than at creation.
                    return cardAdapter.startActionMode(InvertebrateListFragment.this.getActivity());
                }
            });
            cards.add(card);
        }
        return cards;
    }

    /**
     * The count fills the placeholder in invertebrate_title. For example, three cards put 3 into
     * the title string.
     */
    private void updateTitle(int count) {
        getActivity().setTitle(String.format(getText(R.string.invertebrate_title).toString(), count));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_invertebrates, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invertebrate_list, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The object returned by getActivity() must implement EditorListener.
        if (item.getItemId() == R.id.action_add) {
            ((EditorListener) getActivity()).onAdd();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        final ArrayList cards = buildCards();
        // The list view is looked up through the activity rather than through this fragment's own
        // view.
        CardListView listView = (CardListView) getActivity().findViewById(R.id.card_list);
        listView.setEmptyView(getActivity().findViewById(R.id.invertebrate_empty_view));
        // The modal multi-choice mode is what drives the check-state and action-mode callbacks of
        // the adapter below.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        // Multi-choice adapter that deletes the selected invertebrates
        cardAdapter = new CardArrayMultiChoiceAdapter(getActivity(), cards) {
            // The insertion-ordered set keeps the checked cards in the order they were selected
            // and ignores a repeated check of the same card.
            final LinkedHashSet selectedCards = new LinkedHashSet<InvertebrateRow>();

            // Each selected card is deleted from storage and removed from the adapter. The mode is
            // finished afterwards, and the title is recomputed from cards.size() once the removals
            // are done.
            private void deleteSelected(ActionMode mode) {
                for (Object cardObject : selectedCards) {
                    InvertebrateRow card = (InvertebrateRow) cardObject;
                    InvertebrateRepository.deleteInvertebrate(card.getInvertebrate());
                    remove(card);
                }
                mode.finish();
                InvertebrateListFragment.this.updateTitle(cards.size());
                ((NavigationDrawerActivity) InvertebrateListFragment.this.getActivity()).refreshMenu();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked, CardView cardView, Card card) {
                // Checking adds a card to the set and unchecking removes it, so the set always
                // matches what is currently selected.
                if (checked) {
                    selectedCards.add((InvertebrateRow) card);
                } else {
                    selectedCards.remove(card);
                }
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Only the delete item is handled. Other items return false and are left to the
                // default handling.
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        deleteSelected(mode);
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The set is cleared whenever a new action mode begins, so cards from a previous
                // selection are not deleted again.
                selectedCards.clear();
                super.onCreateActionMode(mode, menu);

                InvertebrateListFragment.this.actionMode = mode;
                mode.getMenuInflater().inflate(R.menu.menu_contextual_delete, menu);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu was not changed during
                // preparation.
                return false;
            }
        };

        listView.setAdapter(cardAdapter);

        updateTitle(cards.size());
    }

    @Override
    void onActivityResultData(Intent data) {
        // Unused
    }
}
