package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.solvora.allelix.R;
import card.BaseCard;
import imaging.ImageDisplay;

/**
 * Card for one purchasable product. The SkuDetails is kept so that whoever handles a selection can
 * read it back through getSkuDetails.
 */
public class ProductRow extends BaseCard {

    private final SkuDetails details;
    private final String subtitle;
    private final String price;
    private final String description;
    private final String imageName;
    private final ProductSelectListener listener;

    public ProductRow(Context context, SkuDetails details, String imageName, String subtitle, String title, String price, String description, ProductSelectListener listener) {
        super(context, R.layout.product_card_item);
        this.imageName = imageName;
        this.details = details;
        this.subtitle = subtitle;
        // title is the inherited card title
        this.title = title;
        this.price = price;
        this.description = description;
        this.listener = listener;
        this.setupClick();
    }

    private void setupClick() {
        this.setClickListener(new BaseCard.CardClickListener() {

            @Override
            public void onClick(BaseCard card, View view) {
                // With a null listener a click does nothing.
                if (listener != null) listener.onSelected(ProductRow.this);
            }
        });
    }

    @Override
    public void bindView(ViewGroup group, View row) {
        TextView titleView = (TextView) row.findViewById(R.id.header);
        TextView priceView = (TextView) row.findViewById(R.id.price);
        TextView descriptionView = (TextView) row.findViewById(R.id.description);

        ImageView photoView = (ImageView) row.findViewById(R.id.image);

        titleView.setText( title );
        priceView.setText(price);
        descriptionView.setText(description);

        ImageDisplay.getInstance().display(
                "assets://" + imageName + ".png", photoView);

    }



    public SkuDetails getSkuDetails() {
        return details;
    }

    public interface ProductSelectListener {

        void onSelected(ProductRow row);

    }

}
