/*
 * Gson-bound backend configuration holding the media base URI, a last-modified value and a schema
 * version; only lastModified can be changed after parsing, through its setter.
 */
package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

public class ConfigurationDTO {

    @SerializedName("base_media_uri")
    private String baseMediaUri;

    @SerializedName("last_modified")
    private long lastModified;

    @SerializedName("schema_version")
    private int schemaVersion;

    public String getBaseMediaUri() {
        return baseMediaUri;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
