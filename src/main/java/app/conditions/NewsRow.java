/*
 * Shows one news message as a card. The header gives the message's valid-from date, and the body
 * renders the message as HTML with tappable links. A checkbox marks the message dismissed. That
 * flag is saved through PreferenceHelper under a key built from the message id, and the static
 * isDismissed reads it with only a Context, without a card.
 */
package app.conditions;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.LatestNews;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.PreferenceHelper;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class NewsRow extends Card {

    private LatestNews news;

    public NewsRow(Context context, LatestNews news) {
        super(context, R.layout.news_card_item);
        this.news = news;
        this.buildMessage();
    }

    /**
     * Example: message id 42 gives the key dismissed_news_id_42, so each message keeps its own
     * flag.
     */
    private static String dismissKey(int messageId) {
        return "dismissed_news_id_" + messageId;
    }

    private void buildMessage() {
        CardHeader header = new CardHeader(getContext());
        header.setTitle(String.format(this.getContext().getString(R.string.news_message_date),
                DateHelper.formatShortDate(news.getValidFrom())));
        this.addCardHeader(header);
    }

    /**
     * An unset flag reads as false, so a message counts as not dismissed until its box is ticked.
     */
    public static boolean isDismissed(Context context, int messageId) {
        return PreferenceHelper.getBoolean2(context, dismissKey(messageId), false);
    }

    private void markDismissed(Integer messageId) {
        PreferenceHelper.putBoolean(this.getContext(), dismissKey(messageId), true);
    }

    private void unmarkDismissed(Integer messageId) {
        PreferenceHelper.putBoolean(this.getContext(), dismissKey(messageId), false);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, final View convertView) {
        TextView messageText = (TextView) convertView.findViewById(R.id.newsMessage);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns the stored markup into styled text. The LinkMovementMethod set just
        // before makes its links respond to taps.
        messageText.setText(Html.fromHtml(this.news.getMessage()));

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.dismiss);
        // The old listener is detached before the saved state is restored. Otherwise setChecked
        // would fire it and rewrite the flag for whatever message the view showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isDismissed(this.getContext(), this.news.getMessageId()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking stores true and unticking stores false, both under the same per-message
                // key.
                if (isChecked) {
                    markDismissed(news.getMessageId());
                    return;
                }
                unmarkDismissed(news.getMessageId());
            }
        });
    }

}
