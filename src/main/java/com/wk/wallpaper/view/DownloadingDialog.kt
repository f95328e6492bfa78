/*
 * Non-cancelable dialog that shows a DownloadPercentView and forwards content and percent to it. A
 * back press does not close it but makes it cancelable.
 */
package com.wk.wallpaper.view

import android.content.Context
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import com.wk.wallpaper.R

class DownloadingDialog(context: Context): AppCompatDialog(context, R.style.NoBackGroundDialog) {
    private lateinit var percentView: DownloadPercentView
    
    init {
        // The no-title feature has to be requested before setContentView installs the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_downloading)
        setCancelable(false)
        percentView = findViewById<DownloadPercentView>(R.id.download_percent_view)!!
    }
    
    override fun onBackPressed() {
        // While the dialog is not cancelable the super call does not cancel it, so the first back
        // press only enables cancelling and a second one closes the dialog.
        super.onBackPressed()
        setCancelable(true)
    }

    fun setContent(content: String) {
        percentView.setContent(content)
    }

    fun setPercent(percent: Int) {
        percentView.setPercent(percent)
    }

    companion object {

        fun create(context: Context): DownloadingDialog {
            return DownloadingDialog(context)
        }
    }
}
