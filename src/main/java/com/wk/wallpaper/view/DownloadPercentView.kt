/*
 * Compound view that inflates a layout holding a PercentView and a TextView into itself, then
 * forwards text and percent updates to them. findCachedViewById keeps findViewById results in
 * viewCache until clearCache empties it.
 */
package com.wk.wallpaper.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wk.wallpaper.R

class DownloadPercentView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    private lateinit var percentView: PercentView
    private lateinit var contentView: TextView
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context) : this(context, null)

    init {
        // Inflation must come first, since the two lookups below search the children it adds.
        inflate(context, R.layout.view_download_percent, this)
        percentView = findViewById(R.id.percent_view)
        contentView = findViewById(R.id.tv_content)
    }

    fun setContent(content: String) {
        contentView.text = content
    }

    fun setPercent(percent: Int) {
        percentView.setPercent(percent)
    }

    fun clearCache() {
        viewCache.clear()
    }
    
    fun findCachedViewById(i: Int): View? {
        var view: View? = viewCache[i]
        // Only non-null results are stored, so an id that is not found is searched again on every
        // call.
        if (view == null) {
            view = findViewById(i)
            if (view != null) viewCache[i] = view
        }
        return view
    }
}
