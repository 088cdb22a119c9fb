/*
 * Stand-in for cardslib's CardExpand (it.gmariotti.cardslib), which no registry serves: the area
 * of a card that the header's expand button opens. Its inner view is inflated the first time it
 * opens. Only what the app calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

public class CardExpand extends BaseCard {

    public CardExpand(Context context, int innerLayout) {
        super(context);
        mInnerLayout = innerLayout;
    }
}
