/*
 * A constant-only holder of extra names, so that senders and receivers use the same keys.
 */
package com.test.rommatch.entity;

/** Intent extras of the permission list and the after-call screen. */
public final class ExtraKeys {
    public static final String KEY_RESULT = "permission_result";
    /** The after-call screen's call (CallEndedData). */
    public static final String KEY_DATA = "data";

    private ExtraKeys() {
    }
}
