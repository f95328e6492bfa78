// Stand-in for the ad SDK's factory of custom native ad renderers.
package com.xm.ark.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.xm.ark.adcore.ad.data.result.NativeAd;

public interface INativeAdRenderFactory {
    INativeAdRender getNativeAdRender(int renderAdStyle, Context context, ViewGroup containerView, NativeAd<?> nativeAd);
}
