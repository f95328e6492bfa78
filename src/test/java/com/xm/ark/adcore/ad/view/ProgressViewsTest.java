/*
 * Animates CircleProgressView and WebTaskProgressView to 100 under a paused Choreographer and
 * counts calls of their completion runnable. Each test moves the main looper's clock in 16 ms
 * steps through run(), and expects exactly one completion, or none for a task bar cancelled after
 * its first second. The counter is a field, and JUnit makes a new instance per test method, so
 * every test starts from 0.
 */
package com.xm.ark.adcore.ad.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressViewsTest {
    private Activity activity;
    /**
     * An array field so the completion lambdas can increment it.
     */
    private final int[] completed = {0};

    @Before
    public void setUp() {
        // Frames come only as run() moves the clock, so an animation that never stops cannot hang idling.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each "second" is 60 steps of 16 ms, so 960 ms of clock; run(40) therefore idles 2400 steps,
     * 38.4 s in all.
     */
    private static void run(int seconds) {
        for (int frame = 0; frame < seconds * 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Sets the completion runnable before starting the animation, and returns the bar so a test
     * can cancel it.
     */
    private WebTaskProgressView taskBarTo100() {
        WebTaskProgressView bar = new WebTaskProgressView(activity);
        activity.setContentView(bar);
        bar.setCompleRunnable(() -> completed[0]++);
        bar.setProgressWithAnim(100);
        return bar;
    }

    @Test
    public void theCircleAnimatedToAHundredCompletesOnce() {
        CircleProgressView circle = new CircleProgressView(activity);
        activity.setContentView(circle);
        circle.setCompleRunnable(() -> completed[0]++);
        circle.setProgressWithAnim(100);
        run(40);
        // Exactly 1 fails both when completion never fires and when it fires again after reaching
        // 100.
        assertEquals(1, completed[0]);
    }

    @Test
    public void theTaskBarAnimatedToAHundredCompletesOnce() {
        taskBarTo100();
        run(40);
        assertEquals(1, completed[0]);
    }

    @Test
    public void aCancelledTaskBarAnimationStaysStopped() {
        WebTaskProgressView bar = taskBarTo100();
        // 960 ms of clock pass before the cancel; completed stays 0 only if cancelAnimation also
        // keeps the runnable from running in the 38.4 s that follow.
        run(1);
        bar.cancelAnimation();
        run(40);
        assertEquals(0, completed[0]);
    }
}
