// Stand-in for the maker's base library: the URL of a parameterless request.
package com.blizzard.tool.network;

public class RequestBuilder {

    final String url;

    private RequestBuilder(String url) {
        this.url = url;
    }

    /** A full URL, or a path joined to the base URL (see NetUrls). */
    public static RequestBuilder create(String urlOrPath) {
        return new RequestBuilder(urlOrPath);
    }
}
