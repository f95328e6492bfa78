package com.cf.zenlerex.widget.loader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** Inflates a widget layout off-screen at its widget size. */
object WidgetViewFactory {

    fun createView(context: Context, args: WidgetViewArgs): View {
        val parent = FrameLayout(context)
        val view = LayoutInflater.from(context).inflate(args.layoutResId, parent, false)
        view.layoutParams = ViewGroup.LayoutParams(args.width, args.height)
        return view
    }
}
