// Stand-in for the ad SDK's native ad renderer.
package com.xm.ark.adcore.ad.view.style;

public interface INativeAdRender {
}
