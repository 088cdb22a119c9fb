/*
 * Turns one component into a list card showing its photo, manufacturer, model and estimated
 * remaining life. Clicking the card hands the component to the caller's listener for editing. The
 * remaining-life line is shown only when a lifetime, a daily operating time and an acquisition
 * date are all known and the lifetime is not zero.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.util.BitmapUtils;
import com.solvora.allelix.util.DateConversionUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;

import it.gmariotti.cardslib.library.internal.Card;

public class ComponentListEntryCard extends Card {

    /**
     * Callback for the card's click; receives the same component the card was built with.
     */
    public interface OnActionListener {
        void onEdit(Component component);
    }

    private Component mData;
    private OnActionListener mListener;

    public ComponentListEntryCard(Context context, Component data, OnActionListener listener) {
        super(context, R.layout.card_inner_content_component_list_entry);
        mData = data;
        mListener = listener;

        // The click listener is installed once here, so every click calls the listener given to
        // the constructor, which must not be null.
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

        ImageView photoIv = (ImageView) view.findViewById(R.id.photo);
        TextView manufacturerTv = (TextView) view.findViewById(R.id.manufacturer);
        TextView modelTv = (TextView) view.findViewById(R.id.model);
        TextView statusTv = (TextView) view.findViewById(R.id.status);

        // Components without a default photo get the bundled placeholder drawable; otherwise the
        // photo is loaded from its stored location into the image view.
        if (PhotoDaoUtils.getDefaultPhoto(mData.getComponentPhotos()) == null) {
            photoIv.setImageDrawable(
                    getContext().getResources().getDrawable(
                            R.drawable.component_list_item_default_photo
                    )
            );
        } else {
            BitmapUtils.loadBitmap(
                    PhotoDaoUtils.getDefaultPhoto(mData.getComponentPhotos()).getStorageLocation(),
                    photoIv
            );
        }

        manufacturerTv.setText(mData.getManufacturer());
        modelTv.setText(mData.getModel());

        // calculate remaining life and display
        if ((mData.getDaysUntilReplace() != null || mData.getMtbf() != null) &&
                mData.getRecommendedDailyOperatingTime() != null &&
                mData.getOriginalAcquisition() != null) {
            // The variable holds hours despite its name: MTBF is used as is, while a replacement
            // interval in days is multiplied by 24 (365 days gives 8760). When both are set, the
            // replacement interval wins.
            int days = mData.getMtbf() != null ? mData.getMtbf() : 0;
            if (mData.getDaysUntilReplace() != null) {
                days = mData.getDaysUntilReplace() * 24;
            }
            // A zero lifetime hides the status line and returns before the division below.
            if (days == 0) {
                statusTv.setVisibility(View.GONE);
                return;
            }
            // Taking the absolute value makes the elapsed-day count independent of the sign
            // convention of getDayDifference.
            int absoluteTimeSinceAcquisition =
                    Math.abs(DateConversionUtils.getDayDifference(mData.getOriginalAcquisition()));
            // Integer arithmetic: 12 h daily for 100 days against 8760 h gives 120000 / 8760 = 13,
            // so 87%. The result is not clamped and drops below zero once usage exceeds the
            // lifetime. A zero lifetime never reaches this point; it hides the status line above.
            int percent = (100 - (mData.getRecommendedDailyOperatingTime() *
                    absoluteTimeSinceAcquisition * 100) / days);
            // safe to display
            statusTv.setVisibility(View.VISIBLE);
            // The percentage is passed as a ready-made string with "%" attached and inserted into
            // the remaining-life resource format.
            statusTv.setText(String.format(getContext().getString(R.string.component_remaining_life), percent + "%"));
        } else {
            statusTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the component given to the constructor, for example so a list can tell which
     * component a card stands for.
     */
    public Component getComponent() {
        return mData;
    }
}
