/*
 * Base activity that inflates its layout by ID and finds its binding class by reflection on its
 * own type argument.
 */
package com.wk.callmodule.simple.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/** An activity that shows its layout, binds it with the binding class it names, then sets its views up in initView. */
abstract class SimpleActivity<VB : ViewBinding>(@LayoutRes private val layoutId: Int) : AppCompatActivity() {

    lateinit var bindingView: VB

    abstract fun initView(savedInstanceState: Bundle?)

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(layoutId, null)
        setContentView(root)
        // VB is read from the direct superclass, so a subclass must declare its binding there. For
        // class A : SimpleActivity<FragmentCustomBinding>(R.layout.fragment_custom), this yields
        // FragmentCustomBinding, whose static bind(View) then runs on the inflated root.
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        bindingView = bindingClass.getMethod("bind", View::class.java).invoke(null, root) as VB
        initView(savedInstanceState)
    }
}
