/*
 * Compound view that shows a spinner of aquariums above a preview image of the first photo of the
 * chosen one. setAdapter must run before setCurrent, because setCurrent asks the adapter for the
 * aquarium's position. setCurrent selects an aquarium in code and raises ignoreSelection. The
 * wrapper installed by setOnItemSelectedListener then swallows the spinner's resulting callback,
 * so only user selections reach the caller's listener.
 */
package com.solvora.allelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.solvora.allelix.R;
import com.solvora.allelix.adapter.AquariumSelectorAdapter;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.util.ImageUtils;

import java.util.List;

public class AquariumSelector extends FrameLayout {

    private Context context;
    private ImageView previewImage;
    private Spinner spinner;
    private AquariumSelectorAdapter adapter;
    /**
     * True only between a programmatic setCurrent and the next onItemSelected callback, which it
     * suppresses and then resets.
     */
    private boolean ignoreSelection = false;

    public AquariumSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent and then added as a child, so the layout's root FrameLayout is
        // nested inside this one.
        FrameLayout view = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.aquarium_selector, null);
        previewImage = (ImageView) view.findViewById(R.id.aquarium_background_preview);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        addView(view);
    }

    private void setPreviewPhoto(Aquarium aquarium) {
        List<Photo> photos = aquarium.getAquariumPhotos();
        // With no photos the preview keeps whatever image it showed before. Only the first photo
        // in the list is ever loaded.
        if (photos.size() > 0) {
            ImageUtils.loadImage(photos.get(0).getStorageLocation(), previewImage);
        }
    }

    public void setAdapter(AquariumSelectorAdapter adapter) {
        this.adapter = adapter;
        spinner.setAdapter(adapter);
    }

    public void setCurrent(Aquarium aquarium) {
        // getPosition looks the aquarium up in the adapter, so setAdapter must have been called
        // first or this throws on a null adapter.
        int position = adapter.getPosition(aquarium);
        // Raised before setSelection so that the onItemSelected call this selection triggers is
        // not passed on as a user choice.
        ignoreSelection = true;
        spinner.setSelection(position);
        setPreviewPhoto(aquarium);
    }

    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // skip the selection triggered by setCurrent
                if (ignoreSelection) {
                    ignoreSelection = false;
                } else {
                    listener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

}
