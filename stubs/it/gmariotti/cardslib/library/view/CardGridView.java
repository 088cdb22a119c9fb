/*
 * Stand-in for cardslib's CardGridView (it.gmariotti.cardslib), which no registry serves: a
 * GridView of cards. Only what the app calls, written from its callers.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CardGridView extends GridView {

    public CardGridView(Context context) {
        super(context);
    }

    public CardGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
