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

/**
 * Card for one diary entry, with its creation date as the header title plus edit, open and
 * delete actions.
 */
public class DiaryCard extends Card {
    private Diary diary;
    private DiaryActionListener listener;

    public static interface DiaryActionListener {
        public void onOpen(Diary diary);
        public void onEdit(Diary diary);
        public void onDelete(Diary diary);
        public void onUndoDelete(Diary diary);
    }

    public DiaryCard(Context context, Diary diary, DiaryActionListener listener) {
        super(context, 2131492922);
        this.diary = diary;
        this.listener = listener;
        setupListeners();
    }

    private void setupListeners() {
        // The header is built in the constructor, before setupInnerViewElements runs.
        CardHeader diaryCardHeader = new CardHeader(mContext);

        String createDate = DateHelper.formatShortDate(diary.getCreated());
        diaryCardHeader.setTitle(createDate);
        addCardHeader(diaryCardHeader);

        setSwipeable(true);

        setOnLongClickListener(new Card.OnLongCardClickListener() {
            @Override
            public boolean onLongClick(Card card, View view) {
                listener.onEdit(diary);
                return true;
            }
        });

        setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                listener.onOpen(diary);
            }
        });

        // A swipe over the card is routed to onDelete, and undoing it to onUndoDelete.
        setOnSwipeListener(new Card.OnSwipeListener() {
            @Override
            public void onSwipe(Card card) {
                listener.onDelete(diary);
            }
        });
        setOnUndoSwipeListListener(new Card.OnUndoSwipeListListener() {
            @Override
            public void onUndoSwipe(Card card) {
                listener.onUndoDelete(diary);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        TextView title = (TextView) view.findViewById(R.id.mainTitle);
        TextView note = (TextView) view.findViewById(R.id.textTitle);

        title.setText(diary.getTitle());
        // A null or empty note shows a fixed string resource instead.
        if (TextUtils.isEmpty(diary.getNote())) {
            note.setText(2131821194);
        } else {
            note.setText(diary.getNote());
        }
    }
}
