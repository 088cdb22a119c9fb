/*
 * Stand-in for cardslib's CardListView (it.gmariotti.cardslib), which no registry serves: a
 * ListView of cards. It hands itself to a card adapter, and a multi-choice adapter becomes its
 * action-mode listener. Only what the app calls, written from its callers.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.internal.CardArrayMultiChoiceAdapter;

public class CardListView extends ListView {

    public CardListView(Context context) {
        super(context);
    }

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof CardArrayAdapter) {
            ((CardArrayAdapter) adapter).setCardListView(this);
        }
        if (adapter instanceof CardArrayMultiChoiceAdapter) {
            setMultiChoiceModeListener((CardArrayMultiChoiceAdapter) adapter);
        }
        super.setAdapter(adapter);
    }
}
