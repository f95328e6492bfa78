/*
 * An INativeAdRender bound to one context and one container, both fixed in final fields at
 * creation, so another container needs a new renderer.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.xm.ark.adcore.ad.view.style.INativeAdRender;

/** Lays a native ad out in its container; the ad SDK here delivers none, so it only keeps the container. */
public class NativeAdRender implements INativeAdRender {
    private final Context context;
    private final ViewGroup container;

    public NativeAdRender(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }
}
