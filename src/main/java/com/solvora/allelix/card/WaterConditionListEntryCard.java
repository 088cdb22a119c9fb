/*
 * Presents one stored water-condition record as a card headed by its creation date in long local
 * form and showing its note. A swipe, an undone swipe and a click each go to the matching delete,
 * undo-delete or edit callback, always with the same record object, so the listener decides what
 * those actions do to the data.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.DateConversionUtils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class WaterConditionListEntryCard extends Card {

	public interface OnActionListener {
		public void onDelete(WaterCondition waterCondition);

		public void onUndoDelete(WaterCondition waterCondition);

		public void onEdit(WaterCondition waterCondition);
	}

	private WaterCondition mData;

	private OnActionListener mListener;

	public WaterConditionListEntryCard(Context context, WaterCondition waterCondition, OnActionListener listener) {
		super(context, R.layout.card_inner_content_water_condition_list_entry);

		mData = waterCondition;
		mListener = listener;
		init();
	}

	private void init() {
		// add header
		CardHeader header = new CardHeader(mContext);
		header.setTitle(DateConversionUtils.getLocalLongDate(mData.getCreated()));
		addCardHeader(header);

		// make swipe enabled
		setSwipeable(true);
		// The card does no deleting itself, and all data changes happen in the listener.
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
		TextView textView = (TextView) view.findViewById(R.id.note);

		// TextUtils.isEmpty is true for both a null and an empty note, so either case shows the
		// no-info placeholder string.
		if (TextUtils.isEmpty(mData.getNote())) {
			textView.setText(R.string.no_info_for_this_record);
		}
		else {
			textView.setText(mData.getNote());
		}
	}


}
