// Stand-in for the maker's permission request record (second name): the same store as PermissionRecord.
package com.rn.io.utils;

public final class PermissionRecordUtils {
    private PermissionRecordUtils() {
    }

    public static long getRequestRecord(String permission) {
        return PermissionRecord.getRequestTime(permission);
    }

    public static void saveRequestRecord(String permission) {
        PermissionRecord.markRequested(permission);
    }
}
