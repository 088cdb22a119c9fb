/*
 * Stand-in for cardslib's CardGridArrayAdapter (it.gmariotti.cardslib), which no registry serves:
 * the adapter of a CardGridView; each cell is a CardView showing its card. Only what the app
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

import java.util.List;

import it.gmariotti.cardslib.library.internal.base.BaseCardArrayAdapter;

public class CardGridArrayAdapter extends BaseCardArrayAdapter {

    public CardGridArrayAdapter(Context context, List<Card> cards) {
        super(context, cards);
    }
}
