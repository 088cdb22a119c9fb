/*
 * Shows the current aquarium's components as a card list and lets the user delete several of them
 * through a contextual action mode. Each onResume builds fresh cards from the application's
 * current aquarium and a new multi-choice adapter around them. The adapter collects checked cards
 * while the mode is open, and the delete action removes them from storage and from the list. Taps,
 * long presses and the add menu item all go to the hosting activity, which must implement
 * EditorListener.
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
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.util.dao.ComponentDaoUtils;

import app.activity.NavigationDrawerActivity;
import app.conditions.ComponentCard;
import listener.EditorListener;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayMultiChoiceAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class ComponentListFragment extends BaseAquariumFragment {

    /**
     * A new adapter replaces this one on every onResume; the cards' long-click callbacks read the
     * field when they fire, so they always reach the adapter of the list on screen.
     */
    private CardArrayMultiChoiceAdapter adapter;
    /**
     * Kept so onDetach can finish a selection that is still open.
     */
    private ActionMode actionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached to the container; onResume later finds the
        // card list through the activity, so the view must be in the activity's tree by then.
        return inflater.inflate(R.layout.fragment_component_list, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the component_list menu, whose add item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.component_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The hosting activity must implement EditorListener or this cast fails; after
            // handling, the item still goes to super and its return value is used.
            case R.id.add:
                ((EditorListener) getActivity()).onAdd();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cards are rebuilt from the current aquarium every time onResume runs.
        final ArrayList<Card> cards = createCards();
        CardListView cardList = (CardListView) getActivity().findViewById(R.id.fragment_component_cards);
        cardList.setEmptyView(getActivity().findViewById(R.id.no_components));
        // Modal multiple choice lets a long press open a contextual action mode in which several
        // cards can be checked at once.
        cardList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        adapter = new CardArrayMultiChoiceAdapter(getActivity(), cards) {

            // Insertion-ordered set of checked cards; checking a card that is already in it keeps
            // a single entry, so each component is deleted once, in the order it was checked.
            final LinkedHashSet<ComponentCard> selectedCards = new LinkedHashSet<>();

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                super.onCreateActionMode(mode, menu);
                // Each selection starts empty, so cards from an earlier mode are not carried over.
                selectedCards.clear();
                // Stored in the fragment field so onDetach can close the mode later.
                actionMode = mode;
                mode.getMenuInflater().inflate(R.menu.context_menu_component, menu);
                return true;
            }

            @Override
            public void onItemCheckedStateChanged(android.view.ActionMode mode, int position, long id, boolean checked, CardView view, Card card) {
                if (checked) {
                    // The cast holds because createCards builds only ComponentCard instances.
                    selectedCards.add((ComponentCard) card);
                } else {
                    selectedCards.remove(card);
                }
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu needed no change after it was
                // created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        deleteSelected(mode);
                        return true;
                }
                // Unhandled items return false, leaving the mode open.
                return false;
            }

            private void deleteSelected(android.view.ActionMode mode) {
                // Each component is deleted from storage before its card leaves the adapter,
                // keeping the list in step with the database.
                for (ComponentCard card : selectedCards) {
                    ComponentDaoUtils.delete(card.getComponent());
                    remove(card);
                }
                // The mode is finished before the title is recounted from the cards list.
                mode.finish();
                updateTitle(cards.size());
                ((NavigationDrawerActivity) ComponentListFragment.this.getActivity()).refreshMenu();
            }
        };
        cardList.setAdapter(adapter);
        // The title shows how many cards were loaded, for example the count 4 for four components.
        updateTitle(cards.size());
    }

    @Override
    void onActivityResultData(Intent data) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes a contextual bar that is still open so it does not outlive the fragment.
        if (actionMode != null)
            actionMode.finish();
    }

    private ArrayList<Card> createCards() {
        ArrayList<Card> cards = new ArrayList<>();
        // An aquarium with no components yields an empty list, and the list then shows the
        // no_components view.
        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        for (Component component : aquarium.getComponents()) {
            // A tap hands the card's component to the hosting activity's onEdited.
            ComponentCard card = new ComponentCard(getActivity(), component, new ComponentCard.ComponentSelectListener() {
                @Override
                public void onSelect(Component component) {
                    ((EditorListener) getActivity()).onEdited(component);
                }
            });
            // The callback reads the adapter field when it fires, not when it is built.
            // createCards runs before onResume assigns the adapter, so reading it any earlier would get
            // null.
            card.setOnLongClickListener(new Card.OnLongCardClickListener() {
                @Override
                public boolean onLongClick(Card card, View view) {
                    return adapter.startActionMode(getActivity());
                }
            });
            cards.add(card);
        }
        return cards;
    }

    private void updateTitle(int itemCount) {
        // The title resource is a format pattern that takes the count as its single argument.
        getActivity().setTitle(String.format(getText(R.string.title_activity_component_list).toString(), itemCount));
    }

}
