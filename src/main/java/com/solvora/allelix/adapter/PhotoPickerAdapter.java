/*
 * Backs a photo grid whose items are file path strings, each cell loading its image through
 * BitmapUtils and carrying a delete button. The adapter itself is the click listener for every
 * delete button: the cell's position travels in the button's tag and is passed to the
 * OnPhotoActionListener, which must be non-null or the click throws. The path list is the caller's
 * own, kept by reference, and addAll appends to it.
 */
package com.solvora.allelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solvora.allelix.R;
import com.solvora.allelix.util.BitmapUtils;

import java.util.ArrayList;

public class PhotoPickerAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<String> mPhotos;
    private LayoutInflater mInflater;
    private OnPhotoActionListener mActionListener;

    /**
     * Constructor for common adapter
     *
     * @param context      - {@link Context} from {@link android.widget.AdapterView}
     * @param photos       - list of {@link String} items
     */
    public PhotoPickerAdapter(Context context, ArrayList<String> photos, OnPhotoActionListener listener) {
        mPhotos = photos;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActionListener = listener;
    }

    public void addAll(ArrayList<String> photos) {
        mPhotos.addAll(photos);
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public String getItem(int i) {
        return mPhotos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift when earlier photos are removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.widget_photo_picker_grid_item, viewGroup, false);

            holder = new ViewHolder();
            holder.photo = view.findViewById(R.id.photo);
            holder.delete = view.findViewById(R.id.delete);

            holder.delete.setOnClickListener(this);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The position tag is written on every bind, not only at inflation, because a recycled
        // cell may now stand for a different position.
        holder.delete.setTag(i);

        BitmapUtils.loadBitmap(mPhotos.get(i), holder.photo);

        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag holds an Integer boxed from the position in getView, unboxed here by the cast.
        int position = (int) view.getTag();

        if(mActionListener != null) {
            mActionListener.onDelete(position);
        } else {
            throw new RuntimeException("OnPhotoActionListener couln't be null");
        }
    }

    public interface OnPhotoActionListener {
        public void onDelete(int position);
    }

    /**
     * ViewHolder class
     */
    private static class ViewHolder {
        public ImageView photo;
        public ImageButton delete;
    }
}
