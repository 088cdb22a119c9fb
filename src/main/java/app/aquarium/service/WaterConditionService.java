/*
 * Stores and queries water measurements for an aquarium, one row per test, with every reading kept
 * as text and left null when it was not measured. Writes go through insertWaterCondition and end
 * with notifyDatabaseChanged. Reads filter by aquarium id, and all but the unordered-by-default
 * series builder sort newest first by the Created column. buildWaterConditionSeries runs one
 * non-null query per measured property and merges the results by rank into fresh objects, so its
 * rows are assembled rather than stored ones.
 */
package app.aquarium.service;

import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.dao.WaterConditionDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every method is static and works on the session from AlleLixApplication, so the class is used
 * without an instance.
 */
public abstract class WaterConditionService extends BaseDaoUtils {

	/**
	 * Parameters arrive with k between sio2 and o, but its text is passed last, after date,
	 * matching the constructor's order; reordering either side means moving this argument too.
	 */
	public static void insertWaterCondition(long aquariumId, String note, Float gh, Float kh, Float ph, Float conductance, Float no2, Float no3, Float nh3, Float nh4, Float po4, Float fe, Float sio2, Float k, Float o, Float co2, Float ca, Float mg, Float salinity, Float density, Float temperature, Float flow, Float tds, Float cl, Float cu, Date date) {
		AlleLixApplication.Companion.getInstance();
		de.greenrobot.dao.AbstractDaoSession daoSession = AlleLixApplication.Companion.getInstance().getDaoSession();
		// Every measurement is stored as text, in the constructor's (the table's) column order.
		WaterCondition wc = new WaterCondition(null, aquariumId, note, toText(gh), toText(kh), toText(ph), toText(conductance), toText(no2), toText(no3), toText(nh3), toText(nh4), toText(po4), toText(fe), toText(sio2), toText(o), toText(co2), toText(ca), toText(mg), toText(salinity), toText(density), toText(temperature), toText(flow), toText(tds), toText(cl), toText(cu), date, toText(k));
		daoSession.insert(wc);
		// The insert happens first so listeners notified here already see the new row.
		notifyDatabaseChanged();
	}

	/**
	 * A null reading stays null instead of becoming the text "null", which keeps the column null
	 * so listWaterConditionsByProperty's isNotNull filter skips it; 7.5f becomes "7.5".
	 */
	private static String toText(Float value) {
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * Returns all rows for the aquarium with the newest Created first and no limit.
	 */
	public static List listWaterConditions(long aquariumId) {
		return AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao().queryBuilder().where(WaterConditionDao.Properties.AquariumId.eq(aquariumId)).orderDesc(WaterConditionDao.Properties.Created).list();
	}

	/**
	 * Same filter and order as listWaterConditions but capped at limit rows, so a limit of 1
	 * yields only the latest measurement.
	 */
	public static List listWaterConditionsLimited(long aquariumId, int limit) {
		QueryBuilder qb = AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao().queryBuilder();
		qb.where(WaterConditionDao.Properties.AquariumId.eq(aquariumId));
		qb.orderDesc(WaterConditionDao.Properties.Created);
		qb.limit(limit);
		return qb.list();
	}

	/**
	 * Keeps only rows where the given column is non-null, newest first, so each returned row
	 * actually holds a value for that property; the property must belong to the water condition
	 * table.
	 */
	public static List listWaterConditionsByProperty(long aquariumId, de.greenrobot.dao.Property property, int limit) {
		QueryBuilder qb = AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao().queryBuilder();
		qb.where(WaterConditionDao.Properties.AquariumId.eq(aquariumId), property.isNotNull());
		qb.orderDesc(WaterConditionDao.Properties.Created);
		qb.limit(limit);
		return qb.list();
	}

	/**
	 * builds a list of water conditions where only the queried properties are populated.
	 *
	 * @param aquariumId
	 * @param limit      limit of results per property
	 */
	public static List buildWaterConditionSeries(long aquariumId, int limit) {
		// A negative limit makes this ArrayList constructor throw IllegalArgumentException before
		// any query runs; the result grows to the largest count any single property returns, never
		// more than limit.
		List result = new ArrayList(limit);
		List wcTemp = null;

		// Each property gets its own query, so its values are ranked independently. With Gh
		// measured on days 3 and 1 and Kh on days 3, 2 and 1, entry 0 holds both day-3 values,
		// entry 1 pairs Gh from day 1 with Kh from day 2, and entry 2 holds only Kh from day 1.
		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Gh, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			// True exactly when i equals result.size(), because earlier indices were filled in
			// order; then a new object is appended, otherwise the existing entry at i gets this
			// property set.
			if (result.size() - 1 < i) {
				// A fresh object is used so fields not merged by this method stay as the
				// no-argument constructor leaves them.
				WaterCondition wc = new WaterCondition();
				wc.setGh(((WaterCondition) wcTemp.get(i)).getGh());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setGh(((WaterCondition) wcTemp.get(i)).getGh());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Kh, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setKh(((WaterCondition) wcTemp.get(i)).getKh());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setKh(((WaterCondition) wcTemp.get(i)).getKh());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Ph, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setPh(((WaterCondition) wcTemp.get(i)).getPh());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setPh(((WaterCondition) wcTemp.get(i)).getPh());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Conductance, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setConductance(((WaterCondition) wcTemp.get(i)).getConductance());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setConductance(((WaterCondition) wcTemp.get(i)).getConductance());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.No2, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setNo2(((WaterCondition) wcTemp.get(i)).getNo2());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setNo2(((WaterCondition) wcTemp.get(i)).getNo2());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.No3, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setNo3(((WaterCondition) wcTemp.get(i)).getNo3());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setNo3(((WaterCondition) wcTemp.get(i)).getNo3());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Nh3, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setNh3(((WaterCondition) wcTemp.get(i)).getNh3());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setNh3(((WaterCondition) wcTemp.get(i)).getNh3());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Nh4, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setNh4(((WaterCondition) wcTemp.get(i)).getNh4());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setNh4(((WaterCondition) wcTemp.get(i)).getNh4());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Po4, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setPo4(((WaterCondition) wcTemp.get(i)).getPo4());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setPo4(((WaterCondition) wcTemp.get(i)).getPo4());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Fe, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setFe(((WaterCondition) wcTemp.get(i)).getFe());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setFe(((WaterCondition) wcTemp.get(i)).getFe());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Sio2, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setSio2(((WaterCondition) wcTemp.get(i)).getSio2());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setSio2(((WaterCondition) wcTemp.get(i)).getSio2());
			}
		}

		// The order of these blocks does not affect the outcome, since every block writes a
		// different field at the same ranks.
		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.K, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setK(((WaterCondition) wcTemp.get(i)).getK());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setK(((WaterCondition) wcTemp.get(i)).getK());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.O, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setO(((WaterCondition) wcTemp.get(i)).getO());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setO(((WaterCondition) wcTemp.get(i)).getO());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Co2, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setCo2(((WaterCondition) wcTemp.get(i)).getCo2());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setCo2(((WaterCondition) wcTemp.get(i)).getCo2());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Ca, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setCa(((WaterCondition) wcTemp.get(i)).getCa());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setCa(((WaterCondition) wcTemp.get(i)).getCa());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Mg, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setMg(((WaterCondition) wcTemp.get(i)).getMg());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setMg(((WaterCondition) wcTemp.get(i)).getMg());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Salinity, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setSalinity(((WaterCondition) wcTemp.get(i)).getSalinity());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setSalinity(((WaterCondition) wcTemp.get(i)).getSalinity());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Density, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setDensity(((WaterCondition) wcTemp.get(i)).getDensity());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setDensity(((WaterCondition) wcTemp.get(i)).getDensity());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Temperature, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setTemperature(((WaterCondition) wcTemp.get(i)).getTemperature());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setTemperature(((WaterCondition) wcTemp.get(i)).getTemperature());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Flow, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setFlow(((WaterCondition) wcTemp.get(i)).getFlow());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setFlow(((WaterCondition) wcTemp.get(i)).getFlow());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Tds, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setTds(((WaterCondition) wcTemp.get(i)).getTds());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setTds(((WaterCondition) wcTemp.get(i)).getTds());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Cl, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setCl(((WaterCondition) wcTemp.get(i)).getCl());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setCl(((WaterCondition) wcTemp.get(i)).getCl());
			}
		}

		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Cu, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setCu(((WaterCondition) wcTemp.get(i)).getCu());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setCu(((WaterCondition) wcTemp.get(i)).getCu());
			}
		}

		// The text note is merged by rank like the numeric readings, so a note at index i may come
		// from a different row than the readings beside it.
		wcTemp = listWaterConditionsByProperty(aquariumId, WaterConditionDao.Properties.Note, limit);
		for (int i = 0; i < wcTemp.size(); i++) {
			if (result.size() - 1 < i) {
				WaterCondition wc = new WaterCondition();
				wc.setNote(((WaterCondition) wcTemp.get(i)).getNote());
				result.add(wc);
			} else {
				((WaterCondition) result.get(i)).setNote(((WaterCondition) wcTemp.get(i)).getNote());
			}
		}
		// Every merged entry gets the Created time of the aquarium's single newest row, not the
		// time of the rows its values came from; with no rows at all the result is empty and this
		// step is skipped.
		List latest = listWaterConditionsLimited(aquariumId, 1);
		if (latest.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				((WaterCondition) result.get(i)).setCreated(((WaterCondition) latest.get(0)).getCreated());
			}
		}
		// The result holds at most limit entries, and two dozen queries run for one call, one per
		// property plus the latest-row lookup.
		return result;
	}

	/**
	 * The Created range uses SQL BETWEEN, so rows at exactly dateStart or dateEnd are included;
	 * results come newest first.
	 */
	public static List listWaterConditionsBetween(long aquariumId, Date dateStart, Date dateEnd) {
		QueryBuilder qb = AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao().queryBuilder();
		qb.where(WaterConditionDao.Properties.Created.between(dateStart, dateEnd), WaterConditionDao.Properties.AquariumId.eq(aquariumId));
		qb.orderDesc(WaterConditionDao.Properties.Created);
		return qb.list();
	}
}
