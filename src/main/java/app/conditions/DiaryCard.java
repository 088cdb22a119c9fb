/*
 * Renders a diary entry as a card whose header shows the short creation date, with the entry's
 * title and note in the body. Edit, open and tap events are routed to a listener, each carrying
 * the diary the card was built with.
 */
package app.conditions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.util.DateHelper;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class DiaryCard extends Card {
    private Diary diary;
    private DiaryActionListener listener;

    public static interface DiaryActionListener {
        public void onOpen(Diary diary);
        public void onEdit(Diary diary);
        public void onDelete(Diary diary);
    }

    /**
     * The listener must be non-null, because each callback dereferences it when fired.
     */
    public DiaryCard(Context context, Diary diary, DiaryActionListener listener) {
        super(context, R.layout.diary_card_item);
        this.diary = diary;
        this.listener = listener;
        setupListeners();
    }

    private void setupListeners() {
        // The header is built in the constructor, before setupInnerViewElements runs.
        CardHeader diaryCardHeader = new CardHeader(mContext);

        // The header title is fixed at construction, so a later change to the diary's creation
        // date only shows on a newly built card.
        String createDate = DateHelper.formatShortDate(diary.getCreated());
        diaryCardHeader.setTitle(createDate);
        addCardHeader(diaryCardHeader);

        setActionsEnabled(true);

        setEditListener(new EditListener() {
            @Override
            public void onEdit(Card card) {
                listener.onEdit(diary);
            }
        });

        setOpenListener(new OpenListener() {
            @Override
            public void onOpen(Card card) {
                listener.onOpen(diary);
            }
        });

        // A plain tap on the card calls onDelete; open and edit go through the card's own action
        // listeners set above.
        setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                listener.onDelete(diary);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        TextView title = (TextView) view.findViewById(R.id.mainTitle);
        TextView note = (TextView) view.findViewById(R.id.textTitle);

        title.setText(diary.getTitle());
        // An empty or null note shows the no-info text, so the note view is never left blank.
        if (TextUtils.isEmpty(diary.getNote())) {
            note.setText(R.string.no_info_for_this_record);
        } else {
            note.setText(diary.getNote());
        }
    }
}
