/*
 * Copies one file to two destinations.
 */
package com.wk.callmodule.util

import java.io.File

/** Copies a downloaded call-show video to where it is shown and where the ringtone is taken from. */
object FileCopier {
    /**
     * Both copies overwrite existing files, and any exception gives false. If the second copy
     * fails, the first file is left in place.
     */
    fun copyVideo(src: String, videoPath: String, ringtonePath: String): Boolean = try {
        val source = File(src)
        source.copyTo(File(videoPath), overwrite = true)
        source.copyTo(File(ringtonePath), overwrite = true)
        true
    } catch (e: Exception) {
        false
    }
}
