/*
 * Inflates the common error layout into a plain activity and walks one CommonErrorView through
 * loading, error and hidden states, checking which child is visible, whether the loading view
 * carries an animation, and that the retry button calls the registered listener.
 */
package com.xm.ark.adcore.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.xm.ark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonErrorViewTest {

    @Test
    public void showsLoadingThenTheErrorWithItsRetryButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.sceneadsdk_common_error_view);
        // The content frame's first child is the layout's root, so this cast throws
        // ClassCastException if the layout's root stops being a CommonErrorView.
        CommonErrorView view = (CommonErrorView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View loading = view.findViewById(R.id.loading_view);
        View retry = view.findViewById(R.id.btn_refresh);
        // A one-element array lets the lambda record the click, since a lambda can only capture
        // effectively final locals.
        boolean[] retried = {false};
        view.setRefrshBtClickListner(v -> retried[0] = true);

        view.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // INVISIBLE, not GONE, is expected, so either assertion fails if the view switches to the
        // other hiding mode.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertNotNull(loading.getAnimation());

        view.showError();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.INVISIBLE, loading.getVisibility());
        // Null means the animation was detached from the view, not merely finished.
        assertNull(loading.getAnimation());
        retry.performClick();
        assertTrue(retried[0]);

        view.hideView();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
