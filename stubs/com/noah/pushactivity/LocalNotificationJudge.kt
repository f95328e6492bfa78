// Stand-in for the push library's local-notification scheduler: schedules nothing, logs the call.
package com.noah.pushactivity

import android.util.Log

object LocalNotificationJudge {
    fun judge() {
        Log.d("LocalNotificationJudge", "judge: no local notifications scheduled")
    }
}
