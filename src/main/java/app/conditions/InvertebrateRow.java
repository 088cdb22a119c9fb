/*
 * Builds the list card for one invertebrate, in the same pattern as the inhabitant card. The image
 * is the repository's default photo or an invertebrate icon, and it is greyed when the record has
 * a deceased value. Gender and nickname show only for a quantity of 1, a count shows otherwise,
 * and empty family or species lines are hidden. Taps pass the invertebrate to the listener.
 */
package app.conditions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.util.ImageUtils;
import com.solvora.allelix.util.dao.type.Gender;
import app.aquarium.service.PhotoRepository;
import it.gmariotti.cardslib.library.internal.Card;

public class InvertebrateRow extends Card {

    private Invertebrate invertebrate;
    private InvertebrateSelectListener listener;

    public InvertebrateRow(Context context, Invertebrate invertebrate, InvertebrateSelectListener listener) {
        super(context, R.layout.invertebrate_card_item);
        this.invertebrate = invertebrate;
        this.listener = listener;
        this.setupClick();
    }

    /**
     * The listener is called without a null check, so a card built with no listener must never be
     * tapped.
     */
    private void setupClick() {
        this.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                listener.onSelected(invertebrate);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup group, View row) {
        ImageView photoView = (ImageView) row.findViewById(R.id.photo);
        TextView invertebrateNameView = (TextView) row.findViewById(R.id.name);
        TextView familyView = (TextView) row.findViewById(R.id.family);
        TextView nicknameView = (TextView) row.findViewById(R.id.nickName);
        TextView quantityView = (TextView) row.findViewById(R.id.quantity);
        ImageView genderView = (ImageView) row.findViewById(R.id.gender);
        TextView speciesView = (TextView) row.findViewById(R.id.species);

        // Unlike the inhabitant card, the grey-out below runs for both the stored photo and the
        // fallback icon.
        if (PhotoRepository.findDefaultPhoto(invertebrate.getInvertebratePhotos()) == null) {
            photoView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_invertebrate_card));
        } else {
            ImageUtils.loadImage(PhotoRepository.findDefaultPhoto(invertebrate.getInvertebratePhotos()).getStorageLocation(), photoView);
        }
        // A null deceased value marks a living record. Clearing the filter removes greying that
        // the view may still carry from earlier content.
        if (invertebrate.getDeceased() == null) {
            photoView.setColorFilter(null);
        } else {
            ImageUtils.desaturate(photoView);
        }
        invertebrateNameView.setText(this.invertebrate.getName());
        if (TextUtils.isEmpty(this.invertebrate.getFamily())) {
            familyView.setVisibility(View.GONE);
        } else {
            familyView.setText(this.invertebrate.getFamily());
            familyView.setVisibility(View.VISIBLE);
        }
        // A quantity of 1 shows the gender icon and the nickname when present. Quantity 2 hides
        // both and shows the count line instead.
        if (invertebrate.getQuantity() == 1) {
            genderView.setVisibility(View.VISIBLE);
            // Gender is an int matched against Gender enum ordinals.
            if (invertebrate.getGender() == Gender.UNKNOWN.ordinal()) {
                genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.gender_unknown));
            }
            if (invertebrate.getGender() == Gender.FEMALE.ordinal()) {
                genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.gender_female));
            }
            if (invertebrate.getGender() == Gender.MALE.ordinal()) {
                genderView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.gender_male));
            }
            if (TextUtils.isEmpty(invertebrate.getNickname())) {
                nicknameView.setVisibility(View.GONE);
            } else {
                nicknameView.setText(this.invertebrate.getNickname());
                nicknameView.setVisibility(View.VISIBLE);
            }
        } else {
            genderView.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
        }

        // Uses the same inhabitant_quantity format string as the other cards. Quantity 6 prints
        // that template with 6, and quantity 0 is shown as well.
        if (this.invertebrate.getQuantity() == 1) {
            quantityView.setVisibility(View.GONE);
        } else {
            quantityView.setText(String.format(
                    getContext().getString(R.string.inhabitant_quantity),
                    this.invertebrate.getQuantity())
            );
            quantityView.setVisibility(View.VISIBLE);
        }

        // Null or empty species hides the line rather than leaving a blank gap.
        if (TextUtils.isEmpty(this.invertebrate.getSpecies())) {
            speciesView.setVisibility(View.GONE);
        } else {
            speciesView.setText(this.invertebrate.getSpecies());
            speciesView.setVisibility(View.VISIBLE);
        }
    }

    public Invertebrate getInvertebrate() {
        return invertebrate;
    }

    /**
     * Receives the invertebrate of the tapped card.
     */
    public interface InvertebrateSelectListener {

        void onSelected(Invertebrate row);

    }

}
