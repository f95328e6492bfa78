// Stand-in for the MIUI video-ringtone query: no ROM component here, so it reports "not set".
package callshow.common.util.videoringtone

import android.content.Context

object MiuiSetVideoRingtone {
    fun queryVideoRingtone(context: Context, callback: (Boolean, String?) -> Unit) {
        callback(false, null)
    }
}
