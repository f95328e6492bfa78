/*
 * A classic SmartRefreshLayout footer with nothing added; having only the Context constructor, it
 * is created from code, not inflated from XML.
 */
package com.wk.wallpaper.view;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/** The wallpaper lists' load-more footer. */
public class CusLoadMoreLayout extends ClassicsFooter {
    public CusLoadMoreLayout(Context context) {
        super(context);
    }
}
