package com.cf.zenlerex.widget.image

import android.content.Context
import android.graphics.Bitmap
import com.cf.zenlerex.widget.loader.WidgetImageBinder as Loader
import com.cf.zenlerex.widget.loader.WidgetImageLoader as Request

/** Loads shortcut images through the widget image loader; the callback gets them keyed by URL on the main thread. */
object WidgetImageBinder {

    fun bind(context: Context, loaders: List<WidgetImageLoader>, callback: (Map<String, Bitmap?>) -> Unit) {
        Loader.loadImages(context, loaders.map {
            if (it.fit) Request(it.url, it.width - 2 * it.cornerOrPadding, it.height - 2 * it.cornerOrPadding)
            else Request(it.url, it.width, it.height, it.cornerOrPadding)
        }) { callback(it) }
    }
}
