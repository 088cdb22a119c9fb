/*
 * Stand-in for cardslib's CardArrayAdapter (it.gmariotti.cardslib), which no registry serves: the
 * adapter of a CardListView. A swipeable card is removed when swiped sideways and its swipe
 * listener is called; with undo enabled a bar offers to put it back, which calls its undo
 * listener. Only what the app calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import java.util.List;

import it.gmariotti.cardslib.library.internal.base.BaseCardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

public class CardArrayAdapter extends BaseCardArrayAdapter {

    /** How long the undo bar stays, in milliseconds. */
    private static final int UNDO_TIMEOUT = 5000;

    protected CardListView mCardListView;
    protected boolean mEnableUndo = false;
    private PopupWindow mUndoBar;

    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, cards);
    }

    public void setEnableUndo(boolean enableUndo) {
        mEnableUndo = enableUndo;
    }

    public void setCardListView(CardListView cardListView) {
        mCardListView = cardListView;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final CardView cardView = (CardView) super.getView(position, convertView, parent);
        final Card card = getItem(position);
        cardView.setOnSwipeCallback(card.isSwipeable() ? new Runnable() {
            @Override
            public void run() {
                swipe(card, parent);
            }
        } : null);
        return cardView;
    }

    /**
     * Removes the card, tells its listener, and offers the undo bar when undo is enabled.
     */
    protected void swipe(final Card card, ViewGroup parent) {
        final int position = getPosition(card);
        if (position < 0) {
            return;
        }
        remove(card);
        if (card.getOnSwipeListener() != null) {
            card.getOnSwipeListener().onSwipe(card);
        }
        if (mEnableUndo) {
            showUndoBar(card, position, parent);
        }
    }

    private void showUndoBar(final Card card, final int position, View anchor) {
        if (mUndoBar != null) {
            mUndoBar.dismiss();
        }
        Button undo = new Button(mContext);
        undo.setText("Undo");
        undo.setTextColor(Color.WHITE);
        undo.setBackgroundColor(Color.DKGRAY);
        final PopupWindow bar = new PopupWindow(undo, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar.dismiss();
                insert(card, Math.min(position, getCount()));
                if (card.getOnUndoSwipeListListener() != null) {
                    card.getOnUndoSwipeListListener().onUndoSwipe(card);
                }
            }
        });
        mUndoBar = bar;
        bar.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.dismiss();
            }
        }, UNDO_TIMEOUT);
    }
}
