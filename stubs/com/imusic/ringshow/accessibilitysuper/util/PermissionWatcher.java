// Stand-in for the maker's permission-fix library watcher: nothing in this app starts a watch, so release has nothing to stop.
package com.imusic.ringshow.accessibilitysuper.util;

public final class PermissionWatcher {
    private static final PermissionWatcher INSTANCE = new PermissionWatcher();

    private PermissionWatcher() {
    }

    public static PermissionWatcher getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
