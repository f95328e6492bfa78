package com.cf.zenlerex.widget.widgets.photo

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.calderio.zenlerex.widget.widgets.BaseWidgetConfig
import com.calderio.zenlerex.widget.widgets.BaseWidgetHolder
import com.wk.theme.R

/** The photo widget: the style's background image is the photo, inside its frame. */
class PhotoWidgetHolder(context: Context, key: String) : BaseWidgetHolder<BaseWidgetConfig>(context, key) {

    override fun getLayoutResId(): Int = R.layout.cf_widget_photo

    override fun parseConfig(json: String?): BaseWidgetConfig = BaseWidgetConfig.parse(json)

    override fun onConfigReady(config: BaseWidgetConfig, callback: () -> Unit) = callback()

    override fun bindBitmaps(config: BaseWidgetConfig, view: View, bitmaps: Map<String, Bitmap>) {}
}
