// Stand-in for the ROM video-ringtone helper: no video ringtone component here, so nothing is supported or set.
package videoringtone

import android.app.Activity
import android.content.Context

object VideoRingtoneHelper {
    fun isSupported(context: Context): Boolean = false

    fun isRingtoneSet(context: Context): Boolean = false

    fun setVideoRingtone(activity: Activity, path: String, callback: (Boolean) -> Unit) {
        callback(false)
    }
}
