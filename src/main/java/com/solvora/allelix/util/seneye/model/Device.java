package com.solvora.allelix.util.seneye.model;

/**
 * A Seneye device of the account.
 */
public class Device {
    private long id;

    public long getId() {
        return id;
    }
}
