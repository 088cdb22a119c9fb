/*
 * Displays a single string in a card, optionally with a click handler; the text is kept in the
 * inherited mTitle field and written into the mainTitle view when the inner views are set up.
 */
package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;

import it.gmariotti.cardslib.library.internal.Card;

public class TextCard extends Card {

    public TextCard(Context context, String text) {
        super(context, R.layout.text_card_item);
        this.mTitle = text;
    }

    public TextCard(Context context, String text, Card.OnCardClickListener clickListener) {
        super(context, R.layout.text_card_item);
        this.mTitle = text;
        setOnClickListener(clickListener);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        TextView txtHead = (TextView) view.findViewById(R.id.mainTitle);
        txtHead.setText(mTitle);
    }
}
