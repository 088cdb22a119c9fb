/*
 * Shows the current aquarium's photos in a card grid, either as a menu of album categories or as
 * the photos of one category. The album type given to newInstance is kept in the fragment
 * arguments, and onResume reads it each time the fragment resumes to choose a branch. Without a
 * type, category cards are shown and a click is passed to the hosting activity. With a type,
 * photos are gathered from every owner of that kind, and each card opens the fullscreen viewer
 * with its index and the album type. onCreateView must run first, since both display paths use the
 * grid it stores.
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
import com.solvora.allelix.card.PhotoListEntryCard;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.util.dao.type.WaterType;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;
import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;
import java.util.List;

public class PhotoListFragment extends BaseFragment implements
		PhotoListEntryCard.OnAlbumCardClickListener {
	/**
	 * Argument key for the album type; a missing value means album-selection mode.
	 */
	private static final String PHOTO_TYPE = "photo_type";

	/**
	 * Assigned in onCreateView and reused by both showPhotos and showAlbumSelection.
	 */
	private CardGridView mPhotoGrid;

	/**
	 * The enum is stored as a Serializable argument, so the framework restores it when it
	 * recreates the fragment; passing null gives album-selection mode.
	 */
	public static Fragment newInstance(PhotoAlbumType photoType) {
		Fragment photoListFragment = new PhotoListFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(PhotoListFragment.PHOTO_TYPE, photoType);
		photoListFragment.setArguments(arguments);
		return photoListFragment;
	}

	/**
	 * Returns null when there are no arguments or no stored type, and onResume treats either case
	 * as album selection.
	 */
	private PhotoAlbumType getDisplayAlbumType() {
		if (getArguments() != null) {
			return (PhotoAlbumType) getArguments().getSerializable(
					PhotoListFragment.PHOTO_TYPE);
		} else {
			return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_photo_list,
				container, false);
		mPhotoGrid = (CardGridView) rootView.findViewById(R.id.photo_grid);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The grid is rebuilt on every resume, so its contents follow the current aquarium each
		// time.
		if (getDisplayAlbumType() == null) {
			getActivity().setTitle(R.string.photos_album_list_title);
			showAlbumSelection();
		} else {
			// Collects photos across owners; the aquarium case skips it and passes the aquarium's
			// own list instead.
			List<Photo> photos = new ArrayList<Photo>();
			Aquarium aquarium = AlleLixApplication.Companion.getInstance()
					.getCurrentAquarium();
			switch (getDisplayAlbumType()) {
			case AQUARIUM:
				getActivity().setTitle(
						R.string.photos_album_list_aquarium_title);
				showPhotos(aquarium.getAquariumPhotos(),
						PhotoAlbumType.AQUARIUM);
				break;
			case INHABITANT:
				getActivity().setTitle(
						R.string.photos_album_list_inhabitant_title);
				// Photos are concatenated by owner and then by each owner's photo order. For
				// example, two inhabitants with 2 and 3 photos give indices 0–1 and 2–4, and those
				// indices are what the viewer receives.
				for (Inhabitant inhabitant : aquarium.getInhabitants()) {
					photos.addAll(inhabitant.getInhabitantPhotos());
				}
				showPhotos(photos, PhotoAlbumType.INHABITANT);
				break;
			case INVERTEBRATE:
				getActivity().setTitle(
						R.string.photos_album_list_invertebrate_title);
				for (Invertebrate invertebrate : aquarium.getInvertebrates()) {
					photos.addAll(invertebrate.getInvertebratePhotos());
				}
				showPhotos(photos, PhotoAlbumType.INVERTEBRATE);
				break;
			case PLANT:
				getActivity().setTitle(R.string.photos_album_list_plant_title);
				for (Plant plant : aquarium.getPlants()) {
					photos.addAll(plant.getPlantPhotos());
				}
				showPhotos(photos, PhotoAlbumType.PLANT);
				break;
			case COMPONENT:
				getActivity().setTitle(
						R.string.photos_album_list_component_title);
				for (Component component : aquarium.getComponents()) {
					photos.addAll(component.getComponentPhotos());
				}
				showPhotos(photos, PhotoAlbumType.COMPONENT);
				break;
			case DIARY:
				getActivity().setTitle(R.string.photos_album_list_diary_title);
				for (Diary diary : aquarium.getDiaries()) {
					photos.addAll(diary.getDiaryPhotos());
				}
				showPhotos(photos, PhotoAlbumType.DIARY);
				break;
			case CORAL:
				getActivity().setTitle(R.string.photos_album_list_coral_title);
				for (Coral coral : aquarium.getCorals()) {
					photos.addAll(coral.getCoralPhotos());
				}
				showPhotos(photos, PhotoAlbumType.CORAL);
				break;
			}
		}
	}

	private void showPhotos(List<Photo> photos,
			final PhotoAlbumType photoAlbumType) {
		// For an empty album the grid is hidden and a placeholder is shown; both views are looked
		// up through the activity, so the fragment view must already be attached.
		if (photos.size() == 0) {
			getActivity().findViewById(R.id.no_photos).setVisibility(
					View.VISIBLE);
			getActivity().findViewById(R.id.photo_grid).setVisibility(
					View.GONE);
		} else {
			List<Card> cardList = new ArrayList<Card>();
			// The loop index becomes the card position, so it must match the photo's place in the
			// list the viewer builds for the same album type.
			for (int i = 0; i < photos.size(); i++) {
				Photo photo = photos.get(i);
				PhotoListEntryCard photoCard = new PhotoListEntryCard(
						getActivity(), photo, i,
						new PhotoListEntryCard.OnPhotoCardClickListener() {
							@Override
							public void onPhotoCardClick(
									PhotoListEntryCard card) {
								Intent intent = new Intent(getActivity(),
										PhotoFullscreenActivity.class);
								// Literal extra keys; the viewer must read the same names, and
								// "photo_type" has the same text as the PHOTO_TYPE argument key.
								intent.putExtra(
										"photo_position",
										card.getPosition());
								intent.putExtra(
										"photo_type",
										photoAlbumType);
								startActivity(intent);
							}
						});
				cardList.add(photoCard);
			}
			CardGridArrayAdapter cardAdapter = new CardGridArrayAdapter(
					getActivity(), cardList);
			// Restoring visibility here matters because an earlier empty album may have hidden the
			// grid.
			mPhotoGrid.setAdapter(cardAdapter);
			getActivity().findViewById(R.id.no_photos).setVisibility(
					View.GONE);
			mPhotoGrid.setVisibility(View.VISIBLE);
		}
	}

	private void showAlbumSelection() {
		// Cards appear in the order they are added; coral is inserted before diary so diary stays
		// last.
		List<Card> cardList = new ArrayList<Card>();
		PhotoListEntryCard photoCard1 = new PhotoListEntryCard(getActivity(),
				R.drawable.aquarium_list_item_default_photo,
				PhotoAlbumType.AQUARIUM, this);
		cardList.add(photoCard1);
		PhotoListEntryCard photoCard2 = new PhotoListEntryCard(getActivity(),
				R.drawable.inhabitant_list_item_default_photo,
				PhotoAlbumType.INHABITANT, this);
		cardList.add(photoCard2);
		PhotoListEntryCard photoCard3 = new PhotoListEntryCard(getActivity(),
				R.drawable.invertebrate_list_item_default_photo,
				PhotoAlbumType.INVERTEBRATE, this);
		cardList.add(photoCard3);
		PhotoListEntryCard photoCard4 = new PhotoListEntryCard(getActivity(),
				R.drawable.plant_list_item_default_photo, PhotoAlbumType.PLANT,
				this);
		cardList.add(photoCard4);
		PhotoListEntryCard photoCard5 = new PhotoListEntryCard(getActivity(),
				R.drawable.component_list_item_default_photo,
				PhotoAlbumType.COMPONENT, this);
		cardList.add(photoCard5);
		// Corals are only offered for salt water aquariums
		if (getAquarium().getWaterType() == WaterType.SALT_WATER.ordinal()) {
			PhotoListEntryCard photoCard7 = new PhotoListEntryCard(
					getActivity(), R.drawable.coral_list_item_default_photo,
					PhotoAlbumType.CORAL, this);
			cardList.add(photoCard7);
		}
		PhotoListEntryCard photoCard6 = new PhotoListEntryCard(getActivity(),
				R.drawable.diary_list_item_default_photo, PhotoAlbumType.DIARY,
				this);
		cardList.add(photoCard6);
		CardGridArrayAdapter cardAdapter = new CardGridArrayAdapter(
				getActivity(), cardList);
		mPhotoGrid.setAdapter(cardAdapter);
	}

	/**
	 * The cast throws ClassCastException if the hosting activity does not implement
	 * AlbumSelectedListener.
	 */
	@Override
	public void onAlbumClick(PhotoListEntryCard card) {
		((AlbumSelectedListener) getActivity()).onAlbumSelected(card
				.getAlbumType());
	}

	/**
	 * The hosting activity implements this to react when an album category is chosen.
	 */
	public interface AlbumSelectedListener {
		public void onAlbumSelected(PhotoAlbumType photoAlbumType);
	}

	/**
	 * Passed as a Serializable argument and extra; the order in which albums are shown comes from
	 * showAlbumSelection, not from this declaration.
	 */
	public enum PhotoAlbumType {
		AQUARIUM, INHABITANT, INVERTEBRATE, PLANT, COMPONENT, DIARY, CORAL;
	}

}
