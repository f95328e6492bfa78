/*
 * Inflates a panel that shows a phone number with an elapsed-time label and forwards taps on its
 * close, call and SMS controls to one UserActionListener. Callers register the listener with
 * setOnUserActionListener and push the number and duration through setCallInfo. setCallInfo
 * switches between an hours-minutes-seconds and a minutes-seconds format at one hour. A tap on the
 * background root view is handled like the close button.
 */
package com.wk.callmodule.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.callmodule.R;
import com.wp.host.StringDecoder;

public class IdleView extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private View idleView;
    private ImageView closeButton;
    private TextView phoneNumberView;
    private ImageView callButton;
    private ImageView smsButton;

    private TextView callTimeView;
    private UserActionListener listener;
    private String phoneNumber;

    public IdleView(@NonNull Context context) {
        super(context);
        init();
    }

    public IdleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IdleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added to this FrameLayout. The
        // findViewById lookups below search this view's own hierarchy, so they only succeed after
        // addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_idle, null);
        addView(view);

        rootView = findViewById(R.id.root_view);
        idleView = findViewById(R.id.idle_view);
        closeButton = findViewById(R.id.btn_close);
        phoneNumberView = findViewById(R.id.tv_phone_number);

        callTimeView = findViewById(R.id.tv_call_time);
        callButton = findViewById(R.id.btn_call);
        smsButton = findViewById(R.id.btn_sms);

        rootView.setOnClickListener(this);
        // idle_view has no branch in onClick. Giving it a listener makes it consume taps inside
        // the panel, so those taps never reach root_view and do not trigger a close.
        idleView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch is skipped when no listener is set. The analytics call below still runs for
        // every click, including idle_view.
        int id = v.getId();
        if (id == R.id.root_view || id == R.id.btn_close) {
            if (listener != null) {
                listener.onCloseClick();
            }
        } else if (id == R.id.btn_call) {
            if (listener != null) {
                listener.onCallClick();
            }
        } else if (id == R.id.btn_sms) {
            if (listener != null) {
                listener.onSmsClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCallInfo(String phoneNumber ,long millis) {
        this.phoneNumber = phoneNumber;
        this.phoneNumberView.setText(phoneNumber);
        String time;
        // One hour or more uses the three-field format. For example, 3,725,000 ms is 3725 s, which
        // is 1 h 2 min 5 s, so formatHms gets the fields 01, 02 and 05. 125,000 ms is 125 s, so
        // formatMs gets 02 and 05.
        if (millis / 1_000 / 3_600 >= 1) {
            time = formatHms(millis / 1000);
        } else {
            time = formatMs(millis / 1000);
        }
        callTimeView.setText(StringDecoder.decode("") + time);

    }

    /**
     * Each field is built as a tens digit followed by a units digit. The empty string literal
     * between them forces string concatenation; without it the two long values would be added as
     * numbers. Hours are not capped, so 100 hours yields the digits 10 and 0.
     */
    public String formatHms(long second) {
        return (second / 3600 / 10) +
                "" + (second / 3600 % 10) +
                StringDecoder.decode("") +
                (second / 60 % 60 / 10) +
                "" + (second / 60 % 60 % 10) +
                StringDecoder.decode("") +
                (second % 60 / 10) +
                "" + (second % 60 % 10);
    }

    /**
     * Minutes are not wrapped at 60, which is fine here because setCallInfo only calls this for
     * durations under an hour.
     */
    public String formatMs(long second) {
        return (second / 60 / 10) +
                "" + (second / 60 % 10) +
                StringDecoder.decode("") +
                (second % 60 / 10) +
                "" + (second % 60 % 10);
    }

    /**
     * This view only invokes onCloseClick, onCallClick and onSmsClick. onAdClick is never called
     * from here.
     */
    public interface UserActionListener{
        void onCallClick();
        void onAdClick();
        void onCloseClick();
        void onSmsClick();
    }


    /**
     * Passing null disables all callbacks, because onClick checks for null before each one.
     */
    public void setOnUserActionListener(UserActionListener listener) {
        this.listener = listener;
    }


}
