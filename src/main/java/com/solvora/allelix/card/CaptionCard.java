/*
 * Card whose whole content is the caption layout, with no behaviour beyond the base Card.
 */
package com.solvora.allelix.card;

import android.content.Context;

import com.solvora.allelix.R;

import it.gmariotti.cardslib.library.internal.Card;

public class CaptionCard extends Card {

    public CaptionCard(Context context) {
        super(context, R.layout.card_inner_content_caption);
    }

}
