/*
 * Renders one component as a list card with a default or stored photo, its manufacturer and model,
 * and an estimated remaining-life percentage. A tap on the card is forwarded to a selection
 * listener together with the component the card was built for.
 */
package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.ImageUtils;

import it.gmariotti.cardslib.library.internal.Card;
import app.aquarium.service.PhotoRepository;

public class ComponentCard extends Card {

    private Component component;
    private ComponentSelectListener listener;

    public interface ComponentSelectListener {
        public void onSelect(Component component);
    }

    /**
     * The listener is stored without a check and used on every tap, so it must be non-null.
     */
    public ComponentCard(Context context, Component component, ComponentSelectListener listener) {
        super(context, R.layout.component_card_item);
        this.component = component;
        this.listener = listener;
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                listener.onSelect(component);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ImageView photoImage = (ImageView) view.findViewById(R.id.photoImage);
        TextView manufacturer = (TextView) view.findViewById(R.id.componentSubTitle);
        TextView model = (TextView) view.findViewById(R.id.componentMainTitle);
        TextView uptime = (TextView) view.findViewById(R.id.componentUptime);

        // findDefaultPhoto is called twice, once to test for null and again to load the photo;
        // with no default photo the bundled placeholder drawable is shown.
        if (PhotoRepository.findDefaultPhoto(component.getComponentPhotos()) == null) {
            photoImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.component_list_item_default_photo));
        } else {
            ImageUtils.loadImage(PhotoRepository.findDefaultPhoto(component.getComponentPhotos()).getStorageLocation(), photoImage);
        }

        manufacturer.setText(component.getManufacturer());
        model.setText(component.getModel());

        // The uptime line needs a lifetime (days until replace or mtbf), a daily operating time
        // and an acquisition date; if any of these is missing, the line is hidden.
        if ((component.getDaysUntilReplace() == null && component.getMtbf() == null)
                || component.getRecommendedDailyOperatingTime() == null
                || component.getOriginalAcquisition() == null) {
            uptime.setVisibility(View.GONE);
        } else {
            int totalUptimeInHours = 0;
            if (component.getMtbf() != null) {
                totalUptimeInHours = component.getMtbf();
            }
            // When both are set, days until replace wins because it runs after the mtbf assignment
            // and overwrites it, converted to hours (365 days gives 8760).
            if (component.getDaysUntilReplace() != null) {
                totalUptimeInHours = component.getDaysUntilReplace() * 24;
            }

            // Returning here also keeps a zero divisor away from the percentage below.
            if (totalUptimeInHours == 0) {
                uptime.setVisibility(View.GONE);
                return;
            }

            // Math.abs makes the day count non-negative whichever order the helper subtracts the
            // dates in.
            int operatingTime = Math.abs(DateHelper.getDayDifference(component.getOriginalAcquisition()));

            // All of this is integer arithmetic: 8 hours a day over 100 days against 8760 hours
            // gives 8*100*100/8760 = 9, so 91% is shown. Once the used hours exceed the total, the
            // figure drops below zero.
            int uptime_percentage = 100 - ((component.getRecommendedDailyOperatingTime() * operatingTime * 100) / totalUptimeInHours);
            uptime.setVisibility(View.VISIBLE);
            uptime.setText(String.format(getContext().getString(R.string.component_remaining_life), uptime_percentage + "%"));
        }
    }

    public Component getComponent() {
        return component;
    }
}
