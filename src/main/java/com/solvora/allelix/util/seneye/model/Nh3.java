package com.solvora.allelix.util.seneye.model;

/**
 * A reading of the Seneye API; curr is the current value, null when the device reports none.
 */
public class Nh3 {
    private Float curr;

    public Float getCurr() {
        return curr;
    }
}
