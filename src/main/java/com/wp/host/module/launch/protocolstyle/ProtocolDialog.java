/*
 * Base class for the launch protocol dialogs. create picks a concrete subclass by comparing two
 * pairs of decoded strings, and subclasses report the user's choice through the ProtocolListener
 * given to setListener.
 */
package com.wp.host.module.launch.protocolstyle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.wp.host.StringDecoder;
import com.xm.ark.base.dialog.AnimationDialog;

public abstract class ProtocolDialog extends AnimationDialog {

    public static ProtocolDialog create(Context context) {
        // HZXProtocolDialog is returned both for the first match and when neither pair matches, so
        // create never returns null.
        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            return new HZXProtocolDialog(context);
        } else if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            return new TFProtocolDialog(context);
        }
        return new HZXProtocolDialog(context);
    }

    public interface ProtocolListener {
        /**
         * 同意
         */
        void onAgree();
        /**
         * 不同意
         */
        void onDisagree();
    }

    /**
     * This can be null until setListener is called, so subclasses check it before calling it.
     */
    protected ProtocolListener listener;

    public void setListener(ProtocolListener listener) {
        this.listener = listener;
    }

    public ProtocolDialog(@NonNull Context context) {
        super(context);
    }

    public ProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
