/*
 * Turns one stored water measurement's string values into nullable Floats that the checkers read
 * after construction. Hardness, salinity, density, temperature and flow are then converted through
 * unit handlers driven by the app's settings, into degrees, promille, grams per millilitre,
 * Celsius and litres; the other values keep their parsed numbers.
 */
package app.aquarium;

import android.content.Context;
import android.util.Log;

import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.unithandler.Density;
import com.solvora.allelix.util.unithandler.Flow;
import com.solvora.allelix.util.unithandler.Hardness;
import com.solvora.allelix.util.unithandler.Salinity;
import com.solvora.allelix.util.unithandler.Temperature;

public class WaterParameters {
	public Float ph;
	/**
	 * The package-private fields are read directly by the checkers in the same package; only the
	 * public ones are visible outside it.
	 */
	Float conductance;
	Float no2;
	Float no3;
	Float nh3;
	Float nh4;
	Float po4;
	Float iron;
	Float silica;
	Float oxygen;
	Float co2;
	public Float calcium;
	public Float magnesium;
	Float tds;
	Float chloride;
	Float copper;
	public Float generalHardness;
	public Float carbonateHardness;
	public Float salinity;
	public Float density;
	public Float temperature;
	Float flow;

	public WaterParameters(Context context, WaterCondition wp) {
		this.ph = parseOptionalFloat(wp.getPh());
		this.conductance = parseOptionalFloat(wp.getConductance());
		this.no2 = parseOptionalFloat(wp.getNo2());
		this.no3 = parseOptionalFloat(wp.getNo3());
		this.nh3 = parseOptionalFloat(wp.getNh3());
		this.nh4 = parseOptionalFloat(wp.getNh4());
		this.po4 = parseOptionalFloat(wp.getPo4());
		this.iron = parseOptionalFloat(wp.getFe());
		this.silica = parseOptionalFloat(wp.getSio2());
		this.oxygen = parseOptionalFloat(wp.getO());
		this.co2 = parseOptionalFloat(wp.getCo2());
		this.calcium = parseOptionalFloat(wp.getCa());
		this.magnesium = parseOptionalFloat(wp.getMg());
		this.tds = parseOptionalFloat(wp.getTds());
		this.chloride = parseOptionalFloat(wp.getCl());
		this.copper = parseOptionalFloat(wp.getCu());
		this.generalHardness = parseOptionalFloat(wp.getGh());
		// Each conversion runs only for a value that parsed, so an absent or unparsable reading
		// stays null and never reaches the unit handler.
		if (this.generalHardness != null) {
			this.generalHardness = Hardness.parseByAppSettings(context, generalHardness).toDegree();
		}
		this.carbonateHardness = parseOptionalFloat(wp.getKh());
		if (this.carbonateHardness != null) {
			this.carbonateHardness = Hardness.parseByAppSettings(context, carbonateHardness).toDegree();
		}
		this.salinity = parseOptionalFloat(wp.getSalinity());
		if (this.salinity != null) {
			this.salinity = Salinity.parseByAppSettings(context, salinity).toPromille();
		}
		this.density = parseOptionalFloat(wp.getDensity());
		if (this.density != null) {
			this.density = Density.parseByAppSettings(context, density).toGramPerMillilitre();
		}
		this.temperature = parseOptionalFloat(wp.getTemperature());
		if (this.temperature != null) {
			this.temperature = Temperature.parseByAppSettings(context, temperature).toCelsius();
		}
		this.flow = parseOptionalFloat(wp.getFlow());
		if (this.flow != null) {
			this.flow = Flow.parseByAppSettings(context, flow).toLiter();
		}
	}

	/**
	 * Null or unparsable strings give null, the latter with a debug log, so one bad field does not
	 * stop the rest of the constructor.
	 */
	private Float parseOptionalFloat(String value) {
		Float temp = null;
		if (value != null) {
			try {
				temp = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				Log.d("WCC", "could not parse value '"
						+ value + "'");
			}
		}
		return temp;
	}

}
