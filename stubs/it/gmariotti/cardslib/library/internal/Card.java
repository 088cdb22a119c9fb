/*
 * Stand-in for cardslib's Card (it.gmariotti.cardslib), which no registry serves: a card with an
 * inner layout, an optional header and expand area, and click, long-click and swipe listeners.
 * The edit and open actions are those the app's own card base offered beside cardslib's
 * listeners (its DiaryCard calls them). Only what the app calls, written from its callers;
 * CardView draws it.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

/**
 * Only keeps the values it is given; CardView and the card adapters read them each time the card
 * is drawn.
 */
public class Card extends BaseCard {

    protected CardHeader mCardHeader;
    protected CardExpand mCardExpand;
    protected boolean mIsSwipeable = false;

    protected OnCardClickListener mOnClickListener;
    protected OnLongCardClickListener mOnLongClickListener;
    protected OnSwipeListener mOnSwipeListener;
    protected OnUndoSwipeListListener mOnUndoSwipeListListener;
    protected boolean mActionsEnabled = false;
    protected EditListener mEditListener;
    protected OpenListener mOpenListener;

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    public interface OnLongCardClickListener {
        boolean onLongClick(Card card, View view);
    }

    public interface OnSwipeListener {
        void onSwipe(Card card);
    }

    public interface OnUndoSwipeListListener {
        void onUndoSwipe(Card card);
    }

    public interface EditListener {
        void onEdit(Card card);
    }

    public interface OpenListener {
        void onOpen(Card card);
    }

    public Card(Context context) {
        // Without a layout the card has no inner view, since BaseCard inflates nothing for -1,
        // whereas cardslib's Card falls back to its own base inner layout.
        this(context, -1);
    }

    public Card(Context context, int innerLayout) {
        super(context);
        mInnerLayout = innerLayout;
    }

    public void addCardHeader(CardHeader cardHeader) {
        mCardHeader = cardHeader;
    }

    public CardHeader getCardHeader() {
        return mCardHeader;
    }

    public void addCardExpand(CardExpand cardExpand) {
        mCardExpand = cardExpand;
    }

    public CardExpand getCardExpand() {
        return mCardExpand;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setSwipeable(boolean swipeable) {
        mIsSwipeable = swipeable;
    }

    public boolean isSwipeable() {
        return mIsSwipeable;
    }

    public void setOnClickListener(OnCardClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public OnCardClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnLongClickListener(OnLongCardClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    public OnLongCardClickListener getOnLongClickListener() {
        return mOnLongClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        // Unlike cardslib, setting a swipe listener does not make the card swipeable here; only
        // setSwipeable decides that.
        mOnSwipeListener = onSwipeListener;
    }

    public OnSwipeListener getOnSwipeListener() {
        return mOnSwipeListener;
    }

    public void setOnUndoSwipeListListener(OnUndoSwipeListListener onUndoSwipeListListener) {
        mOnUndoSwipeListListener = onUndoSwipeListListener;
    }

    public OnUndoSwipeListListener getOnUndoSwipeListListener() {
        return mOnUndoSwipeListListener;
    }

    /**
     * Whether the card shows its edit and open actions.
     */
    public void setActionsEnabled(boolean actionsEnabled) {
        mActionsEnabled = actionsEnabled;
    }

    public boolean isActionsEnabled() {
        return mActionsEnabled;
    }

    public void setEditListener(EditListener editListener) {
        mEditListener = editListener;
    }

    public EditListener getEditListener() {
        return mEditListener;
    }

    public void setOpenListener(OpenListener openListener) {
        mOpenListener = openListener;
    }

    public OpenListener getOpenListener() {
        return mOpenListener;
    }
}
