/*
 * Runs a timed, step-by-step gesture guide as an overlay. showState shows one step, saves flags
 * and reports the step to the listener. It then queues a runnable that hides the view and starts
 * the next step after hideDelay. Starting at step one, the guide hides at 1000 ms, shows step two
 * at 3000 ms, hides at 7000 ms, shows step four at 9000 ms and is gone at 13000 ms. showGuide
 * shows step one and dismisses it after 3000 ms or on an overlay touch, reporting -1. setListener
 * must be called before either method, since the listener is invoked without a null check.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rn.io.utils.EventLogger;
import com.wk.wallpaper.R;
import com.wk.wallpaper.databinding.ViewUserGuideRealBinding;
import com.wk.wallpaper.utils.MMVK;
import com.wp.host.StringDecoder;
import com.xm.ark.base.utils.thread.ThreadUtils;

import org.jetbrains.annotations.NotNull;

public class LazyUserGuideView extends ConstraintLayout {
    private OnGuideStateListener listener;

    private ViewUserGuideRealBinding binding;
    /**
     * Time each step stays on screen before the hide runnable runs.
     */
    int stateDelay = 4000;
    /**
     * Gap between hiding one step and showing the next, used when immediate is false.
     */
    int hideDelay = 2000;

    /**
     * Reset to false after every step is shown, so the next step follows after hideDelay unless
     * this is set true in between.
     */
    boolean immediate = false;
    /**
     * Static, so the last step shown is shared by every instance of this view.
     */
    private static int currentState = 0;
    /**
     * Most recent hide runnable, tracked so cancelPending can remove it from the UI thread queue.
     */
    private Runnable hideRunnable;

    public LazyUserGuideView(@NonNull @NotNull Context context) {
        super(context);
        initBinding(context);
    }

    public LazyUserGuideView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);

    }

    public LazyUserGuideView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);

    }

    // Hides the guide, then runs the callback right away or after hideDelay.
    private Runnable hideThen(Runnable callback) {
        // Assigning the field here lets a later showState cancel this hide before it runs. The
        // callback it posts is one of the step tasks, which cancelPending removes by identity.
        return hideRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
                if(immediate) {
                    ThreadUtils.runInUIThread(callback);
                } else {
                    ThreadUtils.runInUIThreadDelayed(callback, hideDelay);
                }
            }
        };
    }


    private void initBinding(Context context) {
        binding = ViewUserGuideRealBinding.bind(ViewGroup.inflate(context, R.layout.view_user_guide_real, this));
    }

    // Shows guide step 1-4 and schedules the following step.
    private void showState(int state) {
        // The step is recorded and pending work is cancelled before anything is shown, so two
        // timers never compete.
        currentState = state;
        cancelPending();

        if(state == 1) {
            binding.guideStepOne.setVisibility(VISIBLE);
            binding.guideStepTwo.setVisibility(GONE);
            binding.guideStepThree.setVisibility(GONE);
            binding.guideStepFour.setVisibility(GONE);

            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            EventLogger.record(StringDecoder.decode(""), true);


            ThreadUtils.runInUIThreadDelayed(hideThen(stateTwoTask), 1000);


        } else if(state == 2) {

            binding.guideStepOne.setVisibility(GONE);
            binding.guideStepTwo.setVisibility(VISIBLE);
            binding.guideStepThree.setVisibility(GONE);
            binding.guideStepFour.setVisibility(GONE);

            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);

            ThreadUtils.runInUIThreadDelayed(hideThen(stateFourTask), stateDelay);
        } else if(state == 3) {

            binding.guideStepOne.setVisibility(GONE);
            binding.guideStepTwo.setVisibility(GONE);
            binding.guideStepThree.setVisibility(VISIBLE);
            binding.guideStepFour.setVisibility(GONE);

            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);

            ThreadUtils.runInUIThreadDelayed(hideThen(stateFourTask), stateDelay);

        } else if(state == 4) {
            // If the stored flag is already set, step four is skipped entirely. The view stays
            // invisible from cancelPending, and the listener is not called.
            if(MMVK.INSTANCE.getBoolean(StringDecoder.decode(""))) {
                return;
            }

            binding.guideStepOne.setVisibility(GONE);
            binding.guideStepTwo.setVisibility(GONE);
            binding.guideStepThree.setVisibility(GONE);
            binding.guideStepFour.setVisibility(VISIBLE);

            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
        }

        setVisibility(VISIBLE);
        binding.guideOverlay.setVisibility(VISIBLE);
        immediate  = false;

        // Steps up to 4 are reported to the listener.
        if(currentState <= 4 ) {
            listener.onStateChanged(state);
        }

        // From step four onward no further step is queued. Instead the view is set to GONE after
        // stateDelay, and that runnable is kept so a later call can cancel it.
        if(currentState >= 4 ) {
            ThreadUtils.runInUIThreadDelayed(hideRunnable = () -> setVisibility(GONE), stateDelay);
        }
    }

    /**
     * Held in final fields so the same instances can be both posted and removed.
     */
    private final Runnable stateTwoTask = () -> showStateTwo();
    private final Runnable stateThreeTask = () -> showStateThree();
    private final Runnable stateFourTask = () -> showStateFour();
    private void showStateTwo() {
        showState(2);
    }

    private void showStateThree() {
        showState(3);
    }

    private void cancelPending() {
        ThreadUtils.removeFromUiThread(hideRunnable);
        ThreadUtils.removeFromUiThread(stateTwoTask);
        ThreadUtils.removeFromUiThread(stateThreeTask);
        ThreadUtils.removeFromUiThread(stateFourTask);

        // Hides the view and overlay as well. showState makes them visible again at its end unless
        // it returns early.
        setVisibility(INVISIBLE);
        binding.guideOverlay.setVisibility(INVISIBLE);
    }

    private void showStateFour() {
        showState(4);
    }

    public void setListener(OnGuideStateListener listener) {
        this.listener = listener;
    }

    public interface OnGuideStateListener {
        void onStateChanged(int state);
    }

    public void showGuide(boolean hasNotShow, boolean fromPreview) {
        // On a first showing, the animation and tip text are replaced before step one appears.
        if(hasNotShow) {
            binding.lottieGuide.setAnimation(R.raw.guide_left_right);
            binding.tvGuideTip.setText(StringDecoder.decode(""));
        }
        binding.guideStepOne.setVisibility(VISIBLE);
        if(fromPreview) {
            // The hint is hidden when the guide opens from the preview.
            binding.guideHint.setVisibility(GONE);
        }
        binding.guideStepTwo.setVisibility(GONE);
        binding.guideStepThree.setVisibility(GONE);
        binding.guideStepFour.setVisibility(GONE);

        ThreadUtils.runInUIThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses only if the view is still visible after 3000 ms, so a guide already
                // closed by touch is not reported twice.
                if(getVisibility() == VISIBLE) {
                    listener.onStateChanged(-1);
                    setVisibility(GONE);
                }
            }
        }, 3000);
        binding.guideOverlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are consumed only while the guide is visible; otherwise false is
                // returned and the touch passes on.
                if(getVisibility() == VISIBLE) {
                    listener.onStateChanged(-1);
                    setVisibility(GONE);
                    return true;
                }
                return false;
            }
        });

    }
}
