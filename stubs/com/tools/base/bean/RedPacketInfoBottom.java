// Stand-in for the maker's base library: com.tools.base.bean.RedPacketInfoBottom (red-packet banner answer of the server).
package com.tools.base.bean;

/** A JSON bean: public fields so that Gson and fastjson both fill it. */
public class RedPacketInfoBottom {
    public int popupType;
    public RedPacketInfo redPacketInfo;

    public int getPopupType() {
        return popupType;
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public static class RedPacketInfo {
        public int remainingReceiveCount;

        public int getRemainingReceiveCount() {
            return remainingReceiveCount;
        }
    }
}
