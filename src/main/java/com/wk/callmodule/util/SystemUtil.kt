/*
 * Small device actions the call show uses, each standalone. Number info is handed back at once
 * through a callback. Dialing and messaging open system screens with the number filled in.
 * applyRingtone sets the default ringtone, preferring the MediaStore uri that MediaUriResolver
 * returns.
 */
package com.wk.callmodule.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.fragment.app.FragmentActivity
import com.wk.callmodule.data.model.PhoneNumberInfo
import unnamed.CallShowPaths
import java.io.File

/**
 * Device-side steps of setting a call show: the download folder, external links and the phone ringtone; and the
 * call screens' number info, call back and SMS.
 */
object SystemUtil {

    /**
     * A single-method interface, so callers can pass a lambda.
     */
    fun interface PhoneNumberInfoCallback {
        fun onResult(info: PhoneNumberInfo)
    }

    /** What the phone knows of a number: the number itself (this build has no number-to-area source). */
    @JvmStatic
    fun queryPhoneNumberInfo(context: Context, phoneNumber: String, callback: PhoneNumberInfoCallback) {
        // The callback runs synchronously on the caller's thread before the method returns, with
        // only phoneNumber set.
        callback.onResult(PhoneNumberInfo().apply { this.phoneNumber = phoneNumber })
    }

    /** Opens the dialer with the number. */
    fun callPhone(activity: Activity, phoneNumber: String?) {
        // ACTION_DIAL only fills in the dialer and places no call, so no CALL_PHONE grant is
        // needed; a null number becomes an empty one.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber.orEmpty(), null)))
    }

    /** Opens a new message to the number. */
    fun sendSms(activity: Activity, phoneNumber: String?) {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phoneNumber.orEmpty(), null)))
    }

    fun prepareDownload(activity: FragmentActivity) {
        // Creates the download folder and any missing parents; an existing folder is left as it
        // is.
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
        // Without a TelecomManager there is nothing to compare, so the answer is false.
        val telecom = activity.getSystemService(TelecomManager::class.java) ?: return false
        return telecom.defaultDialerPackage == activity.packageName
    }
}
