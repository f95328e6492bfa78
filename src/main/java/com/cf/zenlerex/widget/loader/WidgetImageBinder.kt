package com.cf.zenlerex.widget.loader

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.util.concurrent.Executors

/** Loads the images of a widget in the background; the callback gets those that loaded, keyed by URL, on the main thread. */
object WidgetImageBinder {

    private val io = Executors.newSingleThreadExecutor { Thread(it, "widget-images").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    fun loadImages(context: Context, loaders: List<WidgetImageLoader>, callback: (Map<String, Bitmap>) -> Unit) {
        val app = context.applicationContext
        io.execute {
            val result = HashMap<String, Bitmap>()
            for (loader in loaders) {
                val url = loader.url
                if (url.isNullOrEmpty() || result.containsKey(url)) continue
                try {
                    var request = Glide.with(app).asBitmap().load(url)
                    if (loader.cornerRadius > 0) request = request.transform(RoundedCorners(loader.cornerRadius))
                    result[url] = request.submit(loader.width.coerceAtLeast(1), loader.height.coerceAtLeast(1)).get()
                } catch (e: Exception) {
                    Log.w("WidgetImageBinder", "image not loaded: $url", e)
                }
            }
            main.post { callback(result) }
        }
    }
}
