// Stand-in for the maker's base library: runs a RequestBuilder's request (a GET, see NetRequest).
package com.blizzard.tool.network;

import com.blizzard.tool.network.response.IResponse;

public class NetworkRequest {

    private final RequestBuilder builder;

    private NetworkRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    public static NetworkRequest from(RequestBuilder builder) {
        return new NetworkRequest(builder);
    }

    public <T> void execute(IResponse<T> response) {
        NetRequest.create(builder.url).execute(response);
    }
}
