/*
 * Renders one coral as a list card showing its photo, name, family, quantity and species, and
 * passes a tap to a selection listener along with that coral. Optional text rows are hidden when
 * empty and explicitly made visible otherwise.
 */
package app.conditions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.util.ImageUtils;

import it.gmariotti.cardslib.library.internal.Card;
import app.aquarium.service.PhotoRepository;

public class CoralCard extends Card {

    private Coral coral;
    private CoralSelectListener listener;

    public interface CoralSelectListener {
        public void onSelect(Coral coral);
    }

    /**
     * The listener must be non-null, because the click handler calls it without checking.
     */
    public CoralCard(Context context, Coral coral, CoralSelectListener listener) {
        super(context, R.layout.coral_card_item);
        this.coral = coral;
        this.listener = listener;
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                listener.onSelect(coral);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ImageView photoImage = (ImageView) view.findViewById(R.id.photoImage);
        TextView title = (TextView) view.findViewById(R.id.coralTitle);
        TextView family = (TextView) view.findViewById(R.id.coralFamily);
        TextView quantity = (TextView) view.findViewById(R.id.coralQuantity);
        TextView species = (TextView) view.findViewById(R.id.coralSpecies);

        // With no default photo among the coral's photos, the bundled placeholder is shown;
        // otherwise the stored file is loaded through ImageUtils, which looks the photo up a
        // second time.
        if (PhotoRepository.findDefaultPhoto(coral.getCoralPhotos()) == null) {
            photoImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coral_list_item_default_photo));
        } else {
            ImageUtils.loadImage(PhotoRepository.findDefaultPhoto(coral.getCoralPhotos()).getStorageLocation(), photoImage);
        }
        // TextUtils.isEmpty is true for both null and an empty string, so either case shows the
        // 'name not set' text instead of a blank title.
        if (TextUtils.isEmpty(coral.getName())){
            title.setText(R.string.coral_name_not_set);
        } else {
            title.setText(coral.getName());
        }
        if (TextUtils.isEmpty(coral.getFamily())){
            family.setVisibility(View.GONE);
        } else {
            family.setText(coral.getFamily());
            family.setVisibility(View.VISIBLE);
        }
        // A quantity of exactly 1 is hidden. Any other count, 0 included, is shown through the
        // inhabitant_quantity format; for example, 3 is passed as its argument.
        if (coral.getQuantity() == 1){
            quantity.setVisibility(View.GONE);
        } else {
            String quantityStr = String.format(getContext().getString(R.string.inhabitant_quantity), coral.getQuantity());
            quantity.setText(quantityStr);
            // Visibility is set back explicitly because the other branch sets GONE on the same
            // view. The family view is reset the same way.
            quantity.setVisibility(View.VISIBLE);
        }
        // Species follows the same hide-or-show pattern as family.
        if (TextUtils.isEmpty(coral.getSpecies())){
            species.setVisibility(View.GONE);
        } else {
            species.setText(coral.getSpecies());
            species.setVisibility(View.VISIBLE);
        }

    }

    public Coral getCoral() {
        return coral;
    }
}
