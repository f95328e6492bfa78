/*
 * Shows a centred, wrap-content dialog with a title, a close icon, a text field and a save button,
 * for editing one text value. The constructor inflates the layout and sizes the window. It must
 * then call initViews before setupTexts and setupClickListeners, because both read the view fields
 * that initViews fills. Tapping save hands the field's current text to the listener given through
 * setSaveListener and then dismisses, while tapping close only dismisses. The title passed to the
 * constructor is set last, so it replaces whatever setupTexts put in the title view.
 */
package com.xm.ark.debugtools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wp.host.StringDecoder;
import com.xm.ark.debugtools.R;

public class EditItemDialog extends Dialog {
    private TextView titleView;
    private ImageView closeButton;
    private EditText contentEditText;
    /**
     * Null until setSaveListener is called; the save click handler calls it without a check, so it
     * must be set before the user can tap save.
     */
    private TextSaveListener saveListener;
    private TextView saveButton;
    private View contentView;

    public EditItemDialog(Context context, String title) {
        super(context, R.style.NormalDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, R.layout.dialog_edit_item, null);

        Window window = getWindow();
        // Clearing the decor view padding lets the inflated layout reach the window edges instead
        // of sitting inside the theme's default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Passing the same params to setContentView gives the root view wrap-content size, so the
        // dialog shrinks to fit its layout and stays centred.
        setContentView(contentView, lp);

        initViews();
        setupTexts();
        setupClickListeners();

        titleView.setText(title);
    }


    private void setupTexts() {
        long startTime = System.currentTimeMillis();
        String key = "";
        titleView.setText(StringDecoder.decode(key));
        contentEditText.setHint(StringDecoder.decode(key));
        saveButton.setText(StringDecoder.decode(key));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(key));
        }
    }



    private void setupClickListeners() {
        long startTime = System.currentTimeMillis();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long startTime = System.currentTimeMillis();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1704969521038L) {
                    System.out.println(elapsed + StringDecoder.decode(""));
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long startTime = System.currentTimeMillis();
                // The text is read at tap time, so the listener gets whatever the field holds
                // then, possibly an empty string; the listener runs before dismiss, while the
                // dialog is still showing.
                saveListener.onSave(contentEditText.getText().toString());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1704969521038L) {
                    System.out.println(elapsed + StringDecoder.decode(""));
                }
            }
        });

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    private void initViews() {
        long startTime = System.currentTimeMillis();
        titleView = contentView.findViewById(R.id.tv_title);
        closeButton = contentView.findViewById(R.id.iv_close);
        contentEditText = contentView.findViewById(R.id.et_content);
        saveButton = contentView.findViewById(R.id.tv_save);

        // 限制输入框的最大高度
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(""));
        // When the service lookup returns null, the text field keeps no height limit.
        if (windowManager != null) {
            Point point = new Point();
            // On API 17 and up, getRealSize reports the full physical display including system
            // bars; older versions fall back to getSize, which leaves those decorations out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                windowManager.getDefaultDisplay().getSize(point);
            }
            // The limit is half the display width in pixels: a real size of 1080 by 2340 gives a
            // max height of 540.
            contentEditText.setMaxHeight(point.x / 2);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * 设置输入内容回调监听
     */
    public void setSaveListener(TextSaveListener listener) {
        long startTime = System.currentTimeMillis();
        // Replaces any earlier listener; only the last one set receives the saved text.
        saveListener = listener;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    public interface TextSaveListener {
        void onSave(String text);
    }
}
