/*
 * Builds the list card for one plant and fills its views when the card library sets up the inner
 * views. The image is the repository's default plant photo or a plant icon when none exists.
 * Family and species lines hide when empty, and a count line appears unless the quantity is
 * exactly 1. A tap passes the plant to the listener.
 */
package app.conditions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.util.ImageUtils;
import app.aquarium.service.PhotoRepository;
import it.gmariotti.cardslib.library.internal.Card;

public class PlantRow extends Card {

    private Plant plant;
    private PlantSelectListener listener;

    public PlantRow(Context context, Plant plant, PlantSelectListener listener) {
        super(context, R.layout.plant_card_item);
        this.plant = plant;
        this.listener = listener;
        this.setupClick();
    }

    /**
     * The listener is invoked without a null check, so one must be supplied for any card that can
     * be tapped.
     */
    private void setupClick() {
        this.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                listener.onSelected(plant);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup group, View row) {
        ImageView photoView = (ImageView) row.findViewById(R.id.photo);
        TextView plantNameView = (TextView) row.findViewById(R.id.name);
        TextView speciesView = (TextView) row.findViewById(R.id.species);
        TextView familyView = (TextView) row.findViewById(R.id.family);
        TextView quantityView = (TextView) row.findViewById(R.id.quantity);

        // The default photo is looked up twice, once for this test and once for its storage
        // location. Plants have no gender, nickname or deceased handling, so the image is never
        // greyed.
        if (PhotoRepository.findDefaultPhoto(plant.getPlantPhotos()) == null) {
            photoView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_plant_card));
        } else {
            ImageUtils.loadImage(PhotoRepository.findDefaultPhoto(plant.getPlantPhotos()).getStorageLocation(), photoView);
        }
        plantNameView.setText(this.plant.getName());
        // TextUtils.isEmpty hides the family line for both null and the empty string.
        if (TextUtils.isEmpty(this.plant.getFamily())) {
            familyView.setVisibility(View.GONE);
        } else {
            familyView.setText(this.plant.getFamily());
            familyView.setVisibility(View.VISIBLE);
        }

        // Quantity 1 hides the count. Quantity 12 fills the shared inhabitant_quantity format with
        // 12, and 0 is shown too.
        if (plant.getQuantity() == 1) {
            quantityView.setVisibility(View.GONE);
        } else {
            quantityView.setText(String.format(
                    getContext().getString(R.string.inhabitant_quantity),
                    this.plant.getQuantity())
            );
            quantityView.setVisibility(View.VISIBLE);
        }
        // Empty species collapses the view with GONE, so it takes no space.
        if (TextUtils.isEmpty(this.plant.getSpecies())) {
            speciesView.setVisibility(View.GONE);
        } else {
            speciesView.setText(this.plant.getSpecies());
            speciesView.setVisibility(View.VISIBLE);
        }
    }

    public Plant getPlant() {
        return plant;
    }

    /**
     * Receives the plant of the tapped card.
     */
    public interface PlantSelectListener {

        void onSelected(Plant row);

    }

}
