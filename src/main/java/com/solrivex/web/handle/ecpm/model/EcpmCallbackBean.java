/*
 * ecpm and signE have getters, but code and error_message have only setters. Nothing in the class
 * reads those two back; they leave the object only when its fields are serialized.
 */
package com.solrivex.web.handle.ecpm.model;

/** What the eCPM ad page reports when it closes (sent as JSON). */
public class EcpmCallbackBean {
    private double ecpm;
    private String signE;
    private int code;
    private String error_message;

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getSignE() {
        return signE;
    }

    public void setSignE(String signE) {
        this.signE = signE;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
