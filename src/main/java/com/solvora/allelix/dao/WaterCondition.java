/*
 * Holds one water test record for an aquarium as a plain bean. It is linked to the aquarium only
 * through aquariumId. The record keeps about two dozen readings, a note, a creation date and an
 * id. Each getter returns its field as stored, and each setter writes its field without any check.
 * The full constructor sets every field at once.
 */
package com.solvora.allelix.dao;

/**
 * Entity mapped to table WATER_CONDITION.
 */
public class WaterCondition {

    /**
     * A boxed Long, so it can be null. aquariumId is a primitive long and is 0 whenever a
     * constructor leaves it unset.
     */
    private Long id;
    private long aquariumId;
    /**
     * The note and every reading below are kept as the String given, so null, an empty string or
     * non-numeric text is stored unchanged. Any parsing or unit handling is left to the code that
     * reads them.
     */
    private String note;
    private String gh;
    private String kh;
    private String ph;
    private String conductance;
    private String no2;
    private String no3;
    private String nh3;
    private String nh4;
    private String po4;
    private String fe;
    private String sio2;
    private String o;
    private String co2;
    private String ca;
    private String mg;
    private String salinity;
    private String density;
    private String temperature;
    private String flow;
    private String tds;
    private String cl;
    private String cu;
    /** Not-null value. */
    private java.util.Date created;
    /**
     * Declared after created and passed last to the full constructor, so the argument order there
     * runs ..., cu, created, k.
     */
    private String k;

    /**
     * Leaves every reference field null and aquariumId at 0. That includes created, despite its
     * not-null comment, so set it before the record is saved.
     */
    public WaterCondition() {
    }

    /**
     * Sets only id. aquariumId stays 0 and every other field stays null.
     */
    public WaterCondition(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name. Most parameters are adjacent Strings,
     * so swapping two readings, e.g. no2 and no3, still compiles and silently stores the values in
     * the wrong fields.
     */
    public WaterCondition(Long id, long aquariumId, String note, String gh, String kh, String ph, String conductance, String no2, String no3, String nh3, String nh4, String po4, String fe, String sio2, String o, String co2, String ca, String mg, String salinity, String density, String temperature, String flow, String tds, String cl, String cu, java.util.Date created, String k) {
        this.id = id;
        this.aquariumId = aquariumId;
        this.note = note;
        this.gh = gh;
        this.kh = kh;
        this.ph = ph;
        this.conductance = conductance;
        this.no2 = no2;
        this.no3 = no3;
        this.nh3 = nh3;
        this.nh4 = nh4;
        this.po4 = po4;
        this.fe = fe;
        this.sio2 = sio2;
        this.o = o;
        this.co2 = co2;
        this.ca = ca;
        this.mg = mg;
        this.salinity = salinity;
        this.density = density;
        this.temperature = temperature;
        this.flow = flow;
        this.tds = tds;
        this.cl = cl;
        this.cu = cu;
        this.created = created;
        this.k = k;
    }

    /**
     * Returns null until an id has been set by a constructor or by setId.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAquariumId() {
        return aquariumId;
    }

    /**
     * Stores the aquarium link as given. This class does not check that an aquarium with that id
     * exists.
     */
    public void setAquariumId(long aquariumId) {
        this.aquariumId = aquariumId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getGh() {
        return gh;
    }

    public void setGh(String gh) {
        this.gh = gh;
    }

    public String getKh() {
        return kh;
    }

    public void setKh(String kh) {
        this.kh = kh;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getConductance() {
        return conductance;
    }

    public void setConductance(String conductance) {
        this.conductance = conductance;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getNo3() {
        return no3;
    }

    public void setNo3(String no3) {
        this.no3 = no3;
    }

    public String getNh3() {
        return nh3;
    }

    public void setNh3(String nh3) {
        this.nh3 = nh3;
    }

    public String getNh4() {
        return nh4;
    }

    public void setNh4(String nh4) {
        this.nh4 = nh4;
    }

    public String getPo4() {
        return po4;
    }

    public void setPo4(String po4) {
        this.po4 = po4;
    }

    public String getFe() {
        return fe;
    }

    public void setFe(String fe) {
        this.fe = fe;
    }

    public String getSio2() {
        return sio2;
    }

    public void setSio2(String sio2) {
        this.sio2 = sio2;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getCo2() {
        return co2;
    }

    public void setCo2(String co2) {
        this.co2 = co2;
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public String getSalinity() {
        return salinity;
    }

    public void setSalinity(String salinity) {
        this.salinity = salinity;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getTds() {
        return tds;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getCu() {
        return cu;
    }

    public void setCu(String cu) {
        this.cu = cu;
    }

    /** Not-null value. */
    public java.util.Date getCreated() {
        // Returns the held Date object itself, so changing it changes this record's date as well.
        return created;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCreated(java.util.Date created) {
        // Keeps the reference passed in with no copy and no null check, so the not-null rule
        // depends on the caller.
        this.created = created;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

}
