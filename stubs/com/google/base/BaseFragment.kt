// Stand-in for the maker's base library: com.google.base.BaseFragment (a Fragment over a ViewBinding).
package com.google.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** binding stays set after onDestroyView: subclasses use it there. */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    protected lateinit var binding: VB

    protected abstract fun createBinding(inflater: LayoutInflater, group: ViewGroup?): VB

    protected open fun initView() {}

    protected open fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadData()
    }
}
