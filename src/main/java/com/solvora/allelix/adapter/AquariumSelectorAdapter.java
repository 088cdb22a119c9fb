/*
 * Supplies rows for an aquarium selector from a list of Aquarium objects. getView builds the
 * closed row, which shows the name, or the name and manufacturer joined through a string resource
 * when a manufacturer is set. getDropDownView builds each open list row with the name and, when
 * the aquarium has photos, its first photo loaded through BitmapUtils. Both methods read from
 * mObjects, the same list handed to the ArrayAdapter superclass, so positions line up with the
 * inherited getCount.
 */
package com.solvora.allelix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.util.BitmapUtils;

import java.util.List;

public class AquariumSelectorAdapter extends ArrayAdapter<Aquarium> {
    private Context mContext;
    private List<Aquarium> mObjects;
    private LayoutInflater mInflater;

    public AquariumSelectorAdapter(Context context, List<Aquarium> objects) {
        // The layout id passed up is -1 because both view methods inflate their own layouts
        // instead of relying on the superclass.
        super(context, -1, objects);
        mContext = context;
        mObjects = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        view = mInflater.inflate(R.layout.widget_aquarium_selector_view, parent, false);
        Aquarium aquarium = mObjects.get(position);

        // TextUtils.isEmpty treats both null and an empty string as no manufacturer, so those
        // aquariums show the bare name.
        if(!TextUtils.isEmpty(aquarium.getManufacturer())) {
            TextView aquariumName = view.findViewById(R.id.aquarium_name);
            aquariumName.setText(String.format(mContext.getString(R.string.selector_aquarium_name),
                    mObjects.get(position).getName(),
                    mObjects.get(position).getManufacturer()));
        } else {
            TextView aquariumName = view.findViewById(R.id.aquarium_name);
            aquariumName.setText(aquarium.getName());
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;

        view = mInflater.inflate(R.layout.widget_aquarium_selector_dropdown_item, parent, false);
        Aquarium aquarium = mObjects.get(position);
        ((TextView)view.findViewById(R.id.aquarium_name)).setText(aquarium.getName());

        List<Photo> photos = aquarium.getAquariumPhotos();
        // With no photos the image view keeps whatever its layout defines.
        if(photos.size() > 0) {
            ImageView photo = view.findViewById(R.id.aquarium_photo);
            BitmapUtils.loadBitmap(photos.get(0).getStorageLocation(), photo);
        }

        return view;
    }
}
