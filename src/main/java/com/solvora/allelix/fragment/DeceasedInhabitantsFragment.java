/*
 * Shows the current aquarium's deceased inhabitants as a multi-select card list, rebuilt on every
 * onResume. loadCards makes one InhabitantRow per inhabitant: a tap passes the inhabitant to the
 * host activity's EditorListener.onEdited, and a long press starts the adapter's action mode. The
 * adapter records which rows are checked, and its delete action removes each checked inhabitant
 * from the repository and from the list. It then finishes the mode and refreshes the title and the
 * drawer menu. The host activity is cast to both EditorListener and NavigationDrawerActivity, so
 * it must be both.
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

import app.activity.NavigationDrawerActivity;
import app.conditions.InhabitantRow;
import editor.EditorListener;
import app.aquarium.service.InhabitantRepository;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Inhabitant;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayMultiChoiceAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DeceasedInhabitantsFragment extends BaseAquariumFragment {

    /**
     * Replaced with a new adapter on each onResume, and read by the long-click listeners when they
     * fire.
     */
    private CardArrayMultiChoiceAdapter adapter;
    /**
     * Set in onCreateActionMode to the most recently created mode, so that onDetach can finish it.
     */
    private ActionMode actionMode;

    /**
     * Returns a raw list of InhabitantRow cards, in the order given by getInhabitantsDeceasedLast.
     */
    private ArrayList loadCards() {
        final ArrayList cards = new ArrayList();

        List<Inhabitant> list = AlleLixApplication.Companion.getInstance().getCurrentAquarium()
                .getInhabitantsDeceasedLast();

        for (final Inhabitant inhabitant : list) {
            // The cast throws ClassCastException if the host activity does not implement
            // EditorListener.
            InhabitantRow card = new InhabitantRow(getActivity(), inhabitant, new InhabitantRow.InhabitantSelectListener() {
                @Override
                public void onSelected(Inhabitant inhabitant) {
                    ((EditorListener) getActivity()).onEdited(inhabitant);
                }
            });

            card.setOnLongClickListener(new Card.OnLongCardClickListener() {

                @Override
                public boolean onLongClick(Card baseCard, View view) {
                    // The adapter field is read at click time. By then onResume has assigned it, even
                    // though the cards are built before the adapter exists.
                    return adapter.startActionMode(getActivity());
                }
            });

            cards.add(card);
        }

        return cards;
    }

    /**
     * The resource string is used as a format pattern and the count is substituted into it, so 3
     * deceased inhabitants puts 3 into the title.
     */
    private void updateTitle(int ihnabitantNumber) {
        String title = getText(R.string.menuDeceasedInhabitants).toString();
        getActivity().setTitle(String.format(title, ihnabitantNumber));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the add entry, which onOptionsItemSelected hands on to the activity's onAdd.
        inflater.inflate(R.menu.fragment_add_drawer, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deceased_inhabitants, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the mode stored by onCreateActionMode is finished. It is null until the first long
        // press.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedId = item.getItemId();
        if (selectedId == R.id.add) {
            ((EditorListener) getActivity()).onAdd();
        }
        // The super result is returned even when the add entry was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        final ArrayList cards = loadCards();

        // The list is looked up in the activity's view hierarchy, so the inflated fragment layout
        // must already be attached.
        CardListView cardListView = (CardListView) getActivity().findViewById(R.id.myCardList);
        cardListView.setEmptyView(getActivity().findViewById(R.id.emptySwipeListLayout));

        // In modal multi-choice mode, checking cards drives the action mode callbacks below.
        cardListView.setChoiceMode(CardListView.CHOICE_MODE_MULTIPLE_MODAL);

        adapter = new CardArrayMultiChoiceAdapter(getActivity(), cards) {

            // Holds the checked rows without duplicates, in the order they were checked.
            // deleteSelected walks the set in that order.
            final LinkedHashSet selectedRows = new LinkedHashSet();

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked, CardView card, Card model) {
                if (checked) {
                    selectedRows.add((InhabitantRow) model);
                } else {
                    selectedRows.remove(model);
                }
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        deleteSelected(mode);
                        return true;
                }
                // Any item other than delete is left unhandled.
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                super.onCreateActionMode(mode, menu);
                // Each mode starts with no rows selected.
                selectedRows.clear();
                // The mode is kept so onDetach can finish it.
                actionMode = mode;

                mode.getMenuInflater().inflate(R.menu.archive_inhabitant_selected, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            private void deleteSelected(ActionMode mode) {
                // The raw set is cast for iteration. remove changes only the adapter, not the set
                // being walked.
                for (InhabitantRow card : (LinkedHashSet<InhabitantRow>) selectedRows) {
                    InhabitantRepository.deleteInhabitant(card.getInhabitant());
                    remove(card);
                }
                mode.finish();

                updateTitle(cards.size());
                ((NavigationDrawerActivity) getActivity()).refreshMenu();
            }
        };

        cardListView.setAdapter(adapter);

        // The initial count is the number of cards loaded, so 4 deceased inhabitants puts 4 into
        // the title.
        updateTitle(cards.size());
    }

    /**
     * This fragment does not use activity results.
     */
    @Override
    void onActivityResultData(Intent data) {

    }
}
