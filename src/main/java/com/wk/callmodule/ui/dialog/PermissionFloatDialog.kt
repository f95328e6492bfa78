/*
 * Activity presented as a dialog that fills a permission panel with the app's name and version
 * label. Both of that panel's buttons switch to a guide panel, and tapping the guide panel
 * finishes the activity. Each click is reported to Sensors analytics after its action runs.
 */
package com.wk.callmodule.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.wk.callmodule.databinding.DialogFloatPermissionBinding
import com.wp.host.StringDecoder

class PermissionFloatDialog : AppCompatActivity() {

    lateinit var binding: DialogFloatPermissionBinding

    companion object Launcher {

        fun start(context: Context) {
            val intent = Intent(context, PermissionFloatDialog::class.java)
            // A non-activity context can only launch an activity in a new task, so this flag lets
            // start accept any Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Hides the permission panel, shows the guide and makes the guide close the activity. It reads
     * the lateinit binding, so calling it before onCreate has assigned binding throws.
     */
    public fun showGuide() {
        binding.layoutPermission.clPermission.visibility = View.GONE
        binding.layoutGuide.clGuide.visibility = View.VISIBLE
        binding.layoutGuide.clGuide.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFloatPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.layoutPermission.tvAppName.text = AppUtils.getAppName()
        binding.layoutPermission.tvVersion.text = StringDecoder.decode("") + AppUtils.getAppVersionName()
        binding.layoutPermission.btnOpen.setOnClickListener {
            showGuide()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.layoutPermission.btnGoSetting.setOnClickListener {
            showGuide()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
