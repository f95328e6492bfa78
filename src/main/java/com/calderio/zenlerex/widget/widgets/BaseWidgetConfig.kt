package com.calderio.zenlerex.widget.widgets

import android.graphics.Color
import android.graphics.Typeface
import com.alibaba.fastjson.JSON

/** The style of a drawn widget: background colour or image, border, animated frames and font colour. */
open class BaseWidgetConfig(
    val backgroundImage: String? = null,
    val borderImage: String? = null,
    val bgGifImages: List<String>? = null,
    val bgColor: Int = Color.WHITE,
    private val fontColor: String? = null
) {
    fun getFontColorOrNull(): Int? = try {
        fontColor?.let { Color.parseColor(it) }
    } catch (e: IllegalArgumentException) {
        null
    }

    fun getFont(): Typeface = Typeface.DEFAULT_BOLD

    companion object {
        /** A JSON style ({"backgroundImage", "borderImage", "bgGifImages", "bgColor", "fontColor"}); anything else is the default style. */
        fun parse(json: String?): BaseWidgetConfig {
            if (json == null || !json.trimStart().startsWith("{")) return BaseWidgetConfig()
            val obj = JSON.parseObject(json)
            return BaseWidgetConfig(
                obj.getString("backgroundImage"),
                obj.getString("borderImage"),
                obj.getJSONArray("bgGifImages")?.toJavaList(String::class.java),
                obj.getString("bgColor")?.let { Color.parseColor(it) } ?: Color.WHITE,
                obj.getString("fontColor")
            )
        }
    }
}
