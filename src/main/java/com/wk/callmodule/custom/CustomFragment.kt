/*
 * Fragment with no view or data setup of its own that only supplies its inflated
 * FragmentCustomBinding to the AbstractFragment base.
 */
package com.wk.callmodule.custom

import android.view.LayoutInflater
import android.view.ViewGroup
import com.blizzard.tool.base.fragment.AbstractFragment
import com.wk.callmodule.databinding.FragmentCustomBinding

class CustomFragment : AbstractFragment<FragmentCustomBinding>() {

    override fun initView() {
    }

    override fun initData() {
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCustomBinding {
        // Inflates without the container argument, so the root view is not attached to any parent
        // here.
        return FragmentCustomBinding.inflate(inflater)
    }

}
