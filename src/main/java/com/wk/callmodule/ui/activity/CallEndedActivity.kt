/*
 * Shows the after-call screen. It reads the call data from the intent, passes its number and
 * duration to the idle view, and maps the view's call and SMS actions to SystemUtil and its close
 * and ad actions to finish. Only the first showing per process is logged and marks the static
 * flag. A later showing, or one made while another tracked activity's class name contains either
 * decoded string, calls finish, though setup below still runs.
 */
package com.wk.callmodule.ui.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker
import com.test.rommatch.entity.ExtraKeys
import com.test.rommatch.util.EventLogger
import com.wk.callmodule.R
import com.wk.callmodule.call.IdleView
import com.wk.callmodule.data.model.CallEndedData
import com.wk.callmodule.databinding.ActivityCallEndedBinding
import com.wk.callmodule.simple.base.SimpleActivity
import com.wk.callmodule.util.SystemUtil
import com.wp.host.StringDecoder

class CallEndedActivity : SimpleActivity<ActivityCallEndedBinding>(R.layout.activity_call_ended) {

    companion object {
        /**
         * Lives in the companion object, so once initView sets it, it stays true until the process
         * ends.
         */
        private var redirectDone = false

        /**
         * Returns false only on Huawei, Oppo or Xiaomi ROMs when the checker reports a status
         * other than 3 for these arguments; every other ROM returns true.
         */
        fun isRomPermitted(): Boolean {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || RomUtils.isXiaomi()) {
                if (PermissionChecker.getPermissionStatus(Utils.getApp(), 100, 1) != 3) {
                    return false
                }
            }
            return true
        }
    }


    private var callEndedData: CallEndedData? = null

    private fun createIdleListener() = object : IdleView.UserActionListener {
        override fun onCallClick() {
            callEndedData?.let { data ->
                SystemUtil.callPhone(this@CallEndedActivity, data.phoneNumber)
            }
        }

        override fun onSmsClick() {
            callEndedData?.let { data ->
                SystemUtil.sendSms(this@CallEndedActivity, data.phoneNumber)
            }
        }

        override fun onCloseClick() {
            finish()
        }

        override fun onAdClick() {
            finish()
        }
    }

    /**
     * Walks every activity ActivityUtils tracks and stops at the first whose local class name
     * contains either decoded string.
     */
    private fun hasOtherActivity(): Boolean {
        val activities = ActivityUtils.getActivityList()
        for (activity in activities) {
            val className = activity.localClassName
            if (className.contains(StringDecoder.decode(""))
                || className.contains(StringDecoder.decode("")) ) {
                return true
            }
        }
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (redirectDone || hasOtherActivity()) {
            // finish does not return from this method, so the window, data and listener are still
            // set up below.
            finish()
        } else {
            redirectDone = true
            EventLogger.log(StringDecoder.decode(""), "")
        }

        // A colour of 0 is fully transparent, so only the layout's own views cover what lies
        // behind.
        window.setBackgroundDrawable(ColorDrawable(0))
        // Null when the extra is absent; then call and SMS clicks do nothing and no call info is
        // shown.
        callEndedData = intent.getParcelableExtra(ExtraKeys.KEY_DATA)

        bindingView.idleView.setOnUserActionListener(createIdleListener())
        callEndedData?.let {
            bindingView.idleView.setCallInfo(it.phoneNumber, it.duration)
        }
    }
}
