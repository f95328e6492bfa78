/*
 * Downloads a URL to a local path inside a cold flow that emits exactly once: the saved File on
 * success, or null on any failure. The image and video variants share the same routine, so both
 * behave identically. Each collection starts a fresh download.
 */
package com.wk.callmodule.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Downloads call-show files: each flow emits the saved file, or null when the download fails. */
class CallShowRepository {

    fun downloadImageFlow(url: String, destPath: String): Flow<File?> = download(url, destPath)

    fun downloadVideoFlow(url: String, destPath: String): Flow<File?> = download(url, destPath)

    /**
     * The flow does blocking network and file I/O in the collector's context, so it has to be
     * collected off the main thread, for example with flowOn.
     */
    private fun download(url: String, destPath: String): Flow<File?> = flow {
        emit(
            try {
                val dest = File(destPath)
                // Creates missing parent folders first, so a new destination folder does not make
                // the write fail.
                dest.parentFile?.mkdirs()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Any status other than 200 gives null and leaves dest untouched.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) null
                    else {
                        connection.inputStream.use { input -> dest.outputStream().use { input.copyTo(it) } }
                        dest
                    }
                } finally {
                    // Runs on success, on a bad status and when the copy throws, so the connection
                    // is always released.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // A malformed URL, an I/O error, or a connection that is not HTTP (a failed cast)
                // all end up here and emit null.
                null
            }
        )
    }
}
