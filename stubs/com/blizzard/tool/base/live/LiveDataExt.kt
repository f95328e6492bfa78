// Stand-in for the maker's base library: LiveData observation without an owner.
package com.blizzard.tool.base.live

import androidx.lifecycle.LiveData

// No owner is given, so these observe forever.
fun <T> LiveData<T>.observeData(block: (T) -> Unit) = observeForever { block(it) }

fun <T> LiveData<T>.observeValue(block: (T) -> Unit) = observeForever { block(it) }
