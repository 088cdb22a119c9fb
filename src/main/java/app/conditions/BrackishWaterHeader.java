/*
 * Shows the brackish water header layout as a card; the layout alone supplies its content, and no
 * data is bound.
 */
package app.conditions;

import android.content.Context;

import com.solvora.allelix.R;

import it.gmariotti.cardslib.library.internal.Card;

public class BrackishWaterHeader extends Card {
    public BrackishWaterHeader(Context context) {
        super(context, R.layout.brackish_water_header_card_item);
    }
}
