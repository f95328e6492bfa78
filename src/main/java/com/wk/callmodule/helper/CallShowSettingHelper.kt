/*
 * Applies a theme as the call show by gating the work behind a permission request, then either
 * downloading the theme's image or video or using a local file. The image branch replaces the
 * single call-show file. The video branch copies the video into a per-title path and the ringtone
 * path, then takes one of three routes: set a video ringtone, open a stored link, or set a plain
 * ringtone. Results reach the caller only through resultCallback, so set it before starting a
 * flow. For the video-ringtone route, resultCallback can fire from the set callback and again from
 * onResume, which confirms the choice by file name, so the helper must be registered as a
 * lifecycle observer.
 */
package com.wk.callmodule.helper

import android.os.Build
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import callshow.common.util.videoringtone.MiuiSetVideoRingtone
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blizzard.tool.utils.PrefsUtils
import com.wk.callmodule.data.model.ThemeData
import com.wk.callmodule.data.repository.CallShowRepository
import com.wk.callmodule.ui.permission.CallshowPermissionManager
import com.wk.callmodule.util.FileCopier
import com.wk.callmodule.util.MediaUriResolver
import com.wk.callmodule.util.SettingStore
import com.wk.callmodule.util.SystemUtil
import com.wp.host.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.CallShowPaths
import unnamed.CallShowReporter
import unnamed.FileStore
import unnamed.PreferenceStore
import java.io.File
import videoringtone.VideoRingtoneHelper

/**
 * 来电秀设置 Helper：
 *   - 来电秀文件下载（图片 / 视频）
 *   - MIUI 设备视频铃声设置结果的确认
 *   - 设置完成上报
 *   - Android R+ 的文件路径 / URI 兼容处理
 *   - 权限检查 → 设置 → 完成上报 的统一流程
 */
class CallShowSettingHelper : DefaultLifecycleObserver {

    private val repository = CallShowRepository()

    /** 当前正在操作的主题数据 */
    private var currentTheme: ThemeData? = null

    /** MIUI 铃声设置回调等待标记 */
    private var waitingForRingtone = false

    /** 当前铃声文件名，用于通过 MIUI 铃声回调判断是否为同一个文件 */
    private var pendingFileName = ""

    /** 是否允许设置铃声 */
    private var ringtoneEnabled = true

    /** 设置完成回调（成功/失败） */
    var resultCallback: ((Boolean) -> Unit)? = null

    /** 是否有等待确认的铃声文件名 */
    private var ringtoneNamePending = false

    /**
     * 下载并设置来电秀
     *
     * @param activity 宿主 Activity
     * @param permission 需要检查的权限类型
     * @param theme 主题数据
     */
    fun downloadAndSetCallShow(
        activity: FragmentActivity,
        permission: String,
        theme: ThemeData
    ) {
        // Stored before the permission request because downloadVideo reads the theme from this
        // field rather than from a parameter.
        currentTheme = theme
        CallshowPermissionManager.requestPermission(activity, permission) { granted ->
            if (granted) downloadVideo(activity) else resultCallback?.invoke(false)
        }
    }

    /**
     * 从本地已下载的文件设置来电秀
     *
     * @param activity 宿主 Activity
     * @param permission 需要检查的权限类型
     * @param theme 主题数据
     * @param file 本地已下载的文件
     */
    fun setCallShowFromFile(
        activity: FragmentActivity,
        permission: String,
        theme: ThemeData,
        file: File?
    ) {
        currentTheme = theme
        CallshowPermissionManager.requestPermission(activity, permission) { granted ->
            if (granted) activity.lifecycleScope.launch(Dispatchers.IO) {
                applyVideoFile(activity, theme, file)
            } else resultCallback?.invoke(false)
        }
    }

    /**
     * 回到前台时查询 MIUI 当前视频铃声，按文件名判断铃声是否设置成功
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Only an Activity or Fragment owner yields a Context; any other owner makes onResume
        // return without checking.
        val context = when (owner) {
            is FragmentActivity -> owner
            is Fragment -> owner.requireContext()
            else -> null
        } ?: return

        // Proceeds only while a video-ringtone set is pending, on a ROM where RomUtils.isXiaomi
        // holds, and where VideoRingtoneHelper supports the device.
        if (!waitingForRingtone || !RomUtils.isXiaomi() || !VideoRingtoneHelper.isSupported(context)) return

        MiuiSetVideoRingtone.queryVideoRingtone(context) { result: Boolean, path: String? ->
            waitingForRingtone = false
            // waitingForRingtone is cleared first so later resumes skip the query. Success means
            // the queried file name equals pendingFileName: with pendingFileName "a.mp4" and path
            // "/x/a.mp4" the result is true. An empty path or name gives false, and the query's
            // own result flag is not used.
            if (!TextUtils.isEmpty(path) && pendingFileName.isNotEmpty()) {
                resultCallback?.invoke(pendingFileName == File(path).name)
                ringtoneNamePending = false
            } else {
                resultCallback?.invoke(false)
            }
        }
    }

    // region 文件下载（视频 / 图片分支）

    private fun downloadVideo(activity: FragmentActivity): Job = activity.lifecycleScope.launch(Dispatchers.IO) {
        SystemUtil.prepareDownload(activity)
        // A null theme, for example one cleared after the permission request, reports false and
        // stops the coroutine.
        val theme = currentTheme ?: run { resultCallback?.invoke(false); return@launch }
        // Non-video themes go down the image branch. Each downloaded image optionally opens a
        // stored URL that starts with a decoded prefix, then replaces the call-show file and
        // reports true.
        if (!theme.isVideo()) {
            repository.downloadImageFlow(theme.videoUrl, CallShowPaths.imagePath(theme.id)).collect { imageFile ->
                if (!TextUtils.isEmpty(PreferenceStore.getString(StringDecoder.decode("")))) {
                    val url = PreferenceStore.getString(StringDecoder.decode(""))
                    if (url.startsWith(StringDecoder.decode("")))
                        SystemUtil.openLink(activity, url)
                }
                // Deleting the old file first means the copy writes a fresh file rather than
                // relying on copyFile to overwrite.
                if (FileUtils.isFileExists(CallShowPaths.callShowPath())) FileUtils.delete(CallShowPaths.callShowPath())
                FileStore.copyFile(imageFile?.absolutePath, CallShowPaths.callShowPath())
                resultCallback?.invoke(true)
            }
        } else {
            // Each file the video flow emits goes through applyVideoFile, so every emission
            // produces its own callback.
            repository.downloadVideoFlow(theme.videoUrl, CallShowPaths.videoPath(theme.id))
                .collect { applyVideoFile(activity, currentTheme!!, it) }
        }
    }

    // endregion

    // region 文件处理（视频复制 + MIUI 铃声设置）

    @WorkerThread
    private fun applyVideoFile(
        activity: FragmentActivity,
        theme: ThemeData,
        file: File?
    ) {
        val videoFile = file ?: run { resultCallback?.invoke(false); return }

        // The video is copied into a per-title location and also into one shared ringtone
        // location.
        val videoPath = CallShowPaths.titlePath(theme.title)
        val ringtonePath = CallShowPaths.ringtonePath()
        FileStore.ensureDir(videoPath)
        FileStore.ensureDir(ringtonePath)

        val copied = FileCopier.copyVideo(videoFile.absolutePath, videoPath, ringtonePath)
        val ringtoneFile = File(ringtonePath)
        // If the ringtone file is still missing after the copy, the download directory is scanned.
        // The first entry whose absolute path contains ringtonePath is renamed to it. This happens
        // before the copied check, so the rename can run even when the copy reported failure.
        if (!ringtoneFile.exists()) {
            val dir = File(CallShowPaths.downloadDir())
            val candidates = dir.listFiles()
            if (!candidates.isNullOrEmpty()) {
                for (candidate in candidates) {
                    if (candidate.absolutePath.contains(ringtonePath)) {
                        candidate.renameTo(ringtoneFile); break
                    }
                }
            }
        }
        if (!copied) {
            resultCallback?.invoke(false)
            return
        }


        when {
            // Video-ringtone route: taken when the helper supports the device and a decoded
            // boolean preference is true, which is also its default.
            VideoRingtoneHelper.isSupported(activity) && PrefsUtils.getBoolean(
                StringDecoder.decode(""),
                true
            ) -> {
                waitingForRingtone = true
                // On Android R and later, the video is inserted through MediaUriResolver. The
                // returned path is used and the returned URI is kept on theme.sourceUri; below R
                // the raw absolute path is used.
                val setPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val (insertedPath, setUri) = MediaUriResolver.insertRingtone(videoFile.absolutePath)
                    theme.sourceUri = setUri
                    insertedPath
                } else {
                    videoFile.absolutePath
                }
                ringtoneNamePending = true
                // Recorded so onResume can compare it with the ringtone name the system reports.
                pendingFileName = File(setPath).name
                // A true result sets ringtoneEnabled to false, which makes every later
                // plain-ringtone route on this helper instance a no-op.
                VideoRingtoneHelper.setVideoRingtone(activity, setPath) { result ->
                    // 视频铃声设置成功后不再设置普通铃声
                    if (result) ringtoneEnabled = false
                    onRingtoneApplied(theme)
                    resultCallback?.invoke(result)
                }
            }

            // Link route: taken when a stored string is non-empty and the same boolean preference
            // is false. It reports true whether or not the URL matches the prefix.
            !TextUtils.isEmpty(PreferenceStore.getString(StringDecoder.decode(""))) && !PrefsUtils.getBoolean(
                StringDecoder.decode(""),
                true
            ) -> {
                val url = PreferenceStore.getString(StringDecoder.decode(""))
                if (url.startsWith(StringDecoder.decode("")))
                    SystemUtil.openLink(activity, url)
                onRingtoneApplied(theme)
                resultCallback?.invoke(true)
            }
            else -> {
                // Plain-ringtone route: the ringtone is applied only while ringtoneEnabled holds,
                // but the route reports true even when it is skipped.
                if (ringtoneEnabled) {
                    val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Resolves the per-title copy, not the source file, into a ringtone path
                        // and URI.
                        val (resolvedPath, uri) = MediaUriResolver.toRingtoneUri(videoPath)
                        theme.sourceUri = uri
                        resolvedPath
                    } else {
                        videoPath
                    }
                    theme.ringtone = path
                    applyRingtoneSetting(activity, theme)
                    PreferenceStore.putString(StringDecoder.decode(""), theme.title)
                }
                onRingtoneApplied(theme)
                resultCallback?.invoke(true)
            }
        }
    }

    // endregion

    // region 铃声 & 设置完成

    private fun applyRingtoneSetting(activity: FragmentActivity, theme: ThemeData) {
        // This check repeats the caller's guard so any direct call also respects a previously set
        // video ringtone.
        if (!ringtoneEnabled) return
        SettingStore.saveRingtoneName(StringDecoder.decode(""), theme.title)
        // The applied report is sent only when SystemUtil.applyRingtone returns true.
        if (SystemUtil.applyRingtone(activity, theme.ringtone, theme.sourceUri)) {
            CallShowReporter.reportApplied(theme.videoUrl)
        }
    }

    fun onRingtoneApplied(theme: ThemeData) {}


    // endregion

}
