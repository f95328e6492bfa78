/*
 * Hosts a Unity player view inside an inflated control layout and lets the user toggle audio,
 * switch preview mode and pick a background or two emoji images for the scene. Every user change
 * follows one path: a companion handler edits the item's composite_data config, serializes it with
 * Gson into unityConfig and calls loadScene with that string and sceneName. setPlayerView attaches
 * the player hidden, and fadeIn later reveals it. Picked image files are moved into the
 * wallpaper's own directory, and only their file names are written into the config.
 */
package com.wk.wallpaper.realpage.wallpaper4d.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.blankj.utilcode.util.FileUtils
import com.blizzard.tool.base.ext.gone
import com.blizzard.tool.base.ext.invisible
import com.blizzard.tool.base.ext.visible
import com.blizzard.tool.utils.DelayUtils
import com.blizzard.tool.utils.LogUtils
import com.google.gson.Gson
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.LayoutUnityControlItemBinding
import com.wp.host.StringDecoder
import com.xm.interaction.model.Wp3DItemData
import java.io.File
import unnamed.WallpaperFileHelper

class UnityRelaxContentView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BaseUnityContentView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    var binding: LayoutUnityControlItemBinding = LayoutUnityControlItemBinding.bind(
        inflate(context, R.layout.layout_unity_control_item, this)
    )

    /**
     * Hides the loading view first, then reloads the scene only when the base class reports the
     * player ready, so an early call just clears the loading state.
     */
    override fun reloadPlayer() {
        invisible(binding.loadingView)
        if (isPlayerReady()) unityPlayerView?.loadScene(unityConfig, sceneName)
    }

    override fun bindData(data: Wp3DItemData) {
        // The clone, not the caller's object, is handed to the base class.
        val copyData = data.clone()
        super.bindData(copyData)

        // Shows the tip each time data is bound; the preview toggle hides it again in both of its
        // branches.
        visible(binding.tipView)

        binding.previewButton.setOnClickListener {
            onPreviewClick(this)
        }
        // The selected icon means audio is on; onAudioClick keeps this icon in step with the flag.
        binding.audioSwitch.setImageResource(
            if (data.composite_data.config.openAudio)
                R.drawable.selfmade_pic_sel
            else R.drawable.selfmade_pic_unsel
        )
        binding.audioSwitch.setOnClickListener {
            onAudioClick(this)
        }
    }

    override fun fadeIn() {
        visible(binding.playerContainer)
        // Fades the player container from fully transparent to opaque over 400 ms, after it has
        // been made visible.
        AlphaAnimation(0f, 1f).apply {
            duration = 400
            setAnimationListener(NoOpAnimationListener())
            binding.playerContainer.startAnimation(this)
        }
    }

    override fun stopPlayback() {
        // Shows the loading view and starts its loading animation.
        visible(binding.loadingView)
        binding.loadingView.startLoading()
    }

    override fun setBackgroundFile(file: File) {
        // Does nothing when no item is bound; otherwise the file handling is deferred through
        // DelayUtils.execute.
        itemData?.let {
            DelayUtils.execute { onBackgroundSelected(it, file, this) }
        }
    }

    override fun setEmojiFile1(file: File) {
        itemData?.let {
            DelayUtils.execute { onEmoji1Selected(it, file, this) }
        }
    }

    override fun setEmojiFile2(file: File) {
        itemData?.let {
            DelayUtils.execute { onEmoji2Selected(it, file, this) }
        }
    }

    override fun setPlayerView(view: UnityPlayerView) {
        super.setPlayerView(view)

        // The container stays invisible until fadeIn runs, so the new player view is not shown
        // before that.
        invisible(binding.playerContainer)

        LogUtils.log(TAG, StringDecoder.decode(""))

        // Clearing the container first leaves the given player view as its only child.
        binding.playerContainer.removeAllViews()
        binding.playerContainer.addView(view)
    }

    //region 辅助组件
    class NoOpAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {}
    }
    //endregion

    companion object {
        private fun onAudioClick(view: UnityRelaxContentView) {
            view.itemData?.let {
                // Flips the audio flag in place, for example true becomes false and the unselected
                // icon is shown, then the scene is reloaded from the new JSON.
                it.composite_data.config.openAudio = !it.composite_data.config.openAudio
                view.binding.audioSwitch.setImageResource(
                    if (it.composite_data.config.openAudio)
                        R.drawable.selfmade_pic_sel
                    else R.drawable.selfmade_pic_unsel
                )
                val config = Gson().toJson(it.composite_data)
                view.unityConfig = config
                view.unityPlayerView?.loadScene(view.unityConfig, view.sceneName)
            }
        }

        private fun onPreviewClick(view: UnityRelaxContentView) {
            // Flips the preview state, then hands the new value to the optional callback before
            // the layouts change.
            view.setPreviewState(!view.isPreview())

            view.onPreviewCallback?.invoke(view.isPreview())

            // Preview mode hides the normal controls but keeps their space (invisible), while
            // leaving preview mode hides the preview layout the same way.
            if (view.isPreview()) {
                view.binding.previewIcon.setImageResource(R.drawable.icon_unity_wp_preview)
                view.binding.previewText.text = StringDecoder.decode("")
                invisible(view.binding.normalLayout)
                gone(view.binding.tipView)
                visible(view.binding.previewLayout)
            } else {
                view.binding.previewIcon.setImageResource(R.drawable.icon_unity_wp_preview_normal)
                view.binding.previewText.text = StringDecoder.decode("")
                visible(view.binding.normalLayout)
                gone(view.binding.tipView)
                invisible(view.binding.previewLayout)
            }
        }

        private fun onEmoji1Selected(
            data: Wp3DItemData,
            file: File,
            view: UnityRelaxContentView
        ) {
            // The wallpaper id is the asset URL's file name without its extension, so a URL ending
            // in abc123.zip gives abc123 and the file goes into that wallpaper's directory.
            val wpId =
                FileUtils.getFileNameNoExtension(data.asset.url)
            // The target name is the current time in milliseconds followed by a decoded suffix.
            val targetFile = File(
                "${WallpaperFileHelper.getWallpaperDir(wpId)}${File.separator}${System.currentTimeMillis()}${
                    StringDecoder.decode(
                        ""
                    )
                }"
            )
            FileUtils.move(file, targetFile)
            // Only the bare file name is stored as the idle image path.
            data.composite_data.config.idleImagePath = FileUtils.getFileName(targetFile)

            view.unityConfig = Gson().toJson(data.composite_data)
            view.unityPlayerView?.loadScene(view.unityConfig, view.sceneName)
        }

        private fun onBackgroundSelected(
            data: Wp3DItemData,
            file: File,
            view: UnityRelaxContentView
        ) {
            val wpId =
                FileUtils.getFileNameNoExtension(data.asset.url)
            val targetFile = File(
                "${WallpaperFileHelper.getWallpaperDir(wpId)}${File.separator}${System.currentTimeMillis()}${
                    StringDecoder.decode(
                        ""
                    )
                }"
            )
            // The move result is only logged, together with the target's absolute path; the config
            // is updated whatever it returns.
            val flag = FileUtils.move(file, targetFile)
            LogUtils.log(
                view.TAG,
                "${StringDecoder.decode("")}${flag}${StringDecoder.decode("")}${targetFile.absolutePath}"
            )
            // The bare file name of the moved file becomes the background path in the config.
            data.composite_data.config.backgroundPath = FileUtils.getFileName(targetFile)

            view.unityConfig = Gson().toJson(data.composite_data)
            view.unityPlayerView?.loadScene(view.unityConfig, view.sceneName)
        }

        private fun onEmoji2Selected(
            data: Wp3DItemData,
            file: File,
            view: UnityRelaxContentView
        ) {
            val wpId =
                FileUtils.getFileNameNoExtension(data.asset.url)
            val targetFile = File(
                "${WallpaperFileHelper.getWallpaperDir(wpId)}${File.separator}${System.currentTimeMillis()}${
                    StringDecoder.decode(
                        ""
                    )
                }"
            )
            FileUtils.move(file, targetFile)
            // Same flow as onEmoji1Selected, but the file name is written to dragImagePath.
            data.composite_data.config.dragImagePath = FileUtils.getFileName(targetFile)

            view.unityConfig = Gson().toJson(data.composite_data)
            view.unityPlayerView?.loadScene(view.unityConfig, view.sceneName)
        }
    }
}
