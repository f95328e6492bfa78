// Stand-in for the ad SDK's error description.
package com.xm.ark.adcore.core.bean;

public class ErrorInfo {
    public static final int NO_AD = -1;

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
