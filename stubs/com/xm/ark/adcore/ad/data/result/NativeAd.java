// Stand-in for the ad SDK's native ad data (never produced: no ad loads).
package com.xm.ark.adcore.ad.data.result;

public interface NativeAd<T> {
}
