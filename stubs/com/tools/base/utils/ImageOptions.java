// Stand-in for the maker's base library: com.tools.base.utils.ImageOptions (Glide presets).
package com.tools.base.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.wp.host.R;

public final class ImageOptions {
    private ImageOptions() {
    }

    public static RequestOptions defaultOptions() {
        return new RequestOptions().placeholder(R.drawable.base_image_placeholder).error(R.drawable.base_image_placeholder);
    }

    public static Transformation<Bitmap> defaultTransformation() {
        return new CenterCrop();
    }

    /** The image shown while an ad loads (a drawable resource, given to Glide's load). */
    public static int getOptions() {
        return R.drawable.base_image_loading;
    }

    public static int defaultPlaceholder() {
        return R.drawable.base_image_placeholder;
    }
}
