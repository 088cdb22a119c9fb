/*
 * Shows photos of the current aquarium in a grid, or a chooser of photo types when no type was
 * passed in. newInstance stores the chosen type under "photo_type", and onResume reads it to
 * decide which grid to build. Chooser cards call back onEdit, which hands the type to the
 * activity's PhotoTypeListener. Photo cards open PhotoFullscreenActivity with the card's position
 * and the type. Both grids are rebuilt on every onResume from the aquarium's current data.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.activity.PhotoFullscreenActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.util.dao.type.WaterType;

import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;
import it.gmariotti.cardslib.library.view.CardGridView;
import app.conditions.PhotoRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Show a grid of photos based on the selected photo type
 */
public class PhotoGridFragment extends BaseAquariumFragment implements PhotoRow.PhotoEditListener {
    /**
     * Bound in onCreateView and reused by both showTypeChooser and showPhotos. Those methods
     * therefore need the view to exist first.
     */
    private CardGridView photoGrid;

    /**
     * Null when there are no arguments or no "photo_type" entry. onResume then shows the type
     * chooser instead of photos.
     */
    private PhotoType getPhotoType() {
        if (getArguments() != null) {
            return (PhotoType) getArguments().getSerializable("photo_type");
        }

        return null;
    }

    /**
     * Create a fragment for a specified photo type
     *
     * @param photoType Chosen type
     * @return PhotoGridFragment
     */
    public static Fragment newInstance(PhotoType photoType) {
        // The enum is stored as a Serializable value, and getPhotoType reads it back with the same
        // key.
        Fragment fragment = new PhotoGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_type", photoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one chooser card per type in a fixed order. The coral card is added only when the
     * aquarium's water type equals the SALT_WATER ordinal, so freshwater aquariums get six cards
     * instead of seven. The water type comes from getAquarium(), while onResume reads the
     * application's current aquarium.
     */
    private void showTypeChooser() {
        List cards = new ArrayList<>();
        cards.add(new PhotoRow(getActivity(), R.drawable.ic_aquarium, PhotoType.AQUARIUM, this));
        cards.add(new PhotoRow(getActivity(), R.drawable.ic_fish, PhotoType.INHABITANT, this));
        cards.add(new PhotoRow(getActivity(), R.drawable.ic_crab, PhotoType.INVERTEBRATE, this));
        cards.add(new PhotoRow(getActivity(), R.drawable.ic_plant, PhotoType.PLANT, this));
        cards.add(new PhotoRow(getActivity(), R.drawable.ic_component, PhotoType.COMPONENT, this));
        if (getAquarium().getWaterType() == WaterType.SALT_WATER.ordinal()) {
            cards.add(new PhotoRow(getActivity(), R.drawable.ic_coral, PhotoType.CORAL, this));
        }
        cards.add(new PhotoRow(getActivity(), R.drawable.ic_book, PhotoType.DIARY, this));

        photoGrid.setAdapter(new CardGridArrayAdapter(getActivity(), cards));
    }

    /**
     * An empty list shows the empty view and hides the grid, then returns before any cards are
     * built. Otherwise each photo gets a card that carries its index in this list.
     */
    private void showPhotos(List photos, final PhotoType type) {
        if (photos.size() == 0) {
            getActivity().findViewById(R.id.photo_empty_view).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.photo_grid).setVisibility(View.GONE);
            return;
        }

        List cards = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            final Photo photo = (Photo) photos.get(i);
            cards.add(new PhotoRow(getActivity(), photo, i, new PhotoRow.PhotoSelectListener() {
                @Override
                public void onSelect(PhotoRow card) {
                    Intent intent = new Intent(PhotoGridFragment.this.getActivity(), PhotoFullscreenActivity.class);
                    // The position is the index in the list passed to showPhotos. For merged types
                    // the photos of the first owning item come first, so the first component's
                    // second photo is at 1 when the first component has two photos.
                    intent.putExtra("photo_position", card.getPosition());
                    intent.putExtra("photo_type", type);
                    PhotoGridFragment.this.startActivity(intent);
                }
            }));
        }

        photoGrid.setAdapter(new CardGridArrayAdapter(getActivity(), cards));
        getActivity().findViewById(R.id.photo_empty_view).setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photos, container, false);

        photoGrid = (CardGridView) rootView.findViewById(R.id.photo_grid);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing type argument shows the chooser. Any type shows that type's photos, with a
        // matching title.
        if (getPhotoType() == null) {
            getActivity().setTitle(R.string.select_photo_type_title);
            showTypeChooser();
        } else {
            // This list collects the photos of every owning item for the merged types. The
            // AQUARIUM case passes the aquarium's own list directly and leaves this list unused.
            List photos = new ArrayList<>();
            Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
            switch (getPhotoType()) {
                case AQUARIUM:
                    getActivity().setTitle(R.string.aquariums_title);
                    showPhotos(aquarium.getAquariumPhotos(), PhotoType.AQUARIUM);
                    break;
                case COMPONENT:
                    getActivity().setTitle(R.string.components_title);
                    for (Component component : aquarium.getComponents()) {
                        photos.addAll(component.getComponentPhotos());
                    }
                    showPhotos(photos, PhotoType.COMPONENT);
                    break;
                case CORAL:
                    getActivity().setTitle(R.string.corals_title);
                    for (Coral coral : aquarium.getCorals()) {
                        photos.addAll(coral.getCoralPhotos());
                    }
                    showPhotos(photos, PhotoType.CORAL);
                    break;
                case DIARY:
                    getActivity().setTitle(R.string.diaries_title);
                    for (Diary diary : aquarium.getDiaries()) {
                        photos.addAll(diary.getDiaryPhotos());
                    }
                    showPhotos(photos, PhotoType.DIARY);
                    break;
                case INHABITANT:
                    getActivity().setTitle(R.string.inhabitants_title);
                    for (Inhabitant inhabitant : aquarium.getInhabitants()) {
                        photos.addAll(inhabitant.getInhabitantPhotos());
                    }
                    showPhotos(photos, PhotoType.INHABITANT);
                    break;
                case INVERTEBRATE:
                    getActivity().setTitle(R.string.invertebrates_title);
                    for (Invertebrate invertebrate : aquarium.getInvertebrates()) {
                        photos.addAll(invertebrate.getInvertebratePhotos());
                    }
                    showPhotos(photos, PhotoType.INVERTEBRATE);
                    break;
                case PLANT:
                    getActivity().setTitle(R.string.plants_title);
                    for (Plant plant : aquarium.getPlants()) {
                        photos.addAll(plant.getPlantPhotos());
                    }
                    showPhotos(photos, PhotoType.PLANT);
                    break;
                // All seven enum values have their own case, so no value reaches this branch.
                default:
                    break;
            }
        }
    }

    @Override
    void onActivityResultData(Intent data) {
        // Unused
    }

    /**
     * Chooser cards call this when tapped. The activity must implement PhotoTypeListener, because
     * it is cast without a check.
     */
    @Override
    public void onEdit(PhotoRow photoRow) {
        ((PhotoTypeListener) getActivity()).onPhotoTypeSelected(photoRow.getSelectCallback());
    }

    /**
     * Listener to know when a type is selected
     */
    public interface PhotoTypeListener {
        void onPhotoTypeSelected(PhotoType photoType);
    }

    /**
     * The order of the values here differs from the chooser's display order, which is fixed
     * separately in showTypeChooser.
     */
    public enum PhotoType {
        AQUARIUM,
        INHABITANT,
        INVERTEBRATE,
        PLANT,
        COMPONENT,
        DIARY,
        CORAL
    }
}
