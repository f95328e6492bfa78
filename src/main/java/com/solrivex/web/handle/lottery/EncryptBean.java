/*
 * Holds the source id, ad id and timestamp as set-only fields; with no getters, only serialization
 * reads them.
 */
package com.solrivex.web.handle.lottery;

/** The encrypted part of the lottery ad report (sent as JSON). */
public class EncryptBean {
    private String sourceId;
    private long timestamp;
    private String adId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
