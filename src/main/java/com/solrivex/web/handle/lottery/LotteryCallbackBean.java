/*
 * Like the eCPM report without the ecpm value: signE can be read back, while code and
 * error_message are only set.
 */
package com.solrivex.web.handle.lottery;

/** What the lottery ad page reports when it closes (sent as JSON). */
public class LotteryCallbackBean {
    private String signE;
    private int code;
    private String error_message;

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
