/*
 * Holds one stored set of water-condition bounds: a nullable Long key plus a minimum and a
 * maximum, both kept as text, for each of six measures (pH, temperature, total hardness, carbonate
 * hardness, calcium, magnesium). InventoryWaterConditionDao builds instances with the 13-argument
 * constructor, refills them through the setters, and reads them back through the getters.
 */
package com.solvora.allelix.dao;

public class InventoryWaterCondition 
{
    /**
     * A null id means no key has been assigned yet. After an insert, the DAO writes the new row id
     * back here through setId.
     */
    private Long id;
	/**
	 * Every bound is stored as the raw String. Nothing here parses it as a number or checks that
	 * min is less than or equal to max. A null value maps to an empty (NULL) column.
	 */
	private String phMin;
	private String phMax;
	private String temperatureMin;
	private String temperatureMax;
	private String totalHardnessMin;
	private String totalHardnessMax;
	private String carbonateHardnessMin;
	private String carbonateHardnessMax;
	private String calciumMin;
	private String calciumMax;
	private String magnesiumMin;
	private String magnesiumMax;
	

    /**
     * Leaves every field null, including id.
     */
    public InventoryWaterCondition() {
    }
	public String getCalciumMax()
	{
		return calciumMax;
	}


	public String getCalciumMin()
	{
		return calciumMin;
	}


	public String getCarbonateHardnessMax()
	{
		return carbonateHardnessMax;
	}


	public String getCarbonateHardnessMin()
	{
		return carbonateHardnessMin;
	}


	public Long getId()
	{
		return id;
	}


	public String getMagnesiumMax()
	{
		return magnesiumMax;
	}


	public String getMagnesiumMin()
	{
		return magnesiumMin;
	}


	public String getPhMax()
	{
		return phMax;
	}


	public String getPhMin()
	{
		return phMin;
	}


	public String getTemperatureMax()
	{
		return temperatureMax;
	}


	public String getTemperatureMin()
	{
		return temperatureMin;
	}


	public String getTotalHardnessMax()
	{
		return totalHardnessMax;
	}


	public String getTotalHardnessMin()
	{
		return totalHardnessMin;
	}


	public void setCalciumMax(String calciumMax)
	{
		this.calciumMax = calciumMax;
	}


	public void setCalciumMin(String calciumMin)
	{
		this.calciumMin = calciumMin;
	}


	public void setCarbonateHardnessMax(String carbonateHardnessMax)
	{
		this.carbonateHardnessMax = carbonateHardnessMax;
	}


	public void setCarbonateHardnessMin(String carbonateHardnessMin)
	{
		this.carbonateHardnessMin = carbonateHardnessMin;
	}


	public void setId(Long id)
	{
		this.id = id;
	}


	public void setMagnesiumMax(String magnesiumMax)
	{
		this.magnesiumMax = magnesiumMax;
	}


	public void setMagnesiumMin(String magnesiumMin)
	{
		this.magnesiumMin = magnesiumMin;
	}


	public void setPhMax(String phMax)
	{
		this.phMax = phMax;
	}


	public void setPhMin(String phMin)
	{
		this.phMin = phMin;
	}


	public void setTemperatureMax(String temperatureMax)
	{
		this.temperatureMax = temperatureMax;
	}


	public void setTemperatureMin(String temperatureMin)
	{
		this.temperatureMin = temperatureMin;
	}


	public void setTotalHardnessMax(String totalHardnessMax)
	{
		this.totalHardnessMax = totalHardnessMax;
	}


	public void setTotalHardnessMin(String totalHardnessMin)
	{
		this.totalHardnessMin = totalHardnessMin;
	}


	/**
	 * The parameter order matches column offsets 0 to 12 in the DAO's readEntity. Swapping two
	 * String parameters still compiles but silently stores values in the wrong fields.
	 */
	public InventoryWaterCondition(Long id, String phMin, String phMax, String temperatureMin, String temperatureMax, String totalHardnessMin, String totalHardnessMax, String carbonateHardnessMin, String carbonateHardnessMax, String calciumMin, String calciumMax, String magnesiumMin, String magnesiumMax) {
        this.id = id;
        this.phMin = phMin;
        this.phMax = phMax;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.totalHardnessMin = totalHardnessMin;
        this.totalHardnessMax = totalHardnessMax;
        this.carbonateHardnessMin = carbonateHardnessMin;
        this.carbonateHardnessMax = carbonateHardnessMax;
        this.calciumMin = calciumMin;
        this.calciumMax = calciumMax;
        this.magnesiumMin = magnesiumMin;
        this.magnesiumMax = magnesiumMax;
    }
    
    /**
     * Only the key is set, so all twelve bounds stay null. If an instance like this is saved,
     * those columns are written as NULL.
     */
    public InventoryWaterCondition(Long id) 
    {
        this.id = id;
    }
    
    

    
}
