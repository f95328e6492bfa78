// Stand-in for the maker's base library: request URLs from a configurable base URL.
package com.blizzard.tool.network;

import android.text.TextUtils;

import com.blizzard.tool.utils.PrefsUtils;

public final class NetUrls {

    /** The base URL comes from this system property, else this preference key, else the loopback default. */
    private static final String BASE_URL_KEY = "net.base_url";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8787";

    private NetUrls() {
    }

    private static String baseUrl() {
        String url = System.getProperty(BASE_URL_KEY);
        if (TextUtils.isEmpty(url)) {
            url = PrefsUtils.getString(BASE_URL_KEY);
        }
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }

    /** An absolute URL is kept; a path (even "") is joined to the base URL. */
    public static String buildUrl(String path) {
        String p = path == null ? "" : path;
        if (p.startsWith("http://") || p.startsWith("https://")) {
            return p;
        }
        String base = baseUrl();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return base + "/" + p;
    }
}
