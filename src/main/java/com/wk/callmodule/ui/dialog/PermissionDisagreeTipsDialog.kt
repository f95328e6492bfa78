/*
 * Full-screen tips dialog with a single confirm button. The binding hook inflates its layout, and
 * onCreate applies full-screen mode after the base setup. Confirming dismisses the dialog and then
 * reports the click to Sensors analytics.
 */
package com.wk.callmodule.ui.dialog

import android.content.Context
import android.os.Bundle
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.wk.callmodule.databinding.DialogPermissionDisagreeTipsBinding

class PermissionDisagreeTipsDialog constructor(context: Context) :
    BindingDialog<DialogPermissionDisagreeTipsBinding>(context) {

    override fun setupListeners() {
        binding.btnConfirm.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFullScreen()
    }

    override fun initBinding() {
        binding = DialogPermissionDisagreeTipsBinding.inflate(layoutInflater)
    }

}
