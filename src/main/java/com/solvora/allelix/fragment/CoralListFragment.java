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

import app.conditions.CoralCard;
import listener.EditorListener;
import repository.CoralRepository;

import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Shows a list of corals stored for a particular {@link com.solvora.allelix.dao.Aquarium} entity.
 */
public class CoralListFragment extends BaseAquariumFragment {

    private S5.c_2 adapter;
    private ActionMode actionMode;

    @Override
    public View D0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coral_list, container, false);
    }

    @Override
    public void C0(Menu menu, MenuInflater inflater) {
        super.C0(menu, inflater);
        inflater.inflate(R.menu.component_list, menu);
    }

    @Override
    public boolean N0(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                ((EditorListener) n()).addItem();
                break;
        }
        return super.N0(item);
    }

    @Override
    public void U0() {
        super.U0();
        final ArrayList<S5.a_2> cards = createCards();
        CardListView cardList = (CardListView) n().findViewById(R.id.fragment_coral_cards);
        cardList.setEmptyView(n().findViewById(R.id.no_corals));
        cardList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        adapter = new S5.c_2(n(), cards) {

            final LinkedHashSet<CoralCard> selectedCards = new LinkedHashSet<>();

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                super.onCreateActionMode(mode, menu);
                actionMode = mode;
                mode.getMenuInflater().inflate(R.menu.context_menu_component, menu);
                return true;
            }

            @Override
            public void d(android.view.ActionMode mode, int position, long id, boolean checked, CardView view, S5.a_2 card) {
                if (checked) {
                    selectedCards.add((CoralCard) card);
                } else {
                    selectedCards.remove(card);
                }
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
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
                for (CoralCard card : selectedCards) {
                    CoralRepository.deleteCoral(card.getCoral());
                    remove(card);
                }
                mode.finish();
                updateTitle(cards.size());
            }

        };
        cardList.setAdapter(adapter);
        updateTitle(cards.size());
    }

    @Override
    void onActivityResultData(Intent data) {
    }

    @Override
    public void H0() {
        super.H0();
        if (actionMode != null)
            actionMode.finish();
    }

    private ArrayList<S5.a_2> createCards() {
        ArrayList<S5.a_2> cards = new ArrayList<>();

        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        for (Coral coral : aquarium.getCorals()) {
            CoralCard card = new CoralCard(n(), coral, new CoralCard.CoralSelectListener() {
                @Override
                public void onCoralSelected(Coral coral) {
                    ((EditorListener) n()).editCoral(coral);
                }
            });
            card.K(new S5.a_2.d_2() {
                @Override
                public boolean a(S5.a_2 card, View view) {
                    return adapter.o(n());
                }
            });
            cards.add(card);
        }
        return cards;
    }

    private void updateTitle(int itemCount) {
        n().setTitle(String.format(d0(R.string.title_activity_coral_list).toString(), itemCount));
    }

}
