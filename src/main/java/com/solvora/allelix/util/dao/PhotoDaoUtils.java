/*
 * Writes, reads and deletes Photo rows for the app's entity types. Each batch create overload sets
 * a different owner column, marks at most one photo as the default by its list position, and
 * clears the owner's cached photo list. Every batch overload and delete ends with
 * notifyDatabaseChanged; the single-photo create does not. Other DaoUtils classes call the batch
 * overloads after inserting their entity, because each photo stores the owner's id.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.PhotoDao;
import com.solvora.allelix.dao.Plant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoDaoUtils extends BaseDaoUtils {

    /**
     * For every overload of this shape, only the photo whose index equals defaultPhotoIndex is
     * flagged. With three paths and index 1, the second photo is the default. An index outside the
     * list, such as -1, leaves all photos unflagged.
     */
    public static void create(Component component, ArrayList<String> photos, int defaultPhotoIndex) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        if (photos != null && photos.size() > 0) {

            for (int index = 0; index < photos.size(); index++) {

                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(index));
                photo.setComponentPhotoId(component.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(index == defaultPhotoIndex);
                photoDao.insert(photo);
            }

            // The cached to-many list is cleared only when photos were inserted.
            // notifyDatabaseChanged below runs even for an empty or null list.
            component.resetComponentPhotos();
        }
        notifyDatabaseChanged();
    }

    /**
     * Same loop as the Component overload, but it fills AquariumPhotoId and resets the aquarium's
     * photo list.
     */
    public static void create(Aquarium aquarium, ArrayList<String> photos, int defaultPhotoIndex) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        if (photos != null && photos.size() > 0) {

            for (int index = 0; index < photos.size(); index++) {

                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(index));
                photo.setAquariumPhotoId(aquarium.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(index == defaultPhotoIndex);
                photoDao.insert(photo);
            }

            aquarium.resetAquariumPhotos();
        }

        notifyDatabaseChanged();
    }

    /**
     * Stores each path against CoralPhotoId and clears the coral's cached photos afterwards.
     */
    public static void create(Coral coral, ArrayList<String> photos, int defaultPhotoIndex) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        if (photos != null && photos.size() > 0) {

            for (int index = 0; index < photos.size(); index++) {

                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(index));
                photo.setCoralPhotoId(coral.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(index == defaultPhotoIndex);
                photoDao.insert(photo);
            }

            coral.resetCoralPhotos();
        }

        notifyDatabaseChanged();
    }

    /**
     * Called by PlantDaoUtils.create after the plant is inserted, so plant.getId() is already set.
     */
    public static void create(Plant plant, ArrayList<String> photos, int defaultPhotoIndex) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        if (photos != null && photos.size() > 0) {

            for (int index = 0; index < photos.size(); index++) {

                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(index));
                photo.setPlantPhotoId(plant.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(index == defaultPhotoIndex);
                photoDao.insert(photo);
            }

            plant.resetPlantPhotos();
        }

        notifyDatabaseChanged();
    }

    /**
     * Links photos through InhabitantPhotoId; a null or empty list inserts nothing.
     */
    public static void create(Inhabitant inhabitant, ArrayList<String> photos, int defaultPhotoIndex) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        if (photos != null && photos.size() > 0) {

            for (int index = 0; index < photos.size(); index++) {

                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(index));
                photo.setInhabitantPhotoId(inhabitant.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(index == defaultPhotoIndex);
                photoDao.insert(photo);
            }

            inhabitant.resetInhabitantPhotos();
        }

        notifyDatabaseChanged();
    }

    /**
     * Inserts one photo and sets whichever owner column matches the runtime type of owner. An
     * owner of any other type, or null, yields a photo with no owner id. The default flag is never
     * set here. No cached list is reset and notifyDatabaseChanged is not called, so the caller
     * must handle both.
     */
    public static Photo create(String storageLocation, Object owner) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        Photo photo = new Photo();
        photo.setStorageLocation(storageLocation);

        if (owner instanceof Inhabitant) {
            photo.setInhabitantPhotoId(((Inhabitant) owner).getId());
        }

        if (owner instanceof Plant) {
            photo.setPlantPhotoId(((Plant) owner).getId());
        }

        if (owner instanceof Invertebrate) {
            photo.setInvertebratePhotoId(((Invertebrate) owner).getId());
        }

        if (owner instanceof Component) {
            photo.setComponentPhotoId(((Component) owner).getId());
        }

        if (owner instanceof Aquarium) {
            photo.setAquariumPhotoId(((Aquarium) owner).getId());
        }

        if (owner instanceof Coral) {
            photo.setCoralPhotoId(((Coral) owner).getId());
        }


        photo.setCreated(new Date());
        photoDao.insert(photo);

        return photo;
    }

    /**
     * Called by InvertebrateDaoUtils.create once the invertebrate has its id; photos are linked
     * through InvertebratePhotoId.
     */
    public static void create(Invertebrate invertebrate, ArrayList<String> photos, int defaultPhotoIndex) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        if (photos != null && photos.size() > 0) {

            for (int index = 0; index < photos.size(); index++) {

                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(index));
                photo.setInvertebratePhotoId(invertebrate.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(index == defaultPhotoIndex);
                photoDao.insert(photo);
            }

            invertebrate.resetInvertebratePhotos();
        }

        notifyDatabaseChanged();
    }

    /**
     * Returns the first photo flagged as default. If none is flagged it falls back to the first
     * photo, and an empty list returns null.
     */
    public static Photo getDefaultPhoto(List<Photo> photos) {

        for (Photo photo : photos) {

            if (photo.getDefaultPhoto() == true) {
                return photo;
            }
        }

        if (photos.size() > 0) {
            return photos.get(0);
        }

        return null;
    }

    /**
     * Loads every photo in the table, whatever its owner.
     */
    public static ArrayList<Photo> getPhotos() {

        return (ArrayList<Photo>) AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao()
                .loadAll();
    }

    /**
     * Maps photos to their storage locations in the same order; an empty list gives an empty
     * result.
     */
    public static ArrayList<String> getPhotos(List<Photo> photos) {

        ArrayList<String> result = new ArrayList<>();

        for (Photo photo : photos) {
            result.add(photo.getStorageLocation());
        }

        return result;
    }

    /**
     * Links photos through DiaryPhotoId and clears the diary's cached photo list.
     */
    public static void create(Diary diary, ArrayList<String> photos, int defaultPhotoIndex) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        if (photos != null && photos.size() > 0) {

            for (int index = 0; index < photos.size(); index++) {

                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(index));
                photo.setDiaryPhotoId(diary.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(index == defaultPhotoIndex);
                photoDao.insert(photo);
            }

            diary.resetDiaryPhotos();
        }

        notifyDatabaseChanged();
    }

    /**
     * Deletes each row separately, then notifies once at the end; an empty list only triggers the
     * notification.
     */
    public static void delete(List<Photo> photos) {

        PhotoDao photoDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPhotoDao();

        for (Photo photo : photos) {
            photoDao.delete(photo);
        }

        notifyDatabaseChanged();
    }

    /**
     * Treats a null list as zero photos.
     */
    private static long getPhotoCount(ArrayList<String> photos) {

        long photoCount = 0;

        if (photos != null) {
            photoCount = photos.size();
        }

        return photoCount;
    }
}
