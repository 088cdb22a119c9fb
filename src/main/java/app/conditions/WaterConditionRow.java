/*
 * Shows one saved water-condition record as a card. The header carries its creation date and the
 * body carries its note, or a hint when the note is empty. A tap, long press and swipe are routed
 * to the listener's open, edit and delete callbacks, each with the condition rather than the card.
 */
package app.conditions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.DateHelper;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class WaterConditionRow extends Card {

    private WaterCondition condition;
    private WaterConditionActionListener listener;

    public WaterConditionRow(Context context, WaterCondition condition, WaterConditionActionListener listener) {
        super(context, R.layout.water_condition_card_item);
        this.condition = condition;
        this.listener = listener;
        this.setupClick();
    }

    private void setupClick() {
        // The creation date is formatted once, at construction, so later changes to the record's
        // created value do not reach the header.
        CardHeader header = new CardHeader(mContext);
        header.setTitle(DateHelper.formatShortDate(condition.getCreated()));
        this.addCardHeader(header);

        // The card is marked swipeable. Edit (long click) and delete (swipe) are forwarded to the
        // listener with the condition rather than the card.
        this.setSwipeable(true);
        this.setOnLongClickListener(new Card.OnLongCardClickListener() {
            @Override
            public boolean onLongClick(Card card, View view) {
                listener.onEdit(condition);
                // Returning true marks the long press as handled.
                return true;
            }
        });
        this.setOnSwipeListener(new Card.OnSwipeListener() {
            @Override
            public void onSwipe(Card card) {
                // The condition is passed to the listener's delete callback.
                listener.onDelete(condition);
            }
        });
        this.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card taskRow, View view) {
                listener.onOpen(condition);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup group, View row) {
        TextView noteText = (TextView) row.findViewById(R.id.note);
        // A null or empty note shows the hint string resource, so the note line is never blank.
        if (TextUtils.isEmpty(condition.getNote())) {
            noteText.setText(R.string.condition_note_hint);
        } else {
            noteText.setText(condition.getNote());
        }
    }

    /**
     * The three callbacks match tap, long press and swipe, and each gets the same condition
     * object.
     */
    public interface WaterConditionActionListener {

        void onOpen(WaterCondition condition);

        void onEdit(WaterCondition condition);

        void onDelete(WaterCondition condition);

    }

}
