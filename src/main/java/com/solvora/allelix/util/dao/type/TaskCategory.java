package com.solvora.allelix.util.dao.type;

public enum TaskCategory {
    // color resource ids
    WATER_CHANGE(2131099937),
    FERTILIZATION (2131099938),
    MAINTENANCE (2131099942),
    MEASURE_VALUES (2131099939),
    FEEDING (2131099941);

    private int resColorId;

    TaskCategory(int resourceColorId) {
        this.resColorId = resourceColorId;
    }

    /**
     * Returns a color resource id, not a color value; resolve it through Resources before drawing.
     */
    public int resColorId() {
        return resColorId;
    }



}
