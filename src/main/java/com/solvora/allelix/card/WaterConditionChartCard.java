/*
 * Shows one prepared chart inside a card, moving the chart's title into the card header and
 * reporting clicks with the integer type given at construction.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.R;
import com.solvora.allelix.widget.ChartView;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import org.afree.chart.AFreeChart;

public class WaterConditionChartCard extends Card {

	private AFreeChart mData;

	private OnChartClickListener mListener;

	private int mType;

	public interface OnChartClickListener {
		public void onChartClick(int type);
	}

	public WaterConditionChartCard(Context context, AFreeChart data, int type, OnChartClickListener listener) {
		super(context, R.layout.card_inner_content_chart);

		mData = data;
		mListener = listener;
		mType = type;

		init();
	}

	private void init() {
		CardHeader header = new CardHeader(mContext.getApplicationContext());
		// The title must be read before it is cleared below, and clearing it keeps the chart from
		// drawing the same text the header already shows.
		header.setTitle(mData.getTitle().getText());

		mData.getTitle().setText(""); // clear title

		addCardHeader(header);

		// Without a listener, no click handler is set at all.
		if (mListener != null) {
			setOnClickListener(new Card.OnCardClickListener() {
				@Override
				public void onClick(Card card, View view) {
					mListener.onChartClick(mType);
				}
			});
		}
	}

	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {
		ChartView chartView = (ChartView) view.findViewById(R.id.chart);
		chartView.setChart(mData);
	}

	@Override
	public int getType() {
		return 3;
	}

}
