package com.solvora.allelix.backend.model;

import b4.c_2;

/**
 * lastModified is the only value that can be changed after creation. The primitive fields default
 * to 0 when nothing is assigned.
 */
public class ConfigurationDTO {

    @c_2("base_media_uri")
    private String baseMediaUri;

    @c_2("last_modified")
    private long lastModified;

    @c_2("schema_version")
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
