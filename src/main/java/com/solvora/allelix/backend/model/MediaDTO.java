/*
 * Gson fills one media entry of a backend reply with type, file name, author and license. There
 * are no setters, so after parsing the object is read-only. The JSON key license_uri maps to
 * licenseUri, and the other fields keep their own names.
 */
package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

import com.solvora.allelix.util.dao.type.MediaType;

public class MediaDTO {

    private MediaType type;
    private String filename;
    private String author;
    private String license;

    @SerializedName("license_uri")
    private String licenseUri;

    public MediaType getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }

    public String getAuthor() {
        return author;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseUri() {
        return licenseUri;
    }
}
