package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.dao.DiaryDao;
import com.solvora.allelix.dao.Photo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Creation, listing and photo replacement for diary entries.
 */
public class DiaryDaoUtils extends BaseDaoUtils {

    /**
     * Creates a new Diary entry.
     *
     * @param aquarium    Aquarium the entry should be created for
     * @param title       Title of the diary entry
     * @param description Description of the event
     * @param eventDay    Date when the event occurred.
     */
    public static Diary create(Aquarium aquarium, String title, String description, Date eventDay) {
        @SuppressWarnings ("unused")
        AlleLixApplication application = AlleLixApplication.Companion
                .getInstance();
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // A null id lets the insert assign one.
        Diary diary = new Diary(null, aquarium.getId(), title, description, eventDay);

        daoSession.insert(diary);

        // Clears the cached diary list so the new entry shows up.
        aquarium.resetDiaries();
        notifyDatabaseChanged();
        return diary;
    }

    /**
     * Get a list sorted by creation of all diary entries of the given aquarium.
     *
     * @param id The id of the aquarium.
     * @return A list of diary entries.
     */
    public static List<Diary> getSorted(long id) {
        // Newest entry first, ordered by the Created column.
        return AlleLixApplication.Companion
                .getInstance().getDaoSession()
                .getDiaryDao().queryBuilder().where(DiaryDao.Properties.AquariumId.eq(id)).orderDesc(DiaryDao.Properties.Created).list();
    }


    /**
     * This method replaces the old photos with the new ones and deletes the old ones.
     *
     * @param component
     * @param photoPaths
     */
    public static void updatePhotos(Diary component, ArrayList<String> photoPaths, int type) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // The old photos are read from the cached list and deleted before the new ones are
        // created. The reset afterwards forces a reload.
        for (Photo photo : component.getDiaryPhotos()) {
            daoSession.delete(photo);
        }
        PhotoDaoUtils.create(component, photoPaths, type);
        component.resetDiaryPhotos();
    }
}
