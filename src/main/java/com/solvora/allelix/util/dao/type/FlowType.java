/*
 * Flow types, which Gson stores under the lowercase names given in the annotations.
 */
package com.solvora.allelix.util.dao.type;

import com.google.gson.annotations.SerializedName;

public enum FlowType {
    @SerializedName("steady_flow")
    STEADY_FLOW,
    @SerializedName("non_direct")
    NON_DIRECT;
}
