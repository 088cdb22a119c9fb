/*
 * Shows one Plant as a list card. The constructor stores the plant and the listener and attaches a
 * click handler that passes the plant to onEdit. setupInnerViewElements fills the photo, name,
 * family, count and species from the plant, hiding optional views when they have nothing to show.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.util.BitmapUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Card for displaying a {@link Plant} in a list view.
 *
 */
public class PlantListEntryCard extends Card {

  /**
   * Callback interface for events on this card.
   *
   */
  public interface OnActionListener {

    /**
     * An event for editing the plant.
     *
     * @param plant The plant
     */
    void onEdit(Plant plant);

  }

  /**
   * Set once in the constructor. It is read by the click handler, by the view binding and by
   * getPlant.
   */
  private Plant mData;
  /**
   * Must be non-null if the card can be clicked, because the click handler calls it directly.
   */
  private OnActionListener mListener;

  /**
   * Constructor.
   *
   * @param context The current context
   * @param plant The plant to display
   * @param listener The listener
   */
  public PlantListEntryCard(Context context, Plant plant, OnActionListener listener) {
    super(context, R.layout.card_inner_content_plant_list_entry);

    mData = plant;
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
    TextView popularNameView = (TextView) view.findViewById(R.id.popular_name);
    TextView familyView = (TextView) view.findViewById(R.id.family);
    TextView quantityView = (TextView) view.findViewById(R.id.quantity);

    // Uses the bundled placeholder when the plant's photos yield no default photo. Otherwise the
    // bitmap is loaded from that photo's storage location.
    if (PhotoDaoUtils.getDefaultPhoto(mData.getPlantPhotos()) == null) {
      photoView.setImageDrawable(getContext().getResources().
          getDrawable(R.drawable.plant_list_item_default_photo));
    } else {
      BitmapUtils.loadBitmap(PhotoDaoUtils.getDefaultPhoto(mData.getPlantPhotos()).getStorageLocation(), photoView);
    }

    // The name is set as is, with no placeholder for an empty value.
    scientificNameView.setText(mData.getName());

    // An empty or null family hides the view, and both branches set visibility so the result does
    // not depend on prior state.
    if (TextUtils.isEmpty(mData.getFamily())) {
      familyView.setVisibility(TextView.GONE);
    } else {
      familyView.setText(mData.getFamily());
      familyView.setVisibility(TextView.VISIBLE);
    }

    // A quantity of 1 hides the count. Other values, for example 10, are filled into the
    // inhabitant_quantity template.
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
   * Returns the plant passed to the constructor.
   */
  public Plant getPlant() {
    return mData;
  }

}
