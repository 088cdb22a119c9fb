/*
 * Binds one Coral to a list card built on the cardslib Card class. The constructor stores the
 * coral and the listener and registers a click handler, which passes that coral to onEdit. When
 * the card library asks for the inner view, setupInnerViewElements fills the inflated layout.
 * Optional fields are hidden when empty rather than shown blank.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.util.BitmapUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Card for displaying a {@link Coral} in a list view.
 *
 */
public class CoralListEntryCard extends Card {

  /**
   * Callback interface for events on this card.
   *
   */
  public interface OnActionListener {

    /**
     * An event for editing the coral.
     *
     * @param coral The coral
     */
    void onEdit(Coral coral);

  }

  /**
   * Set once in the constructor and never replaced, so clicks and getCoral both report the object
   * that was passed in.
   */
  private Coral mData;
  /**
   * Must be non-null if the card can be clicked, because the click handler calls it directly.
   */
  private OnActionListener mListener;

  /**
   * Constructor.
   *
   * @param context The current context
   * @param coral The coral to display
   * @param listener The listener
   */
  public CoralListEntryCard(Context context, Coral coral, OnActionListener listener) {
    super(context, R.layout.card_inner_content_coral_list_entry);

    mData = coral;
    mListener = listener;

    // The click handler is attached here, once per card, instead of each time the inner view is
    // filled.
    init();
  }

  private void init() {
    setOnClickListener(new OnCardClickListener() {

      @Override
      public void onClick(Card card, View view) {
        mListener.onEdit(mData);
      }

    });
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    ImageView photoView = (ImageView) view.findViewById(R.id.photo);
    TextView scientificNameView = (TextView) view.findViewById(R.id.scientific_name);
    TextView familyView = (TextView) view.findViewById(R.id.family);
    TextView quantityView = (TextView) view.findViewById(R.id.quantity);
    TextView popularNameView = (TextView) view.findViewById(R.id.popular_name);

    // Uses the bundled placeholder when the coral's photos yield no default photo. Otherwise the
    // bitmap is loaded from that photo's storage location.
    if (PhotoDaoUtils.getDefaultPhoto(mData.getCoralPhotos()) == null) {
      photoView.setImageDrawable(getContext().getResources().
          getDrawable(R.drawable.coral_list_item_default_photo));
    } else {
      BitmapUtils.loadBitmap(PhotoDaoUtils.getDefaultPhoto(mData.getCoralPhotos()).getStorageLocation(), photoView);
    }

    // A null or empty name shows a placeholder string instead of a blank title.
    if (TextUtils.isEmpty(mData.getName())){
      scientificNameView.setText(R.string.coral_name_not_set);
    } else {
      scientificNameView.setText(mData.getName());
    }

    // Both branches set visibility, so the outcome does not depend on the view's earlier state.
    if (TextUtils.isEmpty(mData.getFamily())) {
      familyView.setVisibility(TextView.GONE);
    } else {
      familyView.setText(mData.getFamily());
      familyView.setVisibility(TextView.VISIBLE);
    }

    // A quantity of 1 hides the count. Any other value, including 0, is filled into the
    // inhabitant_quantity template; for example, 3 produces that template with 3 inserted.
    if (mData.getQuantity() == 1) {
      quantityView.setVisibility(TextView.GONE);
    } else {
      quantityView.setText(String.format(getContext().getString(R.string.inhabitant_quantity), mData.getQuantity()));
      quantityView.setVisibility(TextView.VISIBLE);
    }

    // The species value is what the popular-name view shows, and the view is hidden when species
    // is empty.
    if (TextUtils.isEmpty(mData.getSpecies())) {
      popularNameView.setVisibility(TextView.GONE);
    } else {
      popularNameView.setText(mData.getSpecies());
      popularNameView.setVisibility(TextView.VISIBLE);
    }
  }

  /**
   * Returns the same coral given to the constructor.
   */
  public Coral getCoral() {
    return mData;
  }

}
