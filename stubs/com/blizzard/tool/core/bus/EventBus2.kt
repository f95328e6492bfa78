// Stand-in for the maker's base library: an event bus on LiveData, one channel per key.
package com.blizzard.tool.core.bus

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object EventBus2 {

    private class Channel {
        val data = MutableLiveData<Any?>()
        var version = 0
    }

    private val channels = HashMap<String?, Channel>()
    private val main = Handler(Looper.getMainLooper())

    private fun channel(key: String?) = synchronized(channels) { channels.getOrPut(key) { Channel() } }

    @JvmStatic
    fun post(key: String?, value: Any?) {
        val channel = channel(key)
        val send = Runnable {
            channel.version++
            channel.data.value = value
        }
        if (Looper.myLooper() == Looper.getMainLooper()) send.run() else main.post(send)
    }

    // Not sticky: an observer gets only what is posted after it subscribed. A value of another
    // type than the observer takes (keys can be shared) is skipped.
    private fun <T> deliver(key: String?, accepts: (Any?) -> Boolean, observer: Observer<T>): Pair<Channel, Observer<Any?>> {
        val channel = channel(key)
        val since = channel.version
        return channel to Observer { value ->
            if (channel.version <= since || !accepts(value)) return@Observer
            try {
                @Suppress("UNCHECKED_CAST")
                observer.onChanged(value as T)
            } catch (e: ClassCastException) {
                Log.w("EventBus2", "value of key '$key' skipped: $e")
            }
        }
    }

    @JvmStatic
    fun <T> observe(key: String?, owner: LifecycleOwner, observer: Observer<T>) {
        val (channel, wrapped) = deliver(key, { true }, observer)
        channel.data.observe(owner, wrapped)
    }

    @JvmStatic
    @JvmName("observeStringEvent")
    fun observe(key: String?, owner: LifecycleOwner, observer: Observer<String>) = observeString(key, owner, observer)

    @JvmStatic
    fun <T> observe(key: String?, observer: Observer<T>) {
        val (channel, wrapped) = deliver(key, { true }, observer)
        channel.data.observeForever(wrapped)
    }

    @JvmStatic
    fun observeString(key: String?, owner: LifecycleOwner, observer: Observer<String>) {
        val (channel, wrapped) = deliver(key, { it is String }, observer)
        channel.data.observe(owner, wrapped)
    }

    @JvmStatic
    fun observeInt(key: String?, owner: LifecycleOwner, observer: Observer<Int>) {
        val (channel, wrapped) = deliver(key, { it is Int }, observer)
        channel.data.observe(owner, wrapped)
    }

    @JvmStatic
    fun subscribe(key: String?, owner: LifecycleOwner, observer: Observer<Int>) = observeInt(key, owner, observer)
}
