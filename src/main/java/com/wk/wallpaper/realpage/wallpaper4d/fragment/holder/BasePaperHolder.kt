package com.wk.wallpaper.realpage.wallpaper4d.fragment.holder

import android.view.View
import unnamed.ItemClickListener

abstract class BasePaperHolder(view: View) : BaseHolder(view) {
    private var paper: ItemClickListener? = null

    open fun updatePaper(paper: ItemClickListener?) {
        this.paper = paper
    }

    fun setPaper(paper: ItemClickListener?) {
        this.paper = paper
    }

    open fun onRecycled() {

    }

    fun getPaper() = paper

}
