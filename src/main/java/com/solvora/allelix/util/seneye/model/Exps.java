/*
 * Plain holder for the body returned by the service's exps endpoint, with one model object per
 * reading. Each field is null until a setter or deserialization fills it, so callers must check
 * before use.
 */
package com.solvora.allelix.util.seneye.model;

public class Exps {
    private Nh3 nh3;

    private Nh4 nh4;

    private Oxygen o2;

    private Ph ph;

    private Temperature temperature;

    public Nh3 getNh3() {
        return nh3;
    }

    public Nh4 getNh4() {
        return nh4;
    }

    public Oxygen getO2() {
        return o2;
    }

    public Ph getPh() {
        return ph;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public void setNh3(Nh3 nh3) {
        this.nh3 = nh3;
    }

    public void setNh4(Nh4 nh4) {
        this.nh4 = nh4;
    }

    public void setO2(Oxygen o2) {
        this.o2 = o2;
    }

    public void setPh(Ph ph) {
        this.ph = ph;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }
}
