/*
 * Media kinds with IMAGE as the only value, which Gson stores under the same uppercase name.
 */
package com.solvora.allelix.util.dao.type;

import com.google.gson.annotations.SerializedName;

public enum MediaType {
    @SerializedName("IMAGE")
    IMAGE;
}
