package app.conditions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.DateHelper;
import card.BaseCard;
import card.CardHeader;

/**
 * Card for one water measurement, headed by its short creation date.
 */
public class WaterConditionRow extends BaseCard {

    private WaterCondition condition;
    private WaterConditionActionListener listener;

    public WaterConditionRow(Context context, WaterCondition condition, WaterConditionActionListener listener) {
        super(context, R.layout.water_condition_card_item);
        this.condition = condition;
        this.listener = listener;
        this.setupClick();
    }

    /**
     * All three callbacks call listener without a null check, so it must not be null.
     */
    private void setupClick() {
        CardHeader header = new CardHeader(context);
        header.setTitle(DateHelper.formatShortDate(condition.getCreated()));
        this.setHeader(header);

        // The card is marked swipeable. Edit and delete are forwarded to the listener with the
        // condition rather than the card.
        this.setSwipeable(true);
        this.setEditListener(new BaseCard.EditListener() {
            @Override
            public void onEdit(BaseCard card) {
                listener.onEdit(condition);
            }
        });
        this.setDeleteListener(new BaseCard.DeleteListener() {
            @Override
            public void onDelete(BaseCard card) {
                listener.onDelete(condition);
            }
        });
        this.setClickListener(new BaseCard.CardClickListener() {

            @Override
            public void onClick(BaseCard taskRow, View view) {
                listener.onOpen(condition);
            }
        });
    }

    @Override
    public void bindView(ViewGroup group, View row) {
        TextView noteText = (TextView) row.findViewById(R.id.note);
        // A null or empty note shows the hint string resource in its place.
        if (TextUtils.isEmpty(condition.getNote())) {
            noteText.setText(R.string.condition_note_hint);
        } else {
            noteText.setText(condition.getNote());
        }
    }

    public interface WaterConditionActionListener {

        void onOpen(WaterCondition condition);

        void onEdit(WaterCondition condition);

        void onDelete(WaterCondition condition);

    }

}
