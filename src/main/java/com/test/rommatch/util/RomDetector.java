/*
 * Keeps the permission flow's step as one static int (IDLE, REQUESTING or FINISHED) that code in
 * the same package writes directly. It starts at IDLE, and both getters return that same value.
 */
package com.test.rommatch.util;

/** Where the permission flow stands: idle, a permission page opened, or the list finished. */
public final class RomDetector {
    static final int IDLE = 0;
    static final int REQUESTING = 1;
    static final int FINISHED = 2;
    static int state = IDLE;

    private RomDetector() {
    }

    public static int getState() {
        return state;
    }

    public static int getVersion() {
        return state;
    }
}
