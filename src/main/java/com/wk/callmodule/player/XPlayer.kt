/*
 * Plays a raw clip once, keeping no handle to the player.
 */
package com.wk.callmodule.player

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/** The guide player: plays the raw guide clip with the system MediaPlayer. */
object XPlayer {
    fun play(context: Context, @RawRes res: Int) {
        // create returns null when the resource cannot be prepared, and then nothing plays.
        val player = MediaPlayer.create(context, res) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
