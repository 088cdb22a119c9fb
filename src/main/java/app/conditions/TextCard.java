package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.R;

import cards.BaseCard;

/**
 * Card that shows one string in its title view. The second constructor also makes it clickable.
 */
public class TextCard extends BaseCard {

    public TextCard(Context context, String text) {
        super(context, 2131492923);
        this.text = text;
    }

    public TextCard(Context context, String text, BaseCard.ClickListener clickListener) {
        super(context, 2131492923);
        this.text = text;
        setClickListener(clickListener);
    }

    @Override
    public void bindView(ViewGroup parent, View view) {
        TextView txtHead = (TextView) view.findViewById(R.id.mainTitle);
        txtHead.setText(text);
    }
}
