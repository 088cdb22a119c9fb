package app.conditions;

import android.content.Context;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Static header card: it only supplies its layout and binds no data.
 */
public class BrackishWaterHeader extends Card {
    public BrackishWaterHeader(Context context) {
        super(context, 2131492918);
    }
}
