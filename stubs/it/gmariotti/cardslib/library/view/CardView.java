/*
 * Stand-in for cardslib's CardView (it.gmariotti.cardslib), which no registry serves: the view of
 * one card. It shows the header title (with a button that opens the expand area when the header
 * asks for one, and the card's edit and open actions when it enables them), the card's inner view
 * and the expand area, and passes clicks, long clicks and a
 * sideways swipe on. A checked card (action mode) is drawn in another colour. Only what the app
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * Builds its header, buttons and expand area in code on every setCard instead of inflating
 * cardslib's layouts, with no shadow or animation. The adapter's swipe is detected as a fling on
 * this view itself, not by a list-level gesture that slides the row away.
 */
public class CardView extends LinearLayout {

    protected Card mCard;
    private Runnable mOnSwipeCallback;
    private boolean mSwiped;
    private final GestureDetector mGestureDetector;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(0xFFBBDEFB));
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE0E0E0));
        background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        setBackground(background);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling is a swipe only when it moves farther sideways than a third of the
                // card's width and faster sideways than up or down. For example, on a
                // 900-pixel-wide card the finger must travel more than 300 pixels horizontally.
                if (mOnSwipeCallback != null && e1 != null
                        && Math.abs(e2.getX() - e1.getX()) > getWidth() / 3f
                        && Math.abs(velocityX) > Math.abs(velocityY)) {
                    mSwiped = true;
                    mOnSwipeCallback.run();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the view of the card anew: header, inner view and expand area, and its listeners.
     */
    public void setCard(final Card card) {
        mCard = card;
        // The view is rebuilt from scratch each time. A recycled row therefore keeps no header,
        // listener or opened expand area from the card it showed before.
        removeAllViews();
        setOnClickListener(null);
        setOnLongClickListener(null);
        setClickable(false);
        setLongClickable(false);

        final FrameLayout expandArea = new FrameLayout(getContext());
        expandArea.setVisibility(GONE);

        CardHeader header = card.getCardHeader();
        if (header != null) {
            LinearLayout headerView = new LinearLayout(getContext());
            headerView.setOrientation(HORIZONTAL);
            TextView title = new TextView(getContext());
            title.setText(header.getTitle());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.BLACK);
            headerView.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (header.isButtonExpandVisible() && card.getCardExpand() != null) {
                final TextView expandButton = new TextView(getContext());
                expandButton.setText("\u25BC");
                expandButton.setTextColor(Color.DKGRAY);
                expandButton.setContentDescription("expand");
                expandButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleExpand(card, expandArea, expandButton);
                    }
                });
                headerView.addView(expandButton);
            }
            if (card.isActionsEnabled()) {
                headerView.addView(actionButton("Edit", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (card.getEditListener() != null) {
                            card.getEditListener().onEdit(card);
                        }
                    }
                }));
                headerView.addView(actionButton("Open", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (card.getOpenListener() != null) {
                            card.getOpenListener().onOpen(card);
                        }
                    }
                }));
            }
            addView(headerView);
        }

        View inner = card.getInnerView(getContext(), this);
        if (inner != null) {
            addView(inner);
        }
        addView(expandArea);

        if (card.getOnClickListener() != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.getOnClickListener().onClick(card, v);
                }
            });
        }
        if (card.getOnLongClickListener() != null) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return card.getOnLongClickListener().onLongClick(card, v);
                }
            });
        }
    }

    private TextView actionButton(String text, OnClickListener onClickListener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setContentDescription(text.toLowerCase());
        button.setTextColor(0xFF1565C0);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(onClickListener);
        return button;
    }

    private void toggleExpand(Card card, FrameLayout expandArea, TextView expandButton) {
        if (expandArea.getChildCount() == 0) {
            View expandView = card.getCardExpand().getInnerView(getContext(), expandArea);
            if (expandView != null) {
                expandArea.addView(expandView);
            }
        }
        boolean open = expandArea.getVisibility() != VISIBLE;
        expandArea.setVisibility(open ? VISIBLE : GONE);
        expandButton.setText(open ? "\u25B2" : "\u25BC");
    }

    public Card getCard() {
        return mCard;
    }

    /**
     * What a sideways swipe over the card does; null when the card can't be swiped.
     */
    public void setOnSwipeCallback(Runnable onSwipeCallback) {
        mOnSwipeCallback = onSwipeCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mSwiped = false;
        }
        mGestureDetector.onTouchEvent(ev);
        if (mSwiped) {
            // The swipe used the gesture: no click follows.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
