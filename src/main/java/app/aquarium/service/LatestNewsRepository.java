/*
 * Chooses the news item to show now, matching the device language first and a fixed default
 * language second.
 */
package app.aquarium.service;

import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.LatestNews;
import com.solvora.allelix.dao.LatestNewsDao;

import java.util.Date;
import java.util.Locale;

import de.greenrobot.dao.query.QueryBuilder;

public abstract class LatestNewsRepository extends BaseDaoUtils {

    /**
     * Language code used by the second query when the device language has no current item.
     */
    private static final Object defaultLanguage = "en";

    // Falls back to the default language when no current news exists for the device language.
    public static LatestNews findCurrentNews() {
        de.greenrobot.dao.AbstractDao<LatestNews, Long> latestNewsDao = AlleLixApplication.Companion.getInstance().getDaoSession().getLatestNewsDao();
        Date now = new Date();
        // The default locale's language code, for example "de" on a German device; it is compared
        // as is with the stored language.
        String langulageCode = Locale.getDefault().getLanguage();
        QueryBuilder<LatestNews> query = latestNewsDao.queryBuilder();
        // An item is current when ValidFrom ≤ now ≤ ValidUntil, both bounds inclusive; unique()
        // throws if two items match.
        query.where(
                LatestNewsDao.Properties.Language.eq(langulageCode),
                query.and(
                        LatestNewsDao.Properties.ValidFrom.le(now),
                        LatestNewsDao.Properties.ValidUntil.ge(now)));
        // When a match exists the same query runs again to return it. A device set to "en" makes
        // the fallback query look at the same language.
        if (query.unique() != null) {
            return query.unique();
        }
        query = latestNewsDao.queryBuilder();
        query.where(
                LatestNewsDao.Properties.Language.eq(defaultLanguage),
                query.and(
                        LatestNewsDao.Properties.ValidFrom.le(now),
                        LatestNewsDao.Properties.ValidUntil.ge(now)));
        return query.unique();
    }

}
