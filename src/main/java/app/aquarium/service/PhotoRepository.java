/*
 * Stores and removes photo records that belong to an aquarium, component, coral, diary entry,
 * inhabitant, invertebrate or plant, and picks a default photo from a list. Each add method
 * inserts one row per storage path, links it through the owner's specific id field, flags the row
 * at indexDefaultPhoto as default and resets the owner's cached photo list. The owner must already
 * have an id, which is why the creature repositories insert the owner before calling here. Write
 * methods end with notifyDatabaseChanged; the two list helpers only read the list they are given.
 */
package app.aquarium.service;

import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.Plant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PhotoRepository extends BaseDaoUtils {

    /**
     * Adds one photo row per path to the aquarium. When photos is null or empty nothing is
     * inserted and the cached list is kept, but notifyDatabaseChanged still runs.
     */
    public static void addAquariumPhotos(Aquarium aquarium, ArrayList<String> photos, int indexDefaultPhoto) {
        de.greenrobot.dao.AbstractDao<Photo, Long> photoDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPhotoDao();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(i));
                photo.setAquariumPhotoId(aquarium.getId());
                // Each row gets its own timestamp, taken when that row is built.
                photo.setCreated(new Date());
                // At most one row is default: with 3 photos and index 1 only the second is
                // flagged, while an index of -1 or 3 flags none.
                photo.setDefaultPhoto(i == indexDefaultPhoto);
                photoDao.insert(photo);
            }
            aquarium.resetAquariumPhotos();
        }
        notifyDatabaseChanged();
    }

    /**
     * Same steps as for aquariums, linked through the component photo id.
     */
    public static void addComponentPhotos(Component component, ArrayList<String> photos, int indexDefaultPhoto) {
        de.greenrobot.dao.AbstractDao<Photo, Long> photoDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPhotoDao();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(i));
                photo.setComponentPhotoId(component.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(i == indexDefaultPhoto);
                photoDao.insert(photo);
            }
            // Drops the component's cached photo list so the next read includes the new rows.
            component.resetComponentPhotos();
        }
        notifyDatabaseChanged();
    }

    /**
     * Links each new row to the coral by its id; the coral must already be stored.
     */
    public static void addCoralPhotos(Coral coral, ArrayList<String> photos, int indexDefaultPhoto) {
        de.greenrobot.dao.AbstractDao<Photo, Long> photoDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPhotoDao();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(i));
                photo.setCoralPhotoId(coral.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(i == indexDefaultPhoto);
                photoDao.insert(photo);
            }
            coral.resetCoralPhotos();
        }
        notifyDatabaseChanged();
    }

    /**
     * Diary photos use the same default-index rule; an out-of-range index leaves every row
     * non-default.
     */
    public static void addDiaryPhotos(Diary diary, ArrayList<String> photos, int indexDefaultPhoto) {
        de.greenrobot.dao.AbstractDao<Photo, Long> photoDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPhotoDao();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(i));
                photo.setDiaryPhotoId(diary.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(i == indexDefaultPhoto);
                photoDao.insert(photo);
            }
            diary.resetDiaryPhotos();
        }
        notifyDatabaseChanged();
    }

    /**
     * Called by InhabitantRepository right after the inhabitant insert, when the id is known.
     */
    public static void addInhabitantPhotos(Inhabitant inhabitant, ArrayList<String> photos, int indexDefaultPhoto) {
        de.greenrobot.dao.AbstractDao<Photo, Long> photoDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPhotoDao();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(i));
                photo.setInhabitantPhotoId(inhabitant.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(i == indexDefaultPhoto);
                photoDao.insert(photo);
            }
            inhabitant.resetInhabitantPhotos();
        }
        notifyDatabaseChanged();
    }

    /**
     * Called by InvertebrateRepository after the invertebrate insert, so getId returns the new id.
     */
    public static void addInvertebratePhotos(Invertebrate invertebrate, ArrayList<String> photos, int indexDefaultPhoto) {
        de.greenrobot.dao.AbstractDao<Photo, Long> photoDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPhotoDao();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(i));
                photo.setInvertebratePhotoId(invertebrate.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(i == indexDefaultPhoto);
                photoDao.insert(photo);
            }
            invertebrate.resetInvertebratePhotos();
        }
        notifyDatabaseChanged();
    }

    /**
     * Called by PlantRepository after the plant insert; the plant's cached photo list is reset
     * afterwards.
     */
    public static void addPlantPhotos(Plant plant, ArrayList<String> photos, int indexDefaultPhoto) {
        de.greenrobot.dao.AbstractDao<Photo, Long> photoDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPhotoDao();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = new Photo();
                photo.setStorageLocation(photos.get(i));
                photo.setPlantPhotoId(plant.getId());
                photo.setCreated(new Date());
                photo.setDefaultPhoto(i == indexDefaultPhoto);
                photoDao.insert(photo);
            }
            plant.resetPlantPhotos();
        }
        notifyDatabaseChanged();
    }

    /**
     * Deletes the given rows one at a time; photos must not be null, and an empty list only
     * triggers notifyDatabaseChanged. Only database rows are removed here, and no storage path is
     * touched by this code.
     */
    public static void deletePhotos(List<Photo> photos) {
        de.greenrobot.dao.AbstractDao<Photo, Long> photoDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPhotoDao();
        for (Photo photo : photos) {
            photoDao.delete(photo);
        }
        notifyDatabaseChanged();
    }

    /**
     * Returns the first photo flagged as default; if none is flagged, the first photo is returned,
     * and an empty list gives null. With flags false, true, true the second photo is returned.
     */
    public static Photo findDefaultPhoto(List<Photo> photos) {
        for (Photo photo : photos) {
            if (photo.getDefaultPhoto()) {
                return photo;
            }
        }
        if (photos.size() > 0) {
            return photos.get(0);
        }
        return null;
    }

    /**
     * Copies the storage paths in list order; an empty list gives an empty result.
     */
    public static ArrayList<String> getStoragePaths(List<Photo> photos) {
        ArrayList<String> paths = new ArrayList<String>();
        for (Photo photo : photos) {
            paths.add(photo.getStorageLocation());
        }
        return paths;
    }
}
