package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.LatestNews;
import com.solvora.allelix.dao.LatestNewsDao;

import java.util.Date;
import java.util.Locale;

import de.greenrobot.dao.query.QueryBuilder;

public abstract class LatestNewsRepository extends EntityWriter {

    /**
     * Language code used when the device language has no current news.
     */
    private static final Object defaultLanguage = "en";

    // Falls back to the default language when no current news exists for the device language.
    public static LatestNews findCurrentNews() {
        de.greenrobot.dao.AbstractDao<LatestNews, Long> latestNewsDao = AlleLixApplication.services.getAppContext().getDaoSession().getLatestNewsDao();
        // Captured once so both queries test the same instant.
        Date now = new Date();
        // For example, on a German device this is "de". If no German news is valid now, the
        // English one is returned.
        String langulageCode = Locale.getDefault().getLanguage();
        QueryBuilder<LatestNews> query = latestNewsDao.queryBuilder();
        query.q(
                LatestNewsDao.Properties.Language.b(langulageCode),
                query.a(
                        LatestNewsDao.Properties.ValidFrom.f(now),
                        LatestNewsDao.Properties.ValidUntil.c(now)));
        if (query.p() != null) {
            return query.p();
        }
        // On an "en" device this repeats the first query, so it finds nothing again when the first
        // found nothing.
        query = latestNewsDao.queryBuilder();
        query.q(
                LatestNewsDao.Properties.Language.b(defaultLanguage),
                query.a(
                        LatestNewsDao.Properties.ValidFrom.f(now),
                        LatestNewsDao.Properties.ValidUntil.c(now)));
        return query.p();
    }

}
