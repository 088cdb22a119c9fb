package app.conditions;

import android.content.Context;

import cards.BaseCard;

/**
 * Static header card: it only supplies its layout and binds no data.
 */
public class BrackishWaterHeader extends BaseCard {
    public BrackishWaterHeader(Context context) {
        super(context, 2131492918);
    }
}
