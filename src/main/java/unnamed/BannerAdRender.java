/*
 * A named subclass only; both arguments pass unchanged to NativeAdRender's constructor.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** The exit dialog's banner-style native ad. */
public class BannerAdRender extends NativeAdRender {
    public BannerAdRender(Context context, ViewGroup container) {
        super(context, container);
    }
}
