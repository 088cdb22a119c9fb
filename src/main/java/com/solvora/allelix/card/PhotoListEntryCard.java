package com.solvora.allelix.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.fragment.PhotoListFragment;
import com.solvora.allelix.util.BitmapUtils;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Card for displaying an image.
 *
 */
public class PhotoListEntryCard extends Card {

  /**
   * Click callback for album cards built with the first constructor.
   */
  public interface OnAlbumCardClickListener {

    void onAlbumClick(PhotoListEntryCard card);

  }

  /**
   * Click callback for photo cards built with the second constructor.
   */
  public interface OnPhotoCardClickListener {

    void onPhotoCardClick(PhotoListEntryCard card);

  }

  /**
   * A card is either an album card (the next three fields) or a photo card (the three after). The
   * unused set keeps its defaults of 0 or null.
   */
  private int mCoverResId;
  private PhotoListFragment.PhotoAlbumType mAlbumType;
  private OnAlbumCardClickListener mAlbumCardClickListener;

  private Photo mPhoto;
  private int mPosition;
  private OnPhotoCardClickListener mPhotoCardClickListener;

  /**
   * Constructor for album cards.
   *
   * @param context The current context
   * @param coverResId The cover image of the album
   * @param albumType The type of the album
   * @param listener The listener for click events on the album
   */
  public PhotoListEntryCard(Context context, int coverResId, PhotoListFragment.PhotoAlbumType albumType, OnAlbumCardClickListener listener) {
    super(context, R.layout.card_inner_content_photo_list_entry);

    mCoverResId = coverResId;
    mAlbumType = albumType;
    mAlbumCardClickListener = listener;
    setOnClickListener(new OnCardClickListener() {

      @Override
      public void onClick(Card card, View view) {
        // The card passed here is this card, so the cast holds. The listener reads the album type
        // and cover from it.
        mAlbumCardClickListener.onAlbumClick((PhotoListEntryCard) card);
      }

    });
  }

  public int getCoverResId() {
    return mCoverResId;
  }

  public PhotoListFragment.PhotoAlbumType getAlbumType() {
    return mAlbumType;
  }

  /**
   * Constructor for photo cards.
   *
   * @param context The current context
   * @param photo The photo to display
   * @param position The position of the photo in the photo album
   * @param listener The listener for click events on the photo
   */
  public PhotoListEntryCard(Context context, Photo photo, int position, OnPhotoCardClickListener listener) {
    super(context, R.layout.card_inner_content_photo_list_entry);

    mPhoto = photo;
    mPosition = position;
    mPhotoCardClickListener = listener;
    setOnClickListener(new OnCardClickListener() {

      @Override
      public void onClick(Card card, View view) {
        // The listener gets this card and can read the photo's position in the album from it.
        mPhotoCardClickListener.onPhotoCardClick((PhotoListEntryCard) card);
      }

    });
  }

  public int getPosition() {
    return mPosition;
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    ImageView photoView = (ImageView) view.findViewById(R.id.photo);

    // A non-null album listener marks an album card and shows its cover resource. An album card
    // built with a null listener gets no cover here.
    if (mAlbumCardClickListener != null) {
      photoView.setImageDrawable(getContext().getResources().getDrawable(mCoverResId));
    }

    // Photo cards load the image from the photo's storage location. Album cards have no photo and
    // skip this.
    if (mPhoto != null) {
      BitmapUtils.loadBitmap(mPhoto.getStorageLocation(), photoView);
    }
  }

}
