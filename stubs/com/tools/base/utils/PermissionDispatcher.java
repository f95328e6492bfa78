// Stand-in for the maker's base library: com.tools.base.utils.PermissionDispatcher (work run after launch; cache size).
package com.tools.base.utils;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.File;

public class PermissionDispatcher {
    /** Nothing is deferred to after launch in this build. */
    public void dispatch() {
        Log.d("PermissionDispatcher", "dispatch: nothing deferred");
    }

    /** The size of the app's internal and external cache folders, formatted for display (e.g. "12 MB"). */
    public String getCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, bytes);
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }
}
