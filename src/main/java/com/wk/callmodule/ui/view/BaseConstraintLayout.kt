/*
 * Base for compound views built on a view binding. Every constructor runs the same setup: a
 * subclass supplies the binding in onPreInit, its root is attached filling this layout, and then
 * init runs the subclass's own wiring.
 */
package com.wk.callmodule.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

abstract class BaseConstraintLayout<V : ViewBinding> : ConstraintLayout {

    lateinit var binding: V

    constructor(context: Context) : super(context) {
        initLayout(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout(context, attrs)
    }

    abstract val layoutId: Int

    private fun initLayout(context: Context, attrs: AttributeSet?) {
        onPreInit()
        // binding is lateinit, so reading it here throws unless onPreInit assigned it. This runs
        // inside the superclass constructor, before subclass property initializers.
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        init(context, attrs)
    }

    /** Called before the binding's root is added; subclasses set [binding] here. */
    open fun onPreInit() {

    }

    abstract fun init(context: Context, attrs: AttributeSet?)
}
