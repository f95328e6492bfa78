/*
 * Typed lazy reads of fragment arguments, and a one-call way to set them.
 */
package com.wk.callmodule.util

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** A fragment argument read on first use; a missing Boolean reads false and a missing String reads "". */
inline fun <reified T> Fragment.params(key: String): Lazy<T> = lazy {
    // Missing arguments or keys fall back by type. For another non-null T such as Int, the null
    // fails the cast on first read.
    val value = arguments?.get(key) ?: when (T::class) {
        Boolean::class -> false
        String::class -> ""
        else -> null
    }
    value as T
}

fun Fragment.setArgs(vararg pairs: Pair<String, Any?>) {
    arguments = bundleOf(*pairs)
}
