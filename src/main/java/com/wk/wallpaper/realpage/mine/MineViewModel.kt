/*
 * Keeps the last VIP flag it read and emits an empty HuaHuaVipMsg whenever observers should read
 * the state again. checkVipStatus compares the stored flag with AppConfig and calls refreshVip
 * only when they differ.
 */
package com.wk.wallpaper.realpage.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tools.base.utils.AppConfig
import com.tools.base.viewmodel.HuaHuaVipMsg

/** The user's VIP state; pages wait on its message to go on with what a pay page interrupted. */
class MineViewModel : ViewModel() {
    private val vipLiveData = MutableLiveData<HuaHuaVipMsg>()
    /**
     * Read once at creation, e.g. false; if AppConfig later says true, the next checkVipStatus
     * emits and stores true.
     */
    private var vip = AppConfig.isVip()

    fun getVipLiveData(): LiveData<HuaHuaVipMsg> = vipLiveData

    /** Reads the state again and tells the observers, paid or not (a fresh user is not VIP). */
    fun refreshVip() {
        vip = AppConfig.isVip()
        // setValue, so callers must be on the main thread.
        vipLiveData.value = HuaHuaVipMsg()
    }

    /** Tells the observers only when the state changed since it was last read. */
    fun checkVipStatus() {
        if (AppConfig.isVip() != vip) refreshVip()
    }
}
