/*
 * Reads and writes water measurement rows for one aquarium through the application's shared
 * DaoSession. Measurements arrive as Floats and are stored as text, and each insert is followed by
 * notifyDatabaseChanged. The listing queries return rows newest first. getLastValues does not
 * return stored rows: it runs a separate query for each copied column, takes that column's most
 * recent non-null values, and merges them by position into new in-memory entries. The
 * single-argument overload reduces this to one merged entry or null.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.dao.WaterConditionDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaterConditionDaoUtils extends BaseDaoUtils {

    public static List<WaterCondition> getValuesInTimeframe(long aquariumId, Date startDate, Date endDate) {
        // between includes both the start and the end date; rows are ordered newest first.
        return AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao().queryBuilder()
                .where(WaterConditionDao.Properties.Created.between(startDate, endDate), WaterConditionDao.Properties.AquariumId.eq(aquariumId))
                .orderDesc(WaterConditionDao.Properties.Created)
                .list();
    }

    public static List<WaterCondition> getAllValues(long aquariumId) {
        // Returns every row for the aquarium, newest first, with no limit.
        return AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao().queryBuilder()
                .where(WaterConditionDao.Properties.AquariumId.eq(aquariumId))
                .orderDesc(WaterConditionDao.Properties.Created)
                .list();
    }

    /**
     * Every Float is stored as text. A null Float is stored as a database NULL, not the string
     * "null".
     */
    public static void create(long aquariumId, String note, Float gh, Float kh, Float ph, Float conductance, Float no2, Float no3, Float nh3, Float nh4, Float po4, Float fe, Float sio2, Float k, Float o, Float co2, Float ca, Float mg, Float salinity, Float density, Float temperature, Float flow, Float tds, Float cl, Float cu, Date timestamp) {
        DaoSession session = AlleLixApplication.Companion.getInstance().getDaoSession();
        // The entity constructor takes the values in the table's column order.
        WaterCondition wc = new WaterCondition(null, aquariumId, note, toText(gh), toText(kh), toText(ph), toText(conductance), toText(no2), toText(no3), toText(nh3), toText(nh4), toText(po4), toText(fe), toText(sio2), toText(o), toText(co2), toText(ca), toText(mg), toText(salinity), toText(density), toText(temperature), toText(flow), toText(tds), toText(cl), toText(cu), timestamp, toText(k));
        session.insert(wc);
        BaseDaoUtils.notifyDatabaseChanged();
    }

    private static String toText(Float value) {
        // String.valueOf uses Float.toString, so 7.5f becomes "7.5", 0.1f becomes "0.1" and 1.0E7f
        // becomes "1.0E7".
        return value == null ? null : String.valueOf(value);
    }

    // Merges, per parameter, the latest non-null measurements into one list of entries
    public static List<WaterCondition> getLastValues(long aquariumId, int counter) {
        // Entry i holds, for each column, the (i+1)-th newest non-null value of that column, so
        // one entry can mix values from different rows. With counter 2 and rows newest first R3
        // (gh 8, kh null), R2 (gh null, kh 5) and R1 (gh 7, kh 4): Gh yields 8 then 7, and Kh
        // yields 5 then 4. The result is entry 0 with gh 8 and kh 5, and entry 1 with gh 7 and kh
        // 4. A negative counter makes this constructor throw IllegalArgumentException.
        List<WaterCondition> result = new ArrayList<>(counter);
        // Each block below queries at most counter rows where its column is not null. It copies
        // the column by position into the result and never touches the other columns.
        List<WaterCondition> conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Gh, counter);
        for (int i = 0; i < conditions.size(); i++) {
            // This holds exactly when i is at or past the current size. Because i grows by one,
            // each append lands at index i, so positions stay aligned across columns.
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setGh(conditions.get(i).getGh());
                result.add(addCondition);
            } else {
                result.get(i).setGh(conditions.get(i).getGh());
            }
        }
        // If Gh had fewer non-null rows than Kh, the entries appended here keep a null Gh, and
        // later blocks behave the same way.
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Kh, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setKh(conditions.get(i).getKh());
                result.add(addCondition);
            } else {
                result.get(i).setKh(conditions.get(i).getKh());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Ph, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setPh(conditions.get(i).getPh());
                result.add(addCondition);
            } else {
                result.get(i).setPh(conditions.get(i).getPh());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Conductance, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setConductance(conditions.get(i).getConductance());
                result.add(addCondition);
            } else {
                result.get(i).setConductance(conditions.get(i).getConductance());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.No2, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setNo2(conditions.get(i).getNo2());
                result.add(addCondition);
            } else {
                result.get(i).setNo2(conditions.get(i).getNo2());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.No3, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setNo3(conditions.get(i).getNo3());
                result.add(addCondition);
            } else {
                result.get(i).setNo3(conditions.get(i).getNo3());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Nh3, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setNh3(conditions.get(i).getNh3());
                result.add(addCondition);
            } else {
                result.get(i).setNh3(conditions.get(i).getNh3());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Nh4, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setNh4(conditions.get(i).getNh4());
                result.add(addCondition);
            } else {
                result.get(i).setNh4(conditions.get(i).getNh4());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Po4, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setPo4(conditions.get(i).getPo4());
                result.add(addCondition);
            } else {
                result.get(i).setPo4(conditions.get(i).getPo4());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Fe, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setFe(conditions.get(i).getFe());
                result.add(addCondition);
            } else {
                result.get(i).setFe(conditions.get(i).getFe());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Sio2, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setSio2(conditions.get(i).getSio2());
                result.add(addCondition);
            } else {
                result.get(i).setSio2(conditions.get(i).getSio2());
            }
        }
        // The columns are copied in this fixed order. The order only decides which block appends
        // new entries, not which values an entry ends up with.
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.K, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setK(conditions.get(i).getK());
                result.add(addCondition);
            } else {
                result.get(i).setK(conditions.get(i).getK());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.O, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setO(conditions.get(i).getO());
                result.add(addCondition);
            } else {
                result.get(i).setO(conditions.get(i).getO());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Co2, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setCo2(conditions.get(i).getCo2());
                result.add(addCondition);
            } else {
                result.get(i).setCo2(conditions.get(i).getCo2());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Ca, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setCa(conditions.get(i).getCa());
                result.add(addCondition);
            } else {
                result.get(i).setCa(conditions.get(i).getCa());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Mg, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setMg(conditions.get(i).getMg());
                result.add(addCondition);
            } else {
                result.get(i).setMg(conditions.get(i).getMg());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Salinity, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setSalinity(conditions.get(i).getSalinity());
                result.add(addCondition);
            } else {
                result.get(i).setSalinity(conditions.get(i).getSalinity());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Density, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setDensity(conditions.get(i).getDensity());
                result.add(addCondition);
            } else {
                result.get(i).setDensity(conditions.get(i).getDensity());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Temperature, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setTemperature(conditions.get(i).getTemperature());
                result.add(addCondition);
            } else {
                result.get(i).setTemperature(conditions.get(i).getTemperature());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Flow, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setFlow(conditions.get(i).getFlow());
                result.add(addCondition);
            } else {
                result.get(i).setFlow(conditions.get(i).getFlow());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Tds, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setTds(conditions.get(i).getTds());
                result.add(addCondition);
            } else {
                result.get(i).setTds(conditions.get(i).getTds());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Cl, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setCl(conditions.get(i).getCl());
                result.add(addCondition);
            } else {
                result.get(i).setCl(conditions.get(i).getCl());
            }
        }
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Cu, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setCu(conditions.get(i).getCu());
                result.add(addCondition);
            } else {
                result.get(i).setCu(conditions.get(i).getCu());
            }
        }
        // The note is merged like a measurement, so an entry's note can come from a different row
        // than its values.
        conditions = WaterConditionDaoUtils.getLastConditionsNonLinear(aquariumId, WaterConditionDao.Properties.Note, counter);
        for (int i = 0; i < conditions.size(); i++) {
            if (result.size() - 1 < i) {
                WaterCondition addCondition = new WaterCondition();
                addCondition.setNote(conditions.get(i).getNote());
                result.add(addCondition);
            } else {
                result.get(i).setNote(conditions.get(i).getNote());
            }
        }
        // The newest row of any kind supplies the timestamp, even if none of the merged values
        // came from it.
        conditions = WaterConditionDaoUtils.getLastConditionsLinear(aquariumId, 1);
        if (conditions.size() > 0) {
            // Every entry gets that same created date, so entries further down the list do not
            // carry the time their older values were taken.
            for (int i = 0; i < result.size(); i++) {
                result.get(i).setCreated(conditions.get(0).getCreated());
            }
        }
        // The entries are new objects without ids, so nothing is saved unless a caller inserts
        // them.
        return result;
    }

    /**
     * The property must belong to WaterConditionDao. Rows where that column is null are skipped,
     * so the list can be shorter than counter or empty.
     */
    public static List<WaterCondition> getLastConditionsNonLinear(long aquariumId, Property property, int counter) {
        WaterConditionDao dao = AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao();
        QueryBuilder<WaterCondition> qb = dao.queryBuilder();
        qb.where(WaterConditionDao.Properties.AquariumId.eq(aquariumId), property.isNotNull());
        qb.orderDesc(WaterConditionDao.Properties.Created);
        // The limit is applied after the ordering, so the newest counter matches are kept.
        qb.limit(counter);
        return qb.list();
    }

    /**
     * Unlike the column query, this keeps rows even when every measurement in them is null.
     */
    public static List<WaterCondition> getLastConditionsLinear(long aquariumId, int counter) {
        WaterConditionDao dao = AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao();
        QueryBuilder<WaterCondition> qb = dao.queryBuilder();
        qb.where(WaterConditionDao.Properties.AquariumId.eq(aquariumId));
        qb.orderDesc(WaterConditionDao.Properties.Created);
        qb.limit(counter);
        return qb.list();
    }

    /**
     * Returns null when no row of the aquarium has any copied column set, even if rows exist.
     */
    public static WaterCondition getLastValues(long aquariumId) {
        List<WaterCondition> lastValues = getLastValues(aquariumId, 1);
        if (lastValues.size() == 1) {
            return lastValues.get(0);
        }
        return null;
    }
}
