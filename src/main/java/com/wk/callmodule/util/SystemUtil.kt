package com.wk.callmodule.util

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.fragment.app.FragmentActivity
import unnamed.CallShowPaths
import java.io.File

/** Device-side steps of setting a call show: the download folder, external links and the phone ringtone. */
object SystemUtil {

    fun prepareDownload(activity: FragmentActivity) {
        File(CallShowPaths.downloadDir()).mkdirs()
    }

    fun openLink(activity: FragmentActivity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Sets the phone ringtone to the file (or its MediaStore uri); false without the write-settings permission. */
    fun applyRingtone(activity: FragmentActivity, path: String, uri: Uri?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) return false
        return try {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri ?: Uri.fromFile(File(path)))
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isDefaultDialer(activity: FragmentActivity): Boolean {
        val telecom = activity.getSystemService(TelecomManager::class.java) ?: return false
        return telecom.defaultDialerPackage == activity.packageName
    }
}
