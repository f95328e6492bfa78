/*
 * A classic SmartRefreshLayout header with nothing added; having only the Context constructor, it
 * is created from code, not inflated from XML.
 */
package com.wk.wallpaper.view;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/** The wallpaper lists' pull-to-refresh header. */
public class CusRefreshLayout extends ClassicsHeader {
    public CusRefreshLayout(Context context) {
        super(context);
    }
}
