/*
 * Provides a base for holders that produce widget content as RemoteViews, along with helpers for
 * styling both ordinary views and remote views. bindConfig first records a config's visibility,
 * enabled state and widget id. It then asks the subclass for content through onLoadWidget or
 * loadAsync, depending on usesPreload, and routes every result through invokeOnMainThread.
 * loadViewInto builds on bindConfig: it inflates the result into a real View and hands it to
 * onViewLoaded and then to its callback. The helpers return early on a null target and skip null
 * optional arguments, so subclasses can apply partial styling.
 */
package com.calderio.zenlerex.widget.widgets

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.utils.DelayUtils
import com.cf.zenlerex.widget.provider.WidgetConfig
import com.cf.zenlerex.widget.provider.WidgetType
import com.cf.zenlerex.widget.util.bitmap.PlaceholderBitmaps
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import unnamed.Callback
import unnamed.TriCallback

/**
 * Holder for one widget key. Load results arrive as (viewId, refreshMs, views) through
 * bindConfig on the main thread.
 */
abstract class WidgetViewHolder(
    protected val context: Context,
    protected val key: String
) {
    open val label: String = ""
    open val isRefreshable: Boolean = false

    /**
     * These start as visible, disabled and id 0 until bindConfig overwrites all three; isVisible,
     * isEnabled and getWidgetId read them back.
     */
    private var visible: Boolean = true
    private var enabled: Boolean = false
    private var widgetId: Int = 0

    open val selectedPosition: Int = 0
    private var selectionListener: Callback<Int>? = null

    fun getSelectionListener(): Callback<Int>? {

        return selectionListener
    }

    fun setSelectionListener(listener: Callback<Int>?) {

        selectionListener = listener
    }

    /**
     * Does nothing while no listener is set. The base onItemSelected never calls this, so
     * subclasses decide when to notify.
     */
    fun notifySelection(position: Int) {

        selectionListener?.invoke(position)
    }

    /**
     * The config state is stored before the load starts, so the getters already reflect the new
     * config when the result arrives. Each call starts a new load, and nothing here cancels an
     * earlier one.
     */
    open fun bindConfig(config: WidgetConfig, listener: TriCallback<Int, Long, RemoteViews?>) {

        // A null enabled becomes false and a null widget id becomes 0, but onLoadWidget still
        // receives the raw, possibly null, widget id.
        visible = config.visible
        enabled = config.enabled ?: false
        this.widgetId = config.widgetId ?: 0

        // A subclass that returns true from usesPreload receives the whole config in onLoadWidget;
        // otherwise loadAsync receives only the key.
        if (usesPreload) {
            onLoadWidget(
                key = config.key,
                visible = config.visible,
                widgetId = config.widgetId,
                type = config.type
            ) { viewId, refreshMs, views ->
                invokeOnMainThread(listener, viewId, refreshMs, views)
            }
            // Returning here keeps the two paths exclusive, so one bindConfig call never starts
            // both loads.
            return
        }
        loadAsync(config.key) { viewId, refreshMs, views ->
            invokeOnMainThread(listener, viewId, refreshMs, views)
        }
    }

    // Delivers the result on the main thread, posting it there when called from another thread
    fun invokeOnMainThread(
        listener: TriCallback<Int, Long, RemoteViews?>,
        viewId: Int,
        refreshMs: Long,
        views: RemoteViews?
    ) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            DelayUtils.runOnMainThread { listener.invoke(viewId, refreshMs, views) }
            return
        }
        listener.invoke(viewId, refreshMs, views)
    }

    /**
     * The default never calls the listener. A subclass that implements neither load hook therefore
     * leaves bindConfig's listener, and loadViewInto's callback, uncalled.
     */
    open fun loadAsync(key: String, listener: TriCallback<Int, Long, RemoteViews?>) {

    }

    open fun onItemSelected(position: Int, notifyListener: Boolean? = true) {

    }

    open fun onLoadWidget(
        key: String,
        visible: Boolean,
        widgetId: Int?,
        type: WidgetType,
        listener: TriCallback<Int, Long, RemoteViews?>
    ) {

    }

    fun loadViewInto(key: String, parent: ViewGroup, callback: Callback<View?>) {

        // RemoteViews.apply inflates with the application context and uses parent only for layout
        // parameters. It does not attach the view, so whoever receives the callback must add it. A
        // null RemoteViews gives a null view.
        bindConfig(
            WidgetConfig(key, false)
        ) { viewId, refreshMs, views ->
            var inflated = views?.apply(context.applicationContext, parent)
            // onViewLoaded runs before the callback so a subclass can adjust the inflated view
            // first.
            onViewLoaded(inflated)
            callback.invoke(inflated)
        }
    }

    open fun onViewLoaded(view: View?) {

    }

    open val usesPreload: Boolean
        get() = false

    /**
     * Resolves against the application from Utils.getApp rather than the holder's context field.
     */
    open fun getAppString(stringResId: Int): String {

        return Utils.getApp().getString(stringResId)
    }

    open fun getFormattedAppString(stringResId: Int, vararg args: Any?): String {

        return Utils.getApp().getString(stringResId, *args)
    }

    /**
     * A null argument leaves that property untouched; for example, passing only color changes the
     * colour and keeps the current text, typeface and visibility.
     */
    open fun applyTextStyle(
        view: TextView?,
        text: String? = null,
        color: Int? = null,
        typeface: Typeface? = null,
        visibility: Int? = null
    ) {

        if (view == null) return
        text?.let { view.setText(it) }
        color?.let { view.setTextColor(it) }
        typeface?.let { view.setTypeface(it) }
        visibility?.let { view.setVisibility(it) }
    }

    /**
     * Writes into the view's existing layout params, so the view must already have them; values
     * are pixels or the ViewGroup.LayoutParams size constants.
     */
    open fun setViewSize(view: View?, width: Int, height: Int) {

        if (view == null) return
        view.getLayoutParams().width = width
        view.getLayoutParams().height = height
    }

    open fun setProgressValue(view: ProgressBar?, value: Int) {

        if (view == null) return
        view.setProgress(value)
    }

    /**
     * Enables uniform auto-sizing with the library's default minimum, maximum and step sizes.
     */
    open fun enableAutoSizeText(view: TextView?) {

        if (view == null) return
        TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    fun getWidgetId(): Int = widgetId

    val isEnabled: Boolean get() = enabled

    val isVisible: Boolean get() = visible

    /**
     * Each null argument is skipped and queues no action on the RemoteViews.
     */
    open fun setRemoteTextView(
        remoteViews: RemoteViews?,
        viewId: Int,
        text: String? = null,
        color: Int? = null,
        textSizeSp: Float? = null,
        visibility: Int? = null
    ) {

        if (remoteViews == null) return
        text?.let { remoteViews.setTextViewText(viewId, it) }
        color?.let { remoteViews.setTextColor(viewId, it) }
        visibility?.let { remoteViews.setViewVisibility(viewId, it) }
        // The size is in sp, so 14f becomes 14sp scaled by the user's font setting.
        textSizeSp?.let { remoteViews.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, it) }
    }

    /**
     * When createLaunchIntent returns null, no click action is queued, and any earlier click
     * action on that view stays in place.
     */
    open fun setOnClickLaunch(
        context: Context,
        remoteViews: RemoteViews,
        viewId: Int,
        requestCode: Int,
        packageName: String,
        widgetId: Int?
    ) {

        val pendingIntent = createLaunchIntent(context, packageName, widgetId, requestCode)
        if (pendingIntent == null) {
            return
        }
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
    }

    /**
     * ImageView.setColorFilter(int) uses SRC_ATOP, while setImageBitmapTinted goes through
     * applyColorFilter with SRC_IN; the two tints can look different on the same image.
     */
    open fun setImageResourceTinted(view: ImageView?, resId: Int, tintColor: Int? = null) {

        if (view == null) return
        view.setImageResource(resId)
        tintColor?.let { view.setColorFilter(it) }
    }

    open fun setImageBitmapTinted(view: ImageView?, bitmap: Bitmap?, tintColor: Int? = null) {

        if (view == null) return
        view.setImageBitmap(bitmap)
        tintColor?.let { applyColorFilter(view, it) }
    }

    open fun setImageOrRoundedBackground(
        view: ImageView?,
        bitmap: Bitmap?,
        placeholderColor: Int,
        cornerRadius: Float)  {

        if (view == null) {
            return
        }
        var placeholderDrawable: PaintDrawable? = null
        if (bitmap != null) {
            view.setImageBitmap(bitmap)
        } else {
            placeholderDrawable = PaintDrawable(placeholderColor)
            placeholderDrawable.setCornerRadius(cornerRadius)
            view.setImageBitmap(null)
        }
        // A null drawable clears the background when a bitmap is shown, removing any rounded
        // placeholder left by an earlier call.
        view.setBackground(placeholderDrawable)
    }

    open fun applyBitmap(view: ImageView?, bitmap: Bitmap?) {

        if (view == null) return
        view.setImageBitmap(bitmap)
    }

    open fun setRemoteImageResource(
        remoteViews: RemoteViews?,
        viewId: Int,
        resId: Int?
    ) {

        if (remoteViews == null) return
        if (resId != null) {
            remoteViews.setImageViewResource(viewId, resId)
        } else {
            // A null resource clears the image by setting a null bitmap instead of leaving the old
            // image.
            remoteViews.setImageViewBitmap(viewId, null)
        }
    }

    open fun setRemoteImageBitmap(remoteViews: RemoteViews?, viewId: Int, bitmap: Bitmap?) {

        if (remoteViews == null) return
        remoteViews.setImageViewBitmap(viewId, bitmap)
    }

    open fun setRemoteImageOrPlaceholder(
        remoteViews: RemoteViews?,
        viewId: Int,
        bitmap: Bitmap?,
        placeholderSize: Int,
        backgroundColor: Int,
        decorColor: Int,
        cornerRadius: Float
    ) {

        if (remoteViews == null) return
        // A placeholder is built only when bitmap is null; a supplied bitmap is used as is, and
        // the size, colour and radius arguments go unused.
        val finalBitmap = bitmap ?: PlaceholderBitmaps.createPlaceholder(
            placeholderSize,
            backgroundColor,
            decorColor,
            cornerRadius
        )
        remoteViews.setImageViewBitmap(viewId, finalBitmap)
    }

    /**
     * SRC_IN keeps each pixel's alpha and replaces its colour, so the image's shape survives as a
     * flat silhouette.
     */
    open fun applyColorFilter(view: ImageView?, color: Int?) {

        if (view == null || color == null) return
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    open fun createLaunchIntent(
        context: Context,
        packageName: String,
        widgetId: Int?,
        requestCode: Int
    ): PendingIntent? {

        // A null widgetId yields no PendingIntent, so setOnClickLaunch leaves the view without a click
        // action.
        if (widgetId == null) return null
        // Targets the package's launcher activity. FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from outside an activity context, such as a widget click.
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setClassName(packageName, ActivityUtils.getLauncherActivity(packageName))
        }
        // Combines both values so each pair gets its own PendingIntent
        val uniqueRequestCode = (widgetId shl 8) + requestCode
        // For example, widgetId 14 and requestCode 3 give 14 * 256 + 3 = 3587; pairs stay distinct
        // only while requestCode is within 0..255.
        PushAutoTrackHelper.hookIntentGetActivity(
            context,
            uniqueRequestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and
        // replaces its extras. The tracking helper is called with the same arguments before and
        // after this call.
        val pendingIntent = PendingIntent.getActivity(
            context,
            uniqueRequestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            pendingIntent,
            context,
            uniqueRequestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        return pendingIntent
    }

    /**
     * Returns a new bitmap and leaves the input unchanged. With SRC_IN, a half-transparent pixel
     * (alpha 128) drawn with opaque red becomes red at alpha 128, and fully transparent pixels
     * stay transparent.
     */
    open fun tintBitmap(bitmap: Bitmap?, color: Int): Bitmap? {

        if (bitmap == null) return null
        val result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig())
        val canvas = Canvas(result)
        val paint = Paint()
        paint.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return result
    }

    /**
     * Returns true unconditionally in this class.
     */
    fun isReady(): Boolean {
        return true
    }
}
