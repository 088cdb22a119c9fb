/*
 * Shows one news message in a card with a dated header and a check box for not showing the message
 * again. init builds the header once. setupInnerViewElements renders the message as HTML with
 * clickable links and syncs the check box with a flag stored through AppSettings. Checking the box
 * stores true under a key built from a fixed prefix and the message id, and unchecking stores
 * false. The static isNewsCardDismissed reads the same key with a default of false, so it works
 * without a card instance.
 */
package com.solvora.allelix.card;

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
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.DateConversionUtils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * Card for displaying latest news.
 *
 */
public class LatestNewsCard extends Card {

  /**
   * This is the prefix of each per-message key; message id 7 maps to "dismissed_news_id_7".
   */
  private static final String DISMISSED_NEWS_ID = "dismissed_news_id";

  /**
   * Supplies the valid-from date for the header, the HTML message body and the message id used for
   * the stored flag.
   */
  private LatestNews mNews;

  /**
   * Constructor.
   *
   * @param context The context
   * @param news The news
   */
  public LatestNewsCard(Context context, LatestNews news) {
    super(context, R.layout.card_inner_content_latest_news);

    mNews = news;

    init();
  }

  private void init() {
    CardHeader cardHeader = new CardHeader(getContext());
    // The header title fills the ln_header template with the local long form of the valid-from
    // date.
    cardHeader.setTitle(String.format(getContext().getString(R.string.ln_header),
        DateConversionUtils.getLocalLongDate(mNews.getValidFrom())));
    addCardHeader(cardHeader);
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    TextView latestNewsView = (TextView) view.findViewById(R.id.latest_news);
    // LinkMovementMethod makes links in the HTML text respond to taps.
    latestNewsView.setMovementMethod(LinkMovementMethod.getInstance());
    latestNewsView.setText(Html.fromHtml(mNews.getMessage()));

    CheckBox doNotShowAgainView = (CheckBox) view.findViewById(R.id.do_not_show_again);
    // The listener is removed first so that restoring the stored state with setChecked does not
    // fire it and write the flag back.
    doNotShowAgainView.setOnCheckedChangeListener(null);
    doNotShowAgainView.setChecked(isNewsCardDismissed(getContext(), mNews.getMessageId()));
    doNotShowAgainView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle writes immediately, so the stored flag always matches the last check box
        // state.
        if (isChecked) {
          setNewsCardDismissed(mNews.getMessageId());
        } else {
          setNewsCardShowAgain(mNews.getMessageId());
        }
      }

    });
  }

  /**
   * The Integer is unboxed when passed to getPersistenceKey, so a null id throws
   * NullPointerException.
   */
  private void setNewsCardDismissed(Integer messageId) {
    AppSettings.putBoolean(getContext(),
        LatestNewsCard.getPersistenceKey(messageId),
        true);
  }

  private void setNewsCardShowAgain(Integer messageId) {
    AppSettings.putBoolean(getContext(),
        LatestNewsCard.getPersistenceKey(messageId),
        false);
  }

  /**
   * Get if news card is dismissed.
   *
   * @param context The context
   * @param messageId The message id
   * @return The dismissed status
   */
  public static boolean isNewsCardDismissed(Context context, int messageId) {
    // A message whose flag was never written counts as not dismissed.
    return AppSettings.getBoolean(context,
        LatestNewsCard.getPersistenceKey(messageId),
        false);
  }

  /**
   * This produces the prefix, an underscore and the id; for example, 12 yields
   * "dismissed_news_id_12".
   */
  private static String getPersistenceKey(int messageId) {
    return DISMISSED_NEWS_ID + "_" + messageId;
  }

  @Override
  public int getType() {
    return 0;
  }

}
