/*
 * Inflates its layout for the BindingDialog base. After the base onCreate has run, it applies
 * showDimmedWrapContent to the window. It registers no listeners.
 */
package com.wk.callmodule.ui.dialog

import android.content.Context
import android.os.Bundle
import com.wk.callmodule.databinding.DialogClearCallshowBinding

class ClearCallShowDialog(context: Context) : BindingDialog<DialogClearCallshowBinding>(context) {

    override fun initBinding() {
        setBinding(DialogClearCallshowBinding.inflate(layoutInflater))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.showDimmedWrapContent()
    }

    override fun setupListeners() {

    }
}
