package com.test.rommatch.entity;

/** Intent extras of the permission list. */
public final class ExtraKeys {
    public static final String KEY_RESULT = "permission_result";

    private ExtraKeys() {
    }
}
