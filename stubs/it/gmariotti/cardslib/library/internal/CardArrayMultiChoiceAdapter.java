/*
 * Stand-in for cardslib's CardArrayMultiChoiceAdapter (it.gmariotti.cardslib), which no registry
 * serves: a card list adapter whose cards can be checked in an action mode. A card's long click
 * calls startActionMode, which checks that card; while the mode is open a tap checks or unchecks a
 * card. Only what the app calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal;

import android.app.Activity;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

import it.gmariotti.cardslib.library.view.CardView;

public abstract class CardArrayMultiChoiceAdapter extends CardArrayAdapter
        implements AbsListView.MultiChoiceModeListener {

    protected ActionMode mActionMode;
    /** The position of the card whose long click may start the action mode. */
    private int mLongClickedPosition = -1;

    public CardArrayMultiChoiceAdapter(Context context, List<Card> cards) {
        super(context, cards);
    }

    /**
     * Called for every card that is checked or unchecked while the action mode is open.
     */
    public abstract void onItemCheckedStateChanged(ActionMode mode, int position, long id,
            boolean checked, CardView cardView, Card card);

    /**
     * Checks the card that was long clicked; the list opens the action mode for the first checked
     * card. Returns whether the long click was used.
     */
    public boolean startActionMode(Activity activity) {
        if (mCardListView == null || mLongClickedPosition < 0 || mLongClickedPosition >= getCount()) {
            return false;
        }
        mCardListView.setItemChecked(mLongClickedPosition,
                mActionMode == null || !mCardListView.isItemChecked(mLongClickedPosition));
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardView cardView = (CardView) super.getView(position, convertView, parent);
        final Card card = getItem(position);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionMode != null && mCardListView != null) {
                    mCardListView.setItemChecked(position, !mCardListView.isItemChecked(position));
                } else if (card.getOnClickListener() != null) {
                    card.getOnClickListener().onClick(card, v);
                }
            }
        });
        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLongClickedPosition = position;
                if (card.getOnLongClickListener() != null) {
                    return card.getOnLongClickListener().onLongClick(card, v);
                }
                return false;
            }
        });
        return cardView;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        View child = mCardListView == null ? null
                : mCardListView.getChildAt(position - mCardListView.getFirstVisiblePosition());
        onItemCheckedStateChanged(mode, position, id, checked,
                child instanceof CardView ? (CardView) child : null, getItem(position));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mActionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mActionMode = null;
    }
}
