/*
 * Wraps two network requests, one returning a server time as a Long and one for eCPM data. Each
 * builds a request from a decoded address and passes the reply to the caller's IResponse callback.
 */
package com.solrivex.web.handle.ecpm.model;

import android.content.Context;

import com.blizzard.tool.network.NetworkRequest;
import com.blizzard.tool.network.RequestBuilder;
import com.blizzard.tool.network.response.IResponse;

public class EcpmModel {

    /**
     * The context is not kept, so callers can create a fresh instance for each request.
     */
    public EcpmModel(Context context) {
    }

    public void requestServerTime(IResponse<Long> response) {
        NetworkRequest.from(RequestBuilder.create(com.wp.host.StringDecoder.decode("")))
                .execute(response);
    }

    public void requestEcpmData(IResponse response) {
        NetworkRequest.from(RequestBuilder.create(com.wp.host.StringDecoder.decode("")))
                .execute(response);
    }
}
