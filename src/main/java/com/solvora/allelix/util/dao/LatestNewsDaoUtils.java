/*
 * Picks the news item to show today. It first searches for a row in the device language whose
 * ValidFrom to ValidUntil window includes the current moment, and otherwise repeats the same
 * search for English. When neither language has a current item, null is returned.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.LatestNews;
import com.solvora.allelix.dao.LatestNewsDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.Locale;

public class LatestNewsDaoUtils extends BaseDaoUtils {

    private static final Object DEFAULT_LANG = "en";

    public static LatestNews get() {

        LatestNewsDao latestNewsDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getLatestNewsDao();

        Date today = new Date();

        String localisationKey = Locale.getDefault().getLanguage();
        QueryBuilder<LatestNews> latestNewsQueryBuilder = latestNewsDao.queryBuilder();
        // Produces Language = device language AND (ValidFrom <= now AND ValidUntil >= now). Both
        // bounds are inclusive.
        latestNewsQueryBuilder.where(LatestNewsDao.Properties.Language.eq(localisationKey),
                latestNewsQueryBuilder.and(LatestNewsDao.Properties.ValidFrom.le(today),
                        LatestNewsDao.Properties.ValidUntil.ge(today)));

        // Calls unique() a second time, so the query runs twice when a match exists. Either call
        // throws if two rows match at once.
        if (latestNewsQueryBuilder.unique() != null) {
            return latestNewsQueryBuilder.unique();
        }

        // For example, a French device with no French item valid today falls through to an English
        // item valid today, if one exists.
        QueryBuilder<LatestNews> defaultLatestNewsQueryBuilder = latestNewsDao.queryBuilder();
        defaultLatestNewsQueryBuilder.where(LatestNewsDao.Properties.Language.eq(DEFAULT_LANG),
                defaultLatestNewsQueryBuilder.and(LatestNewsDao.Properties.ValidFrom.le(today),
                        LatestNewsDao.Properties.ValidUntil.ge(today)));


        return defaultLatestNewsQueryBuilder.unique();
    }
}
