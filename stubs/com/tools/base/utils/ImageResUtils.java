// Stand-in for the maker's base library: com.tools.base.utils.ImageResUtils (shared image resources).
package com.tools.base.utils;

import com.wp.host.R;

public final class ImageResUtils {
    private ImageResUtils() {
    }

    public static int getLoadingRes() {
        return R.drawable.base_image_loading;
    }
}
