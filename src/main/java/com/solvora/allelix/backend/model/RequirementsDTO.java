/*
 * Groups four requirement values, each a ValueDTO, behind package-private getters only; a field
 * never set returns null, so check before use.
 */
package com.solvora.allelix.backend.model;

class RequirementsDTO {

    private ValueDTO dailyOperatingHours;
    private ValueDTO daysUntilReplace;
    private ValueDTO lightRequirement;
    private ValueDTO positioning;

    ValueDTO getDailyOperatingHours() {
        return dailyOperatingHours;
    }

    ValueDTO getDaysUntilReplace() {
        return daysUntilReplace;
    }

    ValueDTO getLightRequirement() {
        return lightRequirement;
    }

    ValueDTO getPositioning() {
        return positioning;
    }
}
