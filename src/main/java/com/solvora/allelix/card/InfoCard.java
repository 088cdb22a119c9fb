package com.solvora.allelix.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * A simple card with a title only.
 *
 */
public class InfoCard extends Card {

  /**
   * Constructor.
   *
   * @param context The current context
   * @param title The title of the card
   */
  public InfoCard(Context context, String title) {
    super(context, R.layout.card_inner_content_info);

    // mTitle is the title field inherited from Card. setupInnerViewElements copies it into the
    // inner title view.
    mTitle = title;
  }

  /**
   * Constructor with click listener.
   *
   * @param context The current context
   * @param title The title of the card
   * @param listener The listener for click event
   */
  public InfoCard(Context context, String title, OnCardClickListener listener) {
    super(context, R.layout.card_inner_content_info);

    mTitle = title;
    // Only this constructor registers a click. Cards built with the other constructor get no click
    // listener here.
    setOnClickListener(listener);
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    TextView titleView = (TextView) view.findViewById(R.id.title);

    titleView.setText(mTitle);
  }

}
