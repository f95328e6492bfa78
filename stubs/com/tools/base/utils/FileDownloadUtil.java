// Stand-in for the maker's base library: com.tools.base.utils.FileDownloadUtil (HTTP download to a file).
package com.tools.base.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FileDownloadUtil {
    private FileDownloadUtil() {
    }

    /** Blocks the calling thread; then gives the callback the written file, or null on failure. */
    public static void download(String url, String path, Function1<? super File, Unit> callback) {
        File file = new File(path);
        File part = new File(path + ".part");
        HttpURLConnection connection = null;
        File result = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            if (file.exists() && !file.delete() || !part.renameTo(file)) throw new IOException("cannot write " + file);
            result = file;
        } catch (IOException | RuntimeException e) {
            part.delete();
            Log.w("FileDownloadUtil", "download of " + url + " failed", e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        callback.invoke(result);
    }
}
