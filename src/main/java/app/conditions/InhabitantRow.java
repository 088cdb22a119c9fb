/*
 * Builds the list card for one inhabitant and fills its views from that record whenever the card
 * library asks for the inner views. The photo slot shows the default photo picked by the photo
 * repository, or a fish icon when there is none. Gender and nickname appear only for a single
 * animal, and a count appears only otherwise. The family and species lines collapse when empty. A
 * tap hands the inhabitant itself, not the card, to the listener.
 */
package app.conditions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.util.ImageUtils;
import com.solvora.allelix.util.dao.type.Gender;
import app.aquarium.service.PhotoRepository;
import it.gmariotti.cardslib.library.internal.Card;

public class InhabitantRow extends Card {

    private Inhabitant inhabitant;
    private InhabitantSelectListener listener;

    public InhabitantRow(Context context, Inhabitant inhabitant, InhabitantSelectListener listener) {
        super(context, R.layout.inhabitant_card_item);
        this.inhabitant = inhabitant;
        this.listener = listener;
        this.setupClick();
    }

    /**
     * The listener is called on every tap without a null check, so callers must supply one.
     */
    private void setupClick() {
        this.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                listener.onSelected(inhabitant);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup group, View row) {
        ImageView photoView = (ImageView) row.findViewById(R.id.photo);
        TextView inhabitantNameView = (TextView) row.findViewById(R.id.name);
        TextView familyView = (TextView) row.findViewById(R.id.family);
        TextView nicknameView = (TextView) row.findViewById(R.id.nickName);
        TextView quantityView = (TextView) row.findViewById(R.id.quantity);
        ImageView genderView = (ImageView) row.findViewById(R.id.gender);
        TextView speciesView = (TextView) row.findViewById(R.id.species);

        // The default photo is looked up twice, once for this test and once for its storage
        // location. Without one, the fish icon is shown ungreyed even for a deceased inhabitant.
        if (PhotoRepository.findDefaultPhoto(inhabitant.getInhabitantPhotos()) == null) {
            photoView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fish_card));
            photoView.setColorFilter(null);
        } else {
            ImageUtils.loadImage(PhotoRepository.findDefaultPhoto(inhabitant.getInhabitantPhotos()).getStorageLocation(), photoView);
            // A non-null deceased value greys the photo, and setColorFilter(null) removes any
            // filter the view already carries. Only cards that have a photo can be greyed.
            if (inhabitant.getDeceased() == null) {
                photoView.setColorFilter(null);
            } else {
                ImageUtils.desaturate(photoView);
            }
        }
        inhabitantNameView.setText(this.inhabitant.getName());
        // Only a quantity of exactly 1 counts as a single animal. For example, quantity 1 shows
        // the gender icon and any nickname, while quantity 3 hides both and shows the count line
        // further down.
        if (inhabitant.getQuantity() == 1) {
            genderView.setVisibility(View.VISIBLE);
            // Gender is stored as an int and compared with the enum ordinals, so stored values
            // depend on the order of the Gender constants.
            if (inhabitant.getGender() == Gender.UNKNOWN.ordinal()) {
                genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.gender_unknown));
            }
            if (inhabitant.getGender() == Gender.FEMALE.ordinal()) {
                genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.gender_female));
            }
            if (inhabitant.getGender() == Gender.MALE.ordinal()) {
                genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.gender_male));
            }
            // TextUtils.isEmpty treats null and the empty string alike, so both hide the nickname
            // line.
            if (TextUtils.isEmpty(inhabitant.getNickname())) {
                nicknameView.setVisibility(View.GONE);
            } else {
                nicknameView.setText(this.inhabitant.getNickname());
                nicknameView.setVisibility(View.VISIBLE);
            }
        } else {
            genderView.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(this.inhabitant.getFamily())) {
            familyView.setVisibility(View.GONE);
        } else {
            familyView.setText(this.inhabitant.getFamily());
            familyView.setVisibility(View.VISIBLE);
        }

        // Quantity 1 hides the count. Any other value, 0 included, is filled into the
        // inhabitant_quantity format string; quantity 4 prints that template with 4.
        if (inhabitant.getQuantity() == 1) {
            quantityView.setVisibility(View.GONE);
        } else {
            quantityView.setText(String.format(
                    getContext().getString(R.string.inhabitant_quantity),
                    this.inhabitant.getQuantity())
            );
            quantityView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(this.inhabitant.getSpecies())) {
            speciesView.setVisibility(View.GONE);
        } else {
            speciesView.setText(this.inhabitant.getSpecies());
            speciesView.setVisibility(View.VISIBLE);
        }
    }

    public Inhabitant getInhabitant() {
        return inhabitant;
    }

    /**
     * Receives the inhabitant of the tapped card.
     */
    public interface InhabitantSelectListener {

        void onSelected(Inhabitant inhabitant);

    }

}
