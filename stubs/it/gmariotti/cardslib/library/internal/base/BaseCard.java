/*
 * Stand-in for cardslib (it.gmariotti.cardslib), which no registry serves: the common base of
 * cards, card headers and expand areas. Only what the app calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCard {

    protected static String TAG = "BaseCard";

    protected Context mContext;
    protected String mId;
    protected String mTitle;
    protected int mInnerLayout = -1;

    public BaseCard(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Inflates the inner layout into the parent's context and lets the subclass bind it. Without
     * an inner layout there is no inner view.
     */
    public View getInnerView(Context context, ViewGroup parent) {
        if (mInnerLayout <= 0) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(mInnerLayout, parent, false);
        setupInnerViewElements(parent, view);
        return view;
    }

    /**
     * Binds the data of the card to its inner view. The base binds nothing.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    /**
     * The view type of the card in a list; 0 unless a card says otherwise.
     */
    public int getType() {
        return 0;
    }
}
