/*
 * Inflates its layout into the BindingDialog base through initBinding and registers no listeners,
 * so any behaviour comes from the layout or the base.
 */
package com.wk.callmodule.ui.dialog

import android.content.Context
import com.wk.callmodule.databinding.DialogCheckCloseCallshowBinding

class CheckCloseCallShowDialog(context: Context) : BindingDialog<DialogCheckCloseCallshowBinding>(context) {

    override fun initBinding() {
        setBinding(DialogCheckCloseCallshowBinding.inflate(layoutInflater))
    }

    override fun setupListeners() {

    }
}
