/*
 * Builds list rows for recently added items, each showing a name and either the item's photo or a
 * placeholder drawable picked by the item's type. The adapter starts empty and holds items in the
 * ArrayAdapter's own list, so callers fill it through the inherited add methods. Rows are
 * recycled: the first bind of a view inflates the given layout and caches its image and title
 * views in a ViewHolder stored as the view's tag, and later binds reuse that holder.
 */
package com.solvora.allelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.fragment.LastAddedItemFragment;
import com.solvora.allelix.util.BitmapUtils;

public class LastAddedItemsListAdapter extends ArrayAdapter<LastAddedItemFragment.LastAddedItemsListAdapterData> {
    private Context mContext;
    private int mLayoutResourceId;
    private LayoutInflater mInflater;

    public LastAddedItemsListAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        mContext = context;
        mLayoutResourceId = layoutResourceId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        LastAddedItemFragment.LastAddedItemsListAdapterData item = getItem(position);

        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // child lookups are done once here.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.title = convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(item.name);

        Photo photo = item.photo;
        // The image is set in both branches because a recycled row would otherwise keep the
        // previous item's picture.
        if(photo != null) {
            BitmapUtils.loadBitmap(photo.getStorageLocation(), holder.image);
        } else {
            // Example: an item of type CORAL with no photo gets last_added_item_coral.
            int drawableResource = 0;
            switch (item.type) {
                case AQUARIUM:
                    drawableResource = R.drawable.last_added_item_aquarium;
                    break;
                case COMPONENT:
                    drawableResource = R.drawable.last_added_item_component;
                    break;
                case CORAL:
                    drawableResource = R.drawable.last_added_item_coral;
                    break;
                case PLANT:
                    drawableResource = R.drawable.last_added_item_plant;
                    break;
                case INHABITANT:
                    drawableResource = R.drawable.last_added_item_inhabitant;
                    break;
                case INVERTEBRATE:
                    drawableResource = R.drawable.last_added_item_invertebrate;
                    break;
            }
            holder.image.setImageDrawable(mContext.getResources().getDrawable(drawableResource));
        }

        return convertView;
    }

    /**
     * Lists the same six kinds that the placeholder switch handles.
     */
    public static enum Type {
        AQUARIUM, COMPONENT, CORAL, PLANT, INHABITANT, INVERTEBRATE
    }

    class ViewHolder {
        public ImageView image;
        public TextView title;
    }
}
