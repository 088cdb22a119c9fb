/*
 * Shows one Inhabitant as a list card. The constructor stores the inhabitant and the listener and
 * attaches a click handler that passes the inhabitant to onEdit. setupInnerViewElements maps the
 * inhabitant's fields onto the inflated layout. The photo falls back to a placeholder and is drawn
 * in gray scale when a deceased value is present. The gender icon and nickname appear only for a
 * single animal, and the count only for other quantities. Empty family or species views are
 * hidden.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.util.BitmapUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.util.dao.type.Gender;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Card for displaying a {@link Inhabitant} in an inhabitant list view.
 *
 */
public class InhabitantListEntryCard extends Card {

  /**
   * Callback interface for events on this card.
   *
   */
  public interface OnActionListener {

    /**
     * An event for editing the inhabitant.
     *
     * @param inhabitant The inhabitant
     */
    void onEdit(Inhabitant inhabitant);

  }

  /**
   * Set once in the constructor. It is read by the click handler, by the view binding and by
   * getInhabitant.
   */
  private Inhabitant mData;
  /**
   * Must be non-null if the card can be clicked, because the click handler calls it directly.
   */
  private OnActionListener mListener;

  /**
   * Constructor.
   *
   * @param context The current context
   * @param inhabitant The inhabitant
   * @param listener The listener
   */
  public InhabitantListEntryCard(Context context, Inhabitant inhabitant, OnActionListener listener) {
    super(context, R.layout.card_inner_content_inhabitant_list_entry);

    mData = inhabitant;
    mListener = listener;

    // The click handler is attached once per card here, not on every view binding.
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
    TextView nicknameView = (TextView) view.findViewById(R.id.nickname);
    TextView quantityView = (TextView) view.findViewById(R.id.quantity);
    ImageView genderView = (ImageView) view.findViewById(R.id.gender);
    TextView popularNameView = (TextView) view.findViewById(R.id.popular_name);

    // With no default photo, the color filter is cleared before the placeholder is shown. The
    // placeholder is therefore never gray, even for a deceased inhabitant.
    if (PhotoDaoUtils.getDefaultPhoto(mData.getInhabitantPhotos()) == null) {
      photoView.setColorFilter(null);
      photoView.setImageDrawable(getContext().getResources().
          getDrawable(R.drawable.inhabitant_list_item_default_photo));
    } else {
      BitmapUtils.loadBitmap(PhotoDaoUtils.getDefaultPhoto(mData.getInhabitantPhotos()).getStorageLocation(), photoView);
      // Any non-null deceased value turns the loaded photo gray, and null clears the filter.
      // Setting the filter in both cases keeps the result independent of the view's prior filter.
      if (mData.getDeceased() == null) {
        photoView.setColorFilter(null);
      } else {
        BitmapUtils.setGrayScale(photoView);
      }
    }


    // The name is set as is, with no placeholder for an empty value.
    scientificNameView.setText(mData.getName());

    // Gender and nickname describe one individual, so both are hidden for any quantity other than
    // 1, for example a group of 5.
    if (mData.getQuantity() == 1) {
      genderView.setVisibility(ImageView.VISIBLE);
      // The stored gender is compared with enum ordinals. A value matching none of the three
      // leaves whatever drawable the view already has.
      if (mData.getGender() == Gender.UNKNOWN.ordinal()) {
        genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_gender_unknown));
      }
      if (mData.getGender() == Gender.FEMALE.ordinal()) {
        genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_gender_female));
      }
      if (mData.getGender() == Gender.MALE.ordinal()) {
        genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_gender_male));
      }
      // The nickname is shown only when non-empty, and visibility is set in both branches.
      if (TextUtils.isEmpty(mData.getNickname())) {
        nicknameView.setVisibility(TextView.GONE);
      } else {
        nicknameView.setText(mData.getNickname());
        nicknameView.setVisibility(TextView.VISIBLE);
      }
    } else {
      genderView.setVisibility(ImageView.GONE);
      nicknameView.setVisibility(TextView.GONE);
    }

    // An empty or null family hides the view instead of leaving a blank line.
    if (TextUtils.isEmpty(mData.getFamily())) {
      familyView.setVisibility(TextView.GONE);
    } else {
      familyView.setText(mData.getFamily());
      familyView.setVisibility(TextView.VISIBLE);
    }

    // This repeats the quantity test above. A quantity of 1 hides the count, and other values such
    // as 4 are filled into the quantity template.
    if (mData.getQuantity() == 1) {
      quantityView.setVisibility(TextView.GONE);
    } else {
      quantityView.setText(String.format(getContext().getString(R.string.inhabitant_quantity), mData.getQuantity()));
      quantityView.setVisibility(TextView.VISIBLE);
    }

    // The species text goes into the popular-name view, which is hidden when species is empty.
    if (TextUtils.isEmpty(mData.getSpecies())) {
      popularNameView.setVisibility(TextView.GONE);
    } else {
      popularNameView.setText(mData.getSpecies());
      popularNameView.setVisibility(TextView.VISIBLE);
    }
  }

  /**
   * Returns the inhabitant passed to the constructor.
   */
  public Inhabitant getInhabitant() {
    return mData;
  }

}
