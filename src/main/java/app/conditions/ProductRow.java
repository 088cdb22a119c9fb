/*
 * Shows one purchasable product as a card built from a Play Billing SkuDetails and display strings
 * supplied by the caller. Title, price and description go into text views, and an image is loaded
 * from the app's assets by name. A tap passes the whole row to an optional listener, which can
 * read the SkuDetails back.
 */
package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.solvora.allelix.R;
import it.gmariotti.cardslib.library.internal.Card;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductRow extends Card {

    private final SkuDetails details;
    private final String subtitle;
    private final String price;
    private final String description;
    private final String imageName;
    private final ProductSelectListener listener;

    /**
     * The strings are shown as given, with no formatting here. Price and description come from the
     * caller, not from the SkuDetails.
     */
    public ProductRow(Context context, SkuDetails details, String imageName, String subtitle, String title, String price, String description, ProductSelectListener listener) {
        super(context, R.layout.product_card_item);
        this.imageName = imageName;
        this.details = details;
        this.subtitle = subtitle;
        // title is the inherited card title
        this.mTitle = title;
        this.price = price;
        this.description = description;
        this.listener = listener;
        this.setupClick();
    }

    private void setupClick() {
        this.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                // A null listener makes taps a no-op instead of failing.
                if (listener != null) listener.onSelected(ProductRow.this);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup group, View row) {
        TextView titleView = (TextView) row.findViewById(R.id.header);
        TextView priceView = (TextView) row.findViewById(R.id.price);
        TextView descriptionView = (TextView) row.findViewById(R.id.description);

        ImageView photoView = (ImageView) row.findViewById(R.id.image);

        titleView.setText( mTitle );
        priceView.setText(price);
        descriptionView.setText(description);

        ImageLoader.getInstance().displayImage(
                "assets://" + imageName + ".png", photoView);

    }



    /**
     * Returns the billing details this card was built with.
     */
    public SkuDetails getSkuDetails() {
        return details;
    }

    public interface ProductSelectListener {

        void onSelected(ProductRow row);

    }

}
