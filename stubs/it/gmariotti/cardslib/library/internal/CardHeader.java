/*
 * Stand-in for cardslib's CardHeader (it.gmariotti.cardslib), which no registry serves: the title
 * line of a card, optionally with a button that opens the card's expand area. Only what the app
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

public class CardHeader extends BaseCard {

    protected boolean mIsButtonExpandVisible = false;

    public CardHeader(Context context) {
        super(context);
    }

    public void setButtonExpandVisible(boolean buttonExpandVisible) {
        mIsButtonExpandVisible = buttonExpandVisible;
    }

    public boolean isButtonExpandVisible() {
        return mIsButtonExpandVisible;
    }
}
