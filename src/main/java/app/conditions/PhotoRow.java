/*
 * Card for one slot in a photo grid, with two modes chosen by constructor. The first shows a
 * drawable resource given by index and reports taps to an edit listener. The second loads a stored
 * photo from its storage location and reports taps to a select listener, which can read the row's
 * position. Fields the chosen constructor leaves unset keep their defaults, null or 0.
 */
package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.fragment.PhotoGridFragment;
import com.solvora.allelix.util.ImageUtils;
import it.gmariotti.cardslib.library.internal.Card;

public class PhotoRow extends Card {

    private int index;

    private Photo photo;

    private int position;

    private PhotoGridFragment.PhotoType selectCallback;

    private PhotoEditListener editListener;

    private PhotoSelectListener selectListener;

    /**
     * Edit mode: index is used as a drawable resource id, photo stays null and position stays 0.
     */
    public PhotoRow(Context context, int index, PhotoGridFragment.PhotoType selectCallback, PhotoEditListener editListener) {
        super(context, R.layout.photo_card_item);
        this.index = index;
        this.selectCallback = selectCallback;
        this.editListener = editListener;

        setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // The card passed in is this row, so the cast holds.
                PhotoRow.this.editListener.onEdit((PhotoRow) card);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View convertView) {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.photo);
        // Only the first constructor sets editListener and only the second sets photo, so a row
        // takes at most one of these branches.
        if(editListener != null) {
            imageView.setImageDrawable(getContext().getResources().getDrawable(index));
        }
        if(photo != null) {
            ImageUtils.loadImage(photo.getStorageLocation(), imageView);
        }
    }

    public PhotoGridFragment.PhotoType getSelectCallback() {
        return selectCallback;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Select mode: position is whatever index the caller gives, returned by getPosition.
     * selectCallback stays null here.
     */
    public PhotoRow(Context context, Photo photo, int position, PhotoSelectListener listener) {
        super(context, R.layout.photo_card_item);
        this.photo = photo;
        this.position = position;
        this.selectListener = listener;

        setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // The select listener is called without a null check on every tap.
                selectListener.onSelect((PhotoRow) card);
            }
        });
    }

    public interface PhotoEditListener {
        void onEdit(PhotoRow photoRow);
    }

    public interface PhotoSelectListener {
        void onSelect(PhotoRow photoRow);
    }
}
