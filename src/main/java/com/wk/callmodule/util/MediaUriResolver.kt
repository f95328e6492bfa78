/*
 * Copies the file at a path into MediaStore's external video collection, in a row flagged as
 * ringtone. It then pairs the path with the new row's content uri. toRingtoneUri makes exactly the
 * same call.
 */
package com.wk.callmodule.util

import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import java.io.File

/** Puts call-show files into MediaStore as ringtones (Android 11+), giving back the path and the content uri. */
object MediaUriResolver {

    fun insertRingtone(path: String): Pair<String, Uri?> {
        val file = File(path)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
        }
        val resolver = Utils.getApp().contentResolver
        val uri = try {
            // insert returns the new row's uri or null. Only when there is a uri are the file's
            // bytes streamed into it, and use closes both streams.
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)?.also { target ->
                resolver.openOutputStream(target)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            }
        } catch (e: Exception) {
            // On any exception the uri comes back null, but the path is still returned, so callers
            // can fall back to the file itself.
            null
        }
        return Pair(path, uri)
    }

    fun toRingtoneUri(path: String): Pair<String, Uri?> = insertRingtone(path)
}
