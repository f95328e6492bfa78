/*
 * Holds five fields that have setters and no getters, so nothing in the class reads them back. The
 * values leave the object only when its fields are serialized.
 */
package com.solrivex.web.handle.ecpm.model;

/** The signed part of the eCPM report (sent as JSON). */
public class EncryptBean {
    private String sourceId;
    private boolean ecpmSuccess;
    private long timestamp;
    private double ecpm;
    private String adId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setEcpmSuccess(boolean ecpmSuccess) {
        this.ecpmSuccess = ecpmSuccess;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
