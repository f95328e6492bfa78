/*
 * Runs a loop on the main thread. start records the start time and posts tick; each tick reports
 * the elapsed uptime in 10 ms units and posts itself again every 50 ms until it reaches MAX.
 * Passing null to setListener stops the loop, while setOnProgress only swaps the listener.
 */
package com.wp.host.module.launch.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** The start screen's progress clock: from start(), one unit per 10 ms up to 10000, told to the listener on the main thread. */
public final class ProgressTracker {
    private static final ProgressTracker INSTANCE = new ProgressTracker();
    private static final int MAX = 10000;
    private static final long MS_PER_UNIT = 10;
    private static final long TICK_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private OnProgressListener listener;
    private long startTime;

    public static ProgressTracker getInstance() {
        return INSTANCE;
    }

    public ProgressTracker setOnProgress(OnProgressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Null stops the clock. */
    public void setListener(OnProgressListener listener) {
        this.listener = listener;
        if (listener == null) {
            handler.removeCallbacks(tick);
        }
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        // Drops any tick still waiting, so a restart never runs two loops at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void tick() {
        if (listener == null) {
            return;
        }
        // For example, 1234 ms after start gives 123, and from 100000 ms on the value stays at
        // 10000.
        int progress = (int) Math.min(MAX, (SystemClock.uptimeMillis() - startTime) / MS_PER_UNIT);
        listener.onProgress(progress);
        // The last report is exactly MAX, and no tick is queued after it.
        if (progress < MAX) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }
}
