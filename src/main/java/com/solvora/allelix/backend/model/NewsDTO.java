package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A news message in one language, shown between its two dates (unix seconds in the feed).
 */
public class NewsDTO {

    @SerializedName("message_id")
    private Integer messageId;

    private String message;
    private String language;

    @SerializedName("valid_from")
    private Date validFrom;

    @SerializedName("valid_until")
    private Date validUntil;

    public Integer getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getLanguage() {
        return language;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidUntil() {
        return validUntil;
    }
}
