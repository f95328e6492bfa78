// Stand-in for the ad SDK's description of a loaded ad.
package com.xm.ark.adcore.core.bean;

public interface AdInfo {
    double getEcpm();

    String getSourceId();
}
