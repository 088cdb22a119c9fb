/*
 * Wraps a typed value string and converts it to null, a boolean or an int on request.
 */
package com.solvora.allelix.backend.model;

import android.text.TextUtils;

class ValueDTO {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (isEmpty()) {
            return null;
        }
        return value;
    }

    boolean getValueAsBoolean() {
        return Boolean.parseBoolean(value);
    }

    int getValueAsInt() {
        // Throws NumberFormatException for null, empty or non-numeric text.
        return Integer.parseInt(value);
    }

    boolean isEmpty() {
        return TextUtils.isEmpty(value);
    }
}
