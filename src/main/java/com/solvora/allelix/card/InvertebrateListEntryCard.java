/*
 * Shows one Invertebrate as a list card. The constructor stores it with the listener and attaches
 * a click handler that passes it to onEdit. setupInnerViewElements fills the photo, name, family,
 * gender, nickname, count and species. A deceased value turns the photo gray, whether it is the
 * loaded bitmap or the placeholder. Gender and nickname appear only for a quantity of 1, and the
 * count only otherwise.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.util.BitmapUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.util.dao.type.Gender;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Card for displaying a {@link Invertebrate} in a list view.
 *
 */
public class InvertebrateListEntryCard extends Card {

  /**
   * Callback interface for events on this card.
   *
   */
  public interface OnActionListener {

    /**
     * An event for editing the invertebrate.
     *
     * @param invertebrate The invertebrate
     */
    void onEdit(Invertebrate invertebrate);

  }

  /**
   * Set once in the constructor. It is read by the click handler, by the view binding and by
   * getInvertebrate.
   */
  private Invertebrate mData;
  /**
   * Must be non-null if the card can be clicked, because the click handler calls it directly.
   */
  private OnActionListener mListener;

  /**
   * Constructor.
   *
   * @param context The current context
   * @param invertebrate The invertebrate to display
   * @param listener The listener
   */
  public InvertebrateListEntryCard(Context context, Invertebrate invertebrate, OnActionListener listener) {
    super(context, R.layout.card_inner_content_invertebrate_list_entry);

    mData = invertebrate;
    mListener = listener;

    // The click handler is registered once per card here, not on each view binding.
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
    ImageView genderView = (ImageView) view.findViewById(R.id.gender);
    TextView nicknameView = (TextView) view.findViewById(R.id.nickname);
    TextView scientificNameView = (TextView) view.findViewById(R.id.scientific_name);
    TextView familyView = (TextView) view.findViewById(R.id.family);
    TextView quantityView = (TextView) view.findViewById(R.id.quantity);
    TextView popularNameView = (TextView) view.findViewById(R.id.popular_name);

    // Uses the bundled placeholder when no default photo is found among the invertebrate's photos.
    // Otherwise the bitmap is loaded from that photo's storage location.
    if (PhotoDaoUtils.getDefaultPhoto(mData.getInvertebratePhotos()) == null) {
      photoView.setImageDrawable(getContext().getResources().
          getDrawable(R.drawable.invertebrate_list_item_default_photo));
    } else {
      BitmapUtils.loadBitmap(PhotoDaoUtils.getDefaultPhoto(mData.getInvertebratePhotos()).getStorageLocation(), photoView);
    }

    // This check runs after either photo source, so the placeholder is also drawn gray when a
    // deceased value is set. Null clears any earlier filter.
    if (mData.getDeceased() == null) {
      photoView.setColorFilter(null);
    } else {
      BitmapUtils.setGrayScale(photoView);
    }

    // The name is set as is, with no placeholder for an empty value.
    scientificNameView.setText(mData.getName());

    // An empty or null family hides the view, and visibility is set in both branches.
    if (TextUtils.isEmpty(mData.getFamily())) {
      familyView.setVisibility(TextView.GONE);
    } else {
      familyView.setText(mData.getFamily());
      familyView.setVisibility(TextView.VISIBLE);
    }

    // Gender and nickname are shown only for a single individual. Any other quantity, such as 3 or
    // 0, hides both.
    if (mData.getQuantity() == 1) {
      genderView.setVisibility(ImageView.VISIBLE);
      // Gender is stored as an enum ordinal. A value matching none of the three leaves the view's
      // current drawable unchanged.
      if (mData.getGender() == Gender.UNKNOWN.ordinal()) {
        genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_gender_unknown));
      }
      if (mData.getGender() == Gender.FEMALE.ordinal()) {
        genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_gender_female));
      }
      if (mData.getGender() == Gender.MALE.ordinal()) {
        genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_gender_male));
      }
      // The nickname is shown only when non-empty.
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

    // This repeats the quantity test. A quantity of 1 hides the count, and other values such as 6
    // are filled into the inhabitant_quantity template.
    if (mData.getQuantity() == 1) {
      quantityView.setVisibility(TextView.GONE);
    } else {
      quantityView.setText(String.format(getContext().getString(R.string.inhabitant_quantity), mData.getQuantity()));
      quantityView.setVisibility(TextView.VISIBLE);
    }

    // The species text fills the popular-name view, which is hidden when species is empty.
    if (TextUtils.isEmpty(mData.getSpecies())) {
      popularNameView.setVisibility(TextView.GONE);
    } else {
      popularNameView.setText(mData.getSpecies());
      popularNameView.setVisibility(TextView.VISIBLE);
    }
  }

  /**
   * Returns the invertebrate given to the constructor.
   */
  public Invertebrate getInvertebrate() {
    return mData;
  }

}
