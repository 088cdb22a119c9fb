/*
 * Stand-in for cardslib (it.gmariotti.cardslib), which no registry serves: the common base of the
 * card list and grid adapters. Each row is a CardView that shows its card. Only what the app
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardView;

public abstract class BaseCardArrayAdapter extends ArrayAdapter<Card> {

    protected Context mContext;
    protected int mInnerViewTypeCount = 1;

    public BaseCardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
        mContext = context;
    }

    /**
     * The number of view types the cards report through getType(); each type must be below it.
     */
    public void setInnerViewTypeCount(int viewTypeCount) {
        mInnerViewTypeCount = viewTypeCount;
    }

    @Override
    public int getViewTypeCount() {
        return mInnerViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardView cardView = convertView instanceof CardView ? (CardView) convertView : new CardView(mContext);
        cardView.setCard(getItem(position));
        return cardView;
    }
}
