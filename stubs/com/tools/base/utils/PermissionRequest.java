// Stand-in for the maker's base library: com.tools.base.utils.PermissionRequest (gives the shared PermissionDispatcher).
package com.tools.base.utils;

public final class PermissionRequest {
    private static final PermissionDispatcher DISPATCHER = new PermissionDispatcher();

    private PermissionRequest() {
    }

    public static PermissionDispatcher getDispatcher() {
        return DISPATCHER;
    }
}
