package com.solvora.allelix.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.util.DateConversionUtils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * Card for displaying a {@link Diary} entry in a diary list view.
 *
 */
public class DiaryListEntryCard extends Card {

  /**
   * Callback interface for events on this card.
   *
   */
  public interface OnActionListener {

    /**
     * An event for editing the diary entry.
     *
     * @param diary The diary entry to edit
     */
    void onEdit(Diary diary);

    /**
     * An event for undoing the deletion of the diary entry.
     *
     * @param diary The diary entry which was to delete
     */
    void onUndoDelete(Diary diary);

    /**
     * An event for deleting the diary entry.
     *
     * @param diary The diary entry to delete
     */
    void onDelete(Diary diary);

  }

  private Diary mData;
  private OnActionListener mListener;

  /**
   * Constructor.
   *
   * @param context The current context
   * @param diary The diary entry to display
   * @param listener The listener
   */
  public DiaryListEntryCard(Context context, Diary diary, OnActionListener listener) {
    super(context, R.layout.card_inner_content_diary_list_entry);

    mData = diary;
    mListener = listener;

    init();
  }

  /**
   * Sets up the date header and three gestures. Each gesture forwards this card's diary entry to
   * the listener when it fires.
   */
  private void init() {
    CardHeader cardHeader = new CardHeader(mContext);
    // The header title is the entry's creation time, shown as a local long date.
    cardHeader.setTitle(DateConversionUtils.getLocalLongDate(mData.getCreated()));
    addCardHeader(cardHeader);

    // A swipe reports a delete. If the swipe is undone, the undo listener reports the same entry,
    // so the listener must handle the delete and its undo for one entry.
    setSwipeable(true);
    setOnSwipeListener(new OnSwipeListener() {

      @Override
      public void onSwipe(Card card) {
        mListener.onDelete(mData);
      }

    });
    setOnUndoSwipeListListener(new OnUndoSwipeListListener() {

      @Override
      public void onUndoSwipe(Card card) {
        mListener.onUndoDelete(mData);
      }

    });
    setOnClickListener(new OnCardClickListener() {

      @Override
      public void onClick(Card card, View view) {
        mListener.onEdit(mData);
      }

    });
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    TextView titleView = (TextView) view.findViewById(R.id.title);
    TextView noteView = (TextView) view.findViewById(R.id.note);

    // The title is shown as it is, with no fallback when empty.
    titleView.setText(mData.getTitle());

    // A null or empty note shows a placeholder text instead of a blank line.
    if (TextUtils.isEmpty(mData.getNote())) {
      noteView.setText(R.string.no_info_for_this_record);
    } else {
      noteView.setText(mData.getNote());
    }
  }

}
