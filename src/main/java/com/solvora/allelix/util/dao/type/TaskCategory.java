/*
 * Task categories, each tied to an Android color resource id. resColorId returns that id
 * unchanged; it still has to be resolved into an actual color.
 */
package com.solvora.allelix.util.dao.type;

import com.solvora.allelix.R;

public enum TaskCategory {
    // color resource ids
    WATER_CHANGE(R.color.task_category_water_change),
    FERTILIZATION (R.color.task_category_fertilization),
    MAINTENANCE (R.color.task_category_maintenance),
    MEASURE_VALUES (R.color.task_category_measure_values),
    FEEDING (R.color.task_category_feeding);

    private int resColorId;

    TaskCategory(int resourceColorId) {
        this.resColorId = resourceColorId;
    }

    public int resColorId() {
        return resColorId;
    }



}
