/*
 * Each call opens the preferences again and parses the text afresh with fastjson, so nothing is
 * cached; fastjson reports parse errors as RuntimeExceptions, which the catch turns into null.
 */
package com.zenlerex.widget.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.Utils

/** The data of each widget key, kept as JSON in the "widget_data" preferences; null when none is kept or it does not parse. */
object WidgetDataRegistry {

    fun <T> getData(key: String, cls: Class<T>): T? {
        val json = Utils.getApp().getSharedPreferences("widget_data", Context.MODE_PRIVATE).getString(key, null) ?: return null
        return try {
            JSON.parseObject(json, cls)
        } catch (e: RuntimeException) {
            null
        }
    }
}
