/*
 * Plain data holder for one LATEST_NEWS row, filled and read by LatestNewsDao through its
 * constructors and accessors, with no logic of its own.
 */
package com.solvora.allelix.dao;

/**
 * Entity mapped to table LATEST_NEWS.
 */
public class LatestNews {

    /**
     * Null until the row is inserted; LatestNewsDao.updateKeyAfterInsert then stores the SQLite
     * row id here.
     */
    private Long id;
    private Integer messageId;
    private String message;
    private String language;
    /**
     * Both validity dates may be null; LatestNewsDao writes each as its getTime() millisecond
     * count into an INTEGER column and builds a new Date from that count on read.
     */
    private java.util.Date validFrom;
    private java.util.Date validUntil;

    public LatestNews() {
    }

    public LatestNews(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order 0 to 5 that LatestNewsDao.readEntity uses when
     * it calls this constructor.
     */
    public LatestNews(Long id, Integer messageId, String message, String language, java.util.Date validFrom, java.util.Date validUntil) {
        this.id = id;
        this.messageId = messageId;
        this.message = message;
        this.language = language;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public java.util.Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(java.util.Date validFrom) {
        this.validFrom = validFrom;
    }

    public java.util.Date getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(java.util.Date validUntil) {
        this.validUntil = validUntil;
    }

}
