// Stand-in for the maker's base library: com.tools.base.utils.ResourcePreloader (fetches wallpaper videos ahead of play).
package com.tools.base.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

/** Both calls keep the file of a URL in the app's cache folder, fetched once, one at a time in the background. */
public final class ResourcePreloader {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Set<String> STARTED = Collections.synchronizedSet(new HashSet<>());

    private ResourcePreloader() {
    }

    public static void preload(String url) {
        fetch(url);
    }

    public static void cacheUrl(String url) {
        fetch(url);
    }

    private static void fetch(String url) {
        if (TextUtils.isEmpty(url) || !STARTED.add(url)) return;
        File file = new File(Utils.getApp().getCacheDir(), "preload/" + EncryptUtils.encryptMD5ToString(url));
        if (file.exists()) return;
        EXECUTOR.execute(() -> FileDownloadUtil.download(url, file.getPath(), result -> {
            if (result == null) STARTED.remove(url);
            return Unit.INSTANCE;
        }));
    }
}
