// Stand-in for the ad SDK's Universal Image Loader options.
package com.xm.ark.base.net.imageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionUtils {
    private static final DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** Cached in memory and on disk (SceneGifView reads the downloaded file back from the disk cache). */
    public static DisplayImageOptions getDefaultOption() {
        return DEFAULT;
    }
}
