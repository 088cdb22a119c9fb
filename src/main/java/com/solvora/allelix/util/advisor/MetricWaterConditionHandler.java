/*
 * Parses one stored water measurement from strings into nullable Float fields for the advisor.
 * Hardness, salinity, density, temperature and flow are converted from the unit chosen in the app
 * settings into degrees, per mille, grams per millilitre, Celsius and litres. The other readings
 * are kept as entered. Fields without public access are read from within this package, for example
 * by FreshWaterAdvisor's reading checks.
 */
package com.solvora.allelix.util.advisor;

import android.content.Context;
import android.util.Log;

import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.unithandler.Density;
import com.solvora.allelix.util.unithandler.Flow;
import com.solvora.allelix.util.unithandler.Hardness;
import com.solvora.allelix.util.unithandler.Salinity;
import com.solvora.allelix.util.unithandler.Temperature;

public class MetricWaterConditionHandler {

	private static final String TAG = MetricWaterConditionHandler.class.getSimpleName();

	/**
	 * Each field is null when its string was absent or could not be parsed, and the advisor checks
	 * for null before every comparison.
	 */
	public Float temperature;
	public Float gh;
	public Float kh;
	public Float ph;
	public Float density;
	Float conductance;
	public Float salinity;
	Float co2;
	public Float ca;
	public Float mg;
	Float tds;
	Float cl;
	Float cu;
	Float no2;
	Float no3;
	Float nh3;
	Float nh4;
	Float po4;
	Float fe;
	Float sio2;
	Float o;
	Float flow;

	public MetricWaterConditionHandler(Context context, WaterCondition waterCondition) {
		// pH, conductance and the chemical readings are stored as parsed, with no unit conversion.
		ph = getValueOrNull(waterCondition.getPh());

		conductance = getValueOrNull(waterCondition.getConductance());

		no2 = getValueOrNull(waterCondition.getNo2());
		no3 = getValueOrNull(waterCondition.getNo3());
		nh3 = getValueOrNull(waterCondition.getNh3());
		nh4 = getValueOrNull(waterCondition.getNh4());
		po4 = getValueOrNull(waterCondition.getPo4());
		fe = getValueOrNull(waterCondition.getFe());
		sio2 = getValueOrNull(waterCondition.getSio2());
		o = getValueOrNull(waterCondition.getO());
		co2 = getValueOrNull(waterCondition.getCo2());
		ca = getValueOrNull(waterCondition.getCa());
		mg = getValueOrNull(waterCondition.getMg());
		tds = getValueOrNull(waterCondition.getTds());
		cl = getValueOrNull(waterCondition.getCl());
		cu = getValueOrNull(waterCondition.getCu());

		gh = getValueOrNull(waterCondition.getGh());
		// Conversion runs only after a successful parse, so a null reading stays null and never
		// reaches Hardness.parseByAppSettings; the conversions below follow the same pattern.
		if (gh != null) {
			gh = Hardness.parseByAppSettings(context, gh).toDegree();
		}

		kh = getValueOrNull(waterCondition.getKh());
		if (kh != null) {
			kh = Hardness.parseByAppSettings(context, kh).toDegree();
		}

		salinity = getValueOrNull(waterCondition.getSalinity());
		if (salinity != null) {
			salinity = Salinity.parseByAppSettings(context, salinity).toPromille();
		}

		density = getValueOrNull(waterCondition.getDensity());
		if (density != null) {
			density = Density.parseByAppSettings(context, density).toGramPerMillilitre();
		}

		temperature = getValueOrNull(waterCondition.getTemperature());
		if (temperature != null) {
			temperature = Temperature.parseByAppSettings(context, temperature).toCelsius();
		}

		flow = getValueOrNull(waterCondition.getFlow());
		if (flow != null) {
			flow = Flow.parseByAppSettings(context, flow).toLiter();
		}
	}

	/**
	 * Null input or a NumberFormatException yields null and an info log instead of an exception,
	 * so one bad field does not stop the rest of the constructor.
	 */
	private Float getValueOrNull(String value) {
		Float result = null;

		try {
			if (value != null) {
				result = Float.parseFloat(value);
			}
		} catch (NumberFormatException ex) {
			Log.i(TAG, "could not parse value '" + value + "'");
		}

		return result;
	}

}
