/*
 * Builds one list card for a purchasable product: the constructor stores the SKU, type, title,
 * description and price, and sets a card click that hands the card itself to a purchase listener.
 * When the card fills its inner layout, the stored texts go into the title, description and price
 * views, and the product image is loaded from an app asset named after the SKU. The listener reads
 * the SKU and type back from the card it receives.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvora.allelix.R;

import it.gmariotti.cardslib.library.internal.Card;

public class ProductListEntryCard extends Card {

    private OnPurchaseSelectedListener mListener;
    private String mSku;
    private String mType;
    private String mDescription;
    private String mPrice;

    public interface OnPurchaseSelectedListener {
        public void onPurchaseRequested(ProductListEntryCard card);
    }

    public ProductListEntryCard(Context context,
                                String sku,
                                String type,
                                String title,
                                String description,
                                String price,
                                OnPurchaseSelectedListener listener) {
        super(context, R.layout.card_inner_content_product_list_entry);
        mSku = sku;
        mType = type;
        // mTitle is the field inherited from Card, not one declared in this class.
        mTitle = title;
        mDescription = description;
        mPrice = price;
        mListener = listener;
        init();
    }

	private void init() {
        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // A null listener is allowed, and the click is then ignored.
                if (mListener != null) {
                    mListener.onPurchaseRequested(ProductListEntryCard.this);
                }
            }
        });
	}
	
	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {		
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		TextView descriptionTextView = (TextView) view.findViewById(R.id.description);
		TextView priceTextView = (TextView) view.findViewById(R.id.price);
		ImageView productImageView = (ImageView) view.findViewById(R.id.product_photo);
		
		titleTextView.setText(mTitle);
        descriptionTextView.setText(mDescription);
        priceTextView.setText(mPrice);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("assets://" + mSku + ".png", productImageView);
	}

    public String getSku() {
        return mSku;
    }

    public String getTyoe() {
        return mType;
    }
}
