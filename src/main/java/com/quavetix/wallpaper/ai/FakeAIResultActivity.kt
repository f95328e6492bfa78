/*
 * Shows the result of an AI image request and lets the user save it to the pictures folder. For
 * text-to-image and image-to-image types, initData asks AIViewModel to generate an image, and a
 * LiveData observer swaps the blurred placeholder for the decoded Base64 result. For TYPE_URL,
 * initView shows a blurred originUrl and, after five seconds, the resultUrl. Saving checks the
 * storage permission first, then writes the image and broadcasts a media scan. The shared `saved`
 * flag decides whether leaving the screen asks for confirmation.
 */
package com.quavetix.wallpaper.ai

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FakeActivityAiresultBinding
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.visible
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.DelayUtils
import com.blizzard.tool.utils.LogUtils
import com.blizzard.tool.utils.PrefsUtils
import com.blizzard.tool.utils.StatusBarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tools.base.utils.AppConfig
import com.tools.base.utils.Base64ImageSaver
import com.tools.base.utils.EventStatsUtil
import com.tools.base.utils.FileDownloadUtil
import com.wk.ai.model.AIViewModel
import com.wk.ai.model.bean.AiResultBean
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wk.wallpaper.utils.LoadingDialogUtil
import com.wk.wallpaper.utils.PermissionChecker
import com.rn.io.utils.PermissionRecord
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File
import unnamed.DialogCallback

@Route(path = "/fake/aiResultActivity")
class FakeAIResultActivity : AbstractActivity<FakeActivityAiresultBinding>() {


    /**
     * 是否保存
     */
    private var saved = false

    /**
     * 宽高比
     */
    @JvmField
    @Autowired
    public var ratio: Float = 0F

    /**
     * 强度
     */
    @JvmField
    @Autowired
    public var strength: Float = 0F

    /**
     * Holds the last non-empty generated result; the Base64 branch of savePicture does nothing
     * while this is null.
     */
    private var aiResult: AiResultBean? = null

    @JvmField
    @Autowired
    public var imageRes: Int = 0

    /**
     * Codes compared against `type`; only TYPE_URL loads ready-made URLs instead of calling the
     * view model.
     */
    val TYPE_TEXT_TO_IMAGE = 1
    val TYPE_IMAGE_TO_IMAGE = 2
    val TYPE_URL = 3


    /**
     * Shown blurred at first in the TYPE_URL flow.
     */
    @JvmField
    @Autowired
    public var originUrl: String = ""

    /**
     * In the TYPE_URL flow, loaded after the five-second delay and downloaded when the user saves.
     */
    @JvmField
    @Autowired
    public var resultUrl: String = ""

    /**
     * Drives initData, initView and savePicture; the analytics label reports every value other
     * than TYPE_TEXT_TO_IMAGE as 图生图.
     */
    @JvmField
    @Autowired
    public var type: Int = TYPE_TEXT_TO_IMAGE

    /**
     * Source image passed only to imageToImage.
     */
    @JvmField
    @Autowired
    public var filePath: String = ""

    @JvmField
    @Autowired
    public var text: String = ""

    @JvmField
    @Autowired
    public var styleType: String = ""

    @JvmField
    @Autowired
    public var sizeType: String = ""

    /**
     * Activity-scoped view model; its resultLiveData feeds the observer in initData.
     */
    private val aiViewModel by viewModels<AIViewModel>()

    override fun inflateBinding(inflater: LayoutInflater): FakeActivityAiresultBinding {
        return FakeActivityAiresultBinding.inflate(inflater)
    }

    override fun initData() {
        // The observer is registered before any request is started, so the result of the call
        // below reaches it.
        aiViewModel.resultLiveData().observe(this) {
            if (it == null) {
                return@observe
            }

            // An empty image sets saved to true, so back exits without the unsaved prompt, and
            // posts 0 instead of 1.
            if (TextUtils.isEmpty(it.imageBase64)) {
                ToastUtils.showShort("无合适的结果，换个关键字再试")
                saved = true
                EventBus2.post("EVENT_AI_CREATE_SUCCESS", 0)
                return@observe
            }
            aiResult = it
            // The data URI lets Glide decode the Base64 string directly; using the current blurred
            // drawable as placeholder keeps it visible until decoding ends.
            Glide.with(this).load("data:image/*;base64," + it.imageBase64)
                .placeholder(binding.ivResult.drawable).dontAnimate()
                .into(binding.ivResult)

            binding.layoutSave.visible() //显示保存
            EventBus2.post("EVENT_AI_CREATE_SUCCESS", 1)
        }

        // TYPE_URL matches neither branch, so no generation request is made for it.
        if (type == TYPE_IMAGE_TO_IMAGE) {
            aiViewModel.imageToImage(text, styleType, sizeType, strength, filePath) //图生图

        } else if (type == TYPE_TEXT_TO_IMAGE) {
            aiViewModel.textToImage(text, styleType, sizeType) //文生图

        }

        // Incremented on every initData run, whatever the type.
        PrefsUtils.putInt("COUNT_OF_AI_CREATE", PrefsUtils.getInt("COUNT_OF_AI_CREATE") + 1);

        EventBus2.post("EVENT_AI_CREATE_SUCCESS", 0)
    }

    override fun initView() {
        StatusBarUtils.setLightMode(this, false)
        binding.ratioLayout.setRatio(ratio)

        // For TYPE_URL, success (1) is posted at once, before the result image appears.
        if (type == TYPE_URL) {
            Glide.with(this).load(originUrl)
                .placeholder(R.drawable.icon_common_placeholder).apply(
                RequestOptions.bitmapTransform(BlurTransformation(10, 3))
            )
                .into(binding.ivResult)

            EventBus2.post(
                "EVENT_AI_CREATE_SUCCESS", 1
            )

            // After 5000 ms, the check skips the load if the activity is finishing or destroyed,
            // since Glide.with rejects a destroyed activity.
            DelayUtils.runOnUiThreadDelayed({
                if (!isFinishing && !isDestroyed) {
                    //先显示原图，接着显示目标图
                    Glide.with(this).load(resultUrl)
                        .placeholder(binding.ivResult.drawable)
                        .into(binding.ivResult)

                    LogUtils.d("AIResultTag", "load second");
                    binding.layoutSave.visible()
                }


            }, 5000)
        } else {
            // The blurred imageRes stays on screen until the observer in initData loads the
            // generated image.
            Glide.with(this).load(imageRes)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 3)))
                .into(binding.ivResult)
        }

        bindClickListeners()
        //浏览即曝光
        EventStatsUtil.trackPageView(
            "作品详情",
            if (type == TYPE_TEXT_TO_IMAGE) "文生图" else "图生图"
        )

    }

    /**
     * 保存图片到相册
     */
    private fun checkPermissionAndSavePicture() {
        // With the permission already granted, the save starts at once and no request or dialog is
        // shown.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            savePicture() // 有权限直接保存图片
        } else {
            // A recorded earlier request skips the system prompt and goes straight to the dialog
            // that leads to settings.
            if (PermissionRecord.getRequestTime(Manifest.permission.WRITE_EXTERNAL_STORAGE) > 0) {
                showRequestPermissionDialog()// 没有权限，上次已经申请过了，直接弹出重新授权窗口
            } else {
                EventStatsUtil.trackPermission(
                    "获取存储权限", "触发获取"
                )
                // Both outcomes mark the permission as requested, so the next tap without
                // permission takes the dialog path above.
                PermissionChecker.requestStoragePermission(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        PermissionRecord.markRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        savePicture() // 有权限直接保存图片
                        EventStatsUtil.trackPermission(
                            "获取存储权限",
                            "授权成功"
                        )
                    }

                    override fun onDenied() {
                        PermissionRecord.markRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        showRequestPermissionDialog()// 没有权限，直接弹出重新授权窗口

                        EventStatsUtil.trackPermission(
                            "获取存储权限",
                            "授权失败"
                        )
                    }
                })
            }
        }
    }

    /**
     * Runs on a background thread; UI work such as the loading dialog is posted back with
     * runOnUiThread.
     */
    private fun savePicture() {
        DelayUtils.runInBackground {
            if (type == TYPE_URL) { //图片链接下载

                // Builds <external pictures>/wallpaper/<current millis>.jpg.
                val filePath =
                    PathUtils.getExternalPicturesPath() + File.separator + "wallpaper" + File.separator + System.currentTimeMillis() + ".jpg"
                DelayUtils.runOnUiThread {
                    LoadingDialogUtil.show(this, "正在下载...")
                }
                FileDownloadUtil.download(
                    resultUrl, filePath
                ) { file ->
                    DelayUtils.runOnUiThread {
                        LoadingDialogUtil.dismiss()
                    }

                    // Only an existing file from the download callback counts as saved and gets
                    // scanned.
                    if (file != null && file.exists()) {
                        scanMediaFile(file)
                        ToastUtils.showShort("已保存")
                        saved = true;
                    } else {
                        ToastUtils.showShort("保存失败")
                    }
                }

            } else { //AI生成，Base64保存

                aiResult?.let {
                    // The name is built once and reused, so the scanned path matches the file
                    // handed to saveBase64Image.
                    val newName = System.currentTimeMillis().toString() + ".jpg"
                    val folder = PathUtils.getExternalPicturesPath() + File.separator + "wallpaper"

                    Base64ImageSaver.saveBase64Image(it.imageBase64.toString(), newName, folder)

                    scanMediaFile(File(folder + File.separator + newName))
                    ToastUtils.showShort("已保存")
                    saved = true;
                }
            }
        }
    }

    private fun showUnsavedExitDialog() {
        // Confirm ("离开") finishes the activity; cancel only logs, so the user stays on the page.
        val dialog = NormalDialog(this, "")
        dialog.setCancelText("取消")
        dialog.setTitle("还有作品未下载，确定离开吗？")
        dialog.setConfirmText("离开")
        dialog.setListener(object : DialogCallback {
            override fun onCancel() {
                EventStatsUtil.trackDialogClick(
                    "未保存提示", "取消"
                )
            }

            override fun onConfirm() {
                EventStatsUtil.trackDialogClick(
                    "未保存提示", "确定"
                )
                finish()
            }

            override fun onClose() {}
        })
        dialog.show()
    }

    /** 绑定页面内各控件的点击回调 */
    private fun bindClickListeners() {
        // Back and "again" both go through onBackPressed, so both show the unsaved prompt while
        // nothing has been saved.
        binding.ivBack.setOnClickListener {
            EventStatsUtil.trackClick(
                "作品详情",
                "返回",
                if (type == TYPE_TEXT_TO_IMAGE) "文生图" else "图生图"
            )
            onBackPressed()
        }

        // Download goes through the permission check before savePicture.
        binding.tvDownload.setOnClickListener {
            EventStatsUtil.trackClick(
                "作品详情",
                "下载",
                if (type == TYPE_TEXT_TO_IMAGE) "文生图" else "图生图"
            )
            checkPermissionAndSavePicture()
        }

        binding.tvAgain.setOnClickListener {
            EventStatsUtil.trackClick(
                "作品详情",
                "再来一张",
                if (type == TYPE_TEXT_TO_IMAGE) "文生图" else "图生图"
            )
            onBackPressed()
        }
    }

    /** 提示用户重新授予存储权限 */
    private fun showRequestPermissionDialog() {
        val dialog = NormalDialog(this, "存储权限")
        // The top image is shown only when neither AppConfig flag disables it.
        if (!AppConfig.isPermissionGuideDisabled() && !AppConfig.isPermissionImageDisabled()) {
            dialog.setTopImage(R.drawable.bg_dialog_no_permission)
        }
        // The cancel slot carries the "重新授权" label, so onCancel is what opens settings, and the
        // "取消" confirm button does nothing.
        dialog.setCancelText("重新授权")
        dialog.setTitle("下载作品需要您的存储权限哦")
        dialog.setConfirmText("取消")

        dialog.setListener(object : DialogCallback {
            override fun onCancel() {//在对话框点击取消回调
                // Opens this app's details page in system settings, where storage can be granted
                // by hand.
                val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(this@FakeAIResultActivity.packageName)
                startActivityForResult(intent, 666)
            }

            override fun onConfirm() {}
            override fun onClose() {}
        })

        dialog.show()
    }

    private fun scanMediaFile(file: File) {
        // Asks the media scanner to index the new file so galleries can list it; sent through the
        // application context.
        val intent = Intent()
        intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;
        intent.data = Uri.fromFile(file)
        Utils.getApp().sendBroadcast(intent)
    }


    override fun onBackPressed() {
        // Until something is saved or the generation comes back empty, back shows the confirmation
        // dialog instead of leaving.
        if (!saved) {
            showUnsavedExitDialog()
        } else {
            super.onBackPressed()
        }
    }
}
