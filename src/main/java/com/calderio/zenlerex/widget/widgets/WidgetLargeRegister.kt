/*
 * Maps the "shortcut8" key to a factory that builds a LargeShortcut8Holder. containsFactory checks
 * a key, and getFactories returns the backing map itself rather than a copy.
 */
package com.calderio.zenlerex.widget.widgets

import android.content.Context
import com.calderio.zenlerex.widget.widgets.shortcut.LargeShortcut8Holder

object WidgetLargeRegister {

    private object Shortcut8Factory : (Context, String) -> WidgetViewHolder {
        override fun invoke(context: Context, key: String) = LargeShortcut8Holder(context, key)
    }

    private val factories = hashMapOf<String, (Context, String) -> WidgetViewHolder>(
        "shortcut8" to Shortcut8Factory
    )

    @JvmStatic
    fun containsFactory(key: String): Boolean = factories.containsKey(key)

    fun getFactories(): Map<String, (Context, String) -> WidgetViewHolder> = factories
}
