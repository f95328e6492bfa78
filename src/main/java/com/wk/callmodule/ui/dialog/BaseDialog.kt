/*
 * A DialogFragment base: subclasses provide a layout id, set up views in initViews, and handle
 * clicks in onViewClicked for views registered through bindClickListener. It can hold a weak
 * reference to a FragmentActivity passed at construction. showWithTag uses that reference to add
 * the fragment through the Activity's fragment manager, and dismiss clears it before dismissing
 * with state loss allowed. A Listener with confirm and cancel callbacks is stored for subclasses.
 * Hidden-state, resume, pause, visibility-hint, view-created and click events are passed to
 * analytics tracking helpers after the normal handling.
 */
package com.wk.callmodule.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import java.lang.ref.WeakReference

@Deprecated(message = "Stop Use,exit for history class")
abstract class BaseDialog : DialogFragment, View.OnClickListener {

    private var listener: Listener? = null

    /**
     * 自定义 activity
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * With this constructor no Activity is stored, so showWithTag needs the other constructor.
     */
    constructor()

    constructor(activity: FragmentActivity?) {
        activityRef = WeakReference(activity)
    }

    /**
     * 监听接口
     */
    interface Listener{
        fun onConfirm()
        fun onCancel()
    }

    /**
     * 获取布局ID
     *
     * @return
     */
    abstract val layoutId: Int
    fun showWithTag(tag: String?) {
        // Returns without showing when the Activity was collected or the reference was cleared by
        // dismiss.
        if (activityRef!!.get() == null) return
        val activity = activityRef!!.get()
        val transaction =
            activity!!.supportFragmentManager.beginTransaction()
        transaction.add(this, tag)
        // Allowing state loss lets the add go through even after the Activity saved its state, in
        // which case the dialog is not restored with that state.
        transaction.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // Once cleared, a later showWithTag on this same instance returns without showing.
        activityRef?.clear()
        dismissAllowingStateLoss()
    }

    /**
     * Derived from the runtime class name, so every instance of one subclass shares the same tag.
     */
    val customTag: String
        /**
         * 获取标识
         *
         * @return
         */
        get() = javaClass.simpleName

    /**
     * Both this and setListenerPublic write the same field; this one is for subclasses, the other
     * for outside callers.
     */
    protected fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setListenerPublic(listener: Listener?) {
        this.listener = listener
    }

    /**
     * 获取确认的监听器
     *
     * @return
     */
    protected fun getListener(): Listener? = listener

    /**
     * 初始化视图
     *
     * @param view
     */
    abstract fun initViews(view: View?)

    /**
     * 设置布局效果
     *
     * @param width
     * @param height
     */
    fun setWindowLayout(width: Int, height: Int) {
        // Does nothing when the fragment has no dialog yet.
        if (dialog == null) return
        val window = dialog!!.window ?: return
        //设置宽高
        window.setLayout(width, height)
    }

    /**
     * 设置背景颜色
     */
    fun setWindowBackgroundColor(@ColorInt color: Int) {
        val window = dialog!!.window ?: return
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    /**
     * 设置暗度
     */
    fun setDimAmount(amount: Float) {
        if (dialog == null) return
        val window = dialog!!.window ?: return
        window.setDimAmount(amount)
    }

    /**
     * 绑定 点击事件
     *
     * @param viewId
     */
    fun bindClickListener(@IdRes viewId: Int) {
        // Ids not found are skipped, including every id when the fragment view does not exist yet;
        // bound views route clicks through onClick to onViewClicked.
        val view = findViewById<View>(viewId) ?: return
        view.setOnClickListener(this)
    }

    /**
     * 视图点击回调
     *
     * @param viewId
     */
    abstract fun onViewClicked(@IdRes viewId: Int)

    /**
     * Hidden changed.
     *
     * @param hidden the hidden
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    /**
     * Set user visible hint.
     *
     * @param isVisibleToUser the is visible to user
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onClick(v: View) {
        onViewClicked(v.id)
        // The subclass handles the click before the tracker records it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 去除标题
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The no-title feature is requested before inflation because window features must be
        // requested before content is added.
        return inflater.inflate(layoutId, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews runs before the tracking helper records the created view.
        initViews(view)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun <T : View> findViewById(@IdRes id: Int): T? {
        // Returns null instead of throwing when there is no view yet or it was destroyed, since
        // requireView would throw.
        return if (view == null) {
            null
        } else requireView().findViewById(id)
    }
}
