// Stand-in for the ad SDK's EventBus message.
package com.xm.ark.base.common;

public class MessageEvent {
    public final int what;
    public final String message;

    public MessageEvent(int what, String message) {
        this.what = what;
        this.message = message;
    }
}
