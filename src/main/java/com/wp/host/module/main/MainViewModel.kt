/*
 * Backs the main screen. loadTab and getRedPackInfo ask MainRepository for data and post the
 * results to LiveData for observers. createFragments turns the tab list into one fragment per
 * usable tab. Each tab is routed first by type and then by id, and AppConfig feature flags and
 * BrandChecker choose between ARouter routes and fragments built directly. Tabs that get no
 * fragment are marked invalid and removed from the caller's list, so afterwards the list and the
 * returned fragments match by position.
 */
package com.wp.host.module.main

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.utils.LogUtils
import com.tools.base.bean.RedPacketInfoBottom
import com.tools.base.utils.AppConfig
import com.quavetix.wallpaper.chosen.FakeChosenFragment as ChosenFragment
import com.quavetix.wallpaper.home.FakeHomeFragment as HomeFragment
import com.wk.wallpaper.realpage.home.PapawHomeFragment
import com.quavetix.wallpaper.mine.FakeMineFrg as MineFrg
import com.wp.host.StringDecoder
import com.wp.host.module.fuli.SceneSdkWebFragment
import com.wp.host.module.main.bean.MainTabBean
import unnamed.AdChecker
import unnamed.BrandChecker
import unnamed.MainRepository

class MainViewModel : ViewModel() {

    private var repository: MainRepository = MainRepository()
    val tabsLiveData: MutableLiveData<List<MainTabBean>> = MutableLiveData()
    val redPacketLiveData: MutableLiveData<RedPacketInfoBottom> = MutableLiveData()


    /**
     * Sorts by ascending index and never returns 0. When bean's index is equal or larger it
     * returns 1, otherwise -1; for example, indexes 2 and 5 give -1, and 5 and 2 give 1.
     */
    private fun compare(bean: MainTabBean, other: MainTabBean): Int {
        return if (bean.index >= other.index) 1 else -1
    }


    /**
     * Sorts the caller's tabs in place, so the caller sees the new order. tabId and tabIndex go
     * into the bundle only for id 346 under features C through I, for id 344 when the brand check
     * passes, and for id 351 under feature K.
     */
    fun createFragments(tabs: MutableList<MainTabBean>, tabId: Int, tabIndex: Int): List<AbstractFragment<*>> {
        var fragments: MutableList<AbstractFragment<*>> = mutableListOf()
        tabs.sortWith(Comparator { bean, other -> compare(bean, other) })
        for (tab in tabs) {
            var fragment: AbstractFragment<*>? = null
            // Each tab gets a new bundle. Branches add their own values first, and the id, url and
            // title shared by all tabs are added after the when.
            var bundle: Bundle = Bundle()
            var type = tab.type
            LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(tab))
            // Type 1 chooses by tab.id, and types 2 and 4 share one web fragment. Any other type,
            // or a type-1 id not listed, leaves fragment null, so the tab is dropped.
            when (type) {
                1 -> {
                    when (tab.id) {

                        346 -> {
                            if (AppConfig.isFeatureC()) {
                                // Setting arguments to bundle below replaces the fragment's whole
                                // argument bundle, so the int given to the route is also put into
                                // bundle to keep it.
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).withInt(StringDecoder.decode(""), 2).navigation() as AbstractFragment<*>
                                bundle.putInt(StringDecoder.decode(""), 2)
                                bundle.putInt(StringDecoder.decode(""), tabId)
                                bundle.putInt(StringDecoder.decode(""), tabIndex)
                            } else if (AppConfig.isFeatureD()
                                    || AppConfig.isFeatureE() || AppConfig.isFeatureF() || AppConfig.isFeatureG() || AppConfig.isFeatureH()
                                    || AppConfig.isFeatureI()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).withInt(StringDecoder.decode(""), 2).navigation() as AbstractFragment<*>
                                bundle.putInt(StringDecoder.decode(""), 2)
                                bundle.putInt(StringDecoder.decode(""), tabId)
                                bundle.putInt(StringDecoder.decode(""), tabIndex)
                            } else if (AppConfig.isFeatureJ()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode(""))
                                        .navigation() as AbstractFragment<*>
                            } else {
                                // Fallback when none of features C to J is on; this fragment is
                                // built directly and gets no tabId or tabIndex.
                                fragment = PapawHomeFragment.Companion.newInstance(0, 1, 2)
                            }
                        }
                        344 -> {
                            // Uses the route only when BrandChecker passes and feature B is off.
                            // Otherwise it uses the local home fragment, whose last argument is 1
                            // here and 2 for id 346.
                            if (BrandChecker.check() && !AppConfig.isFeatureB()) {
                                bundle.putInt(StringDecoder.decode(""), 1)
                                bundle.putInt(StringDecoder.decode(""), tabId)
                                bundle.putInt(StringDecoder.decode(""), tabIndex)
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).withInt(StringDecoder.decode(""), 1).navigation() as AbstractFragment<*>
                            } else {
                                fragment = PapawHomeFragment.Companion.newInstance(0, 1, 1)
                            }
                        }
                        347 -> {
                            fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                        }
                        351 -> {
                            if (AppConfig.isFeatureK()) {
                                bundle.putInt(StringDecoder.decode(""), tabId)
                                bundle.putInt(StringDecoder.decode(""), tabIndex)
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            } else {
                                // Without feature K, id 351 uses a fragment built directly and
                                // stores no tabId or tabIndex.
                                fragment = HomeFragment()
                            }
                        }
                        352 -> {
                            if (AppConfig.isFeatureK()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            } else {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            }
                        }
                        353 -> {
                            fragment = ChosenFragment()
                        }
                        345, 357 -> {
                            // Flags are checked in the order E, then L to O, then P or Q, then R,
                            // so when several are on, the first match wins; with none on, the last
                            // route is used.
                            if (AppConfig.isFeatureE()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            } else if (AppConfig.isFeatureL() || AppConfig.isFeatureM() || AppConfig.isFeatureN()
                                    || AppConfig.isFeatureO()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            } else if (AppConfig.isFeatureP() || AppConfig.isFeatureQ()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            } else if (AppConfig.isFeatureR()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            } else {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            }
                        }
                        385, 464 -> {
                            // Ids 385 and 464 share one choice: feature A takes the first route
                            // and every other case takes the second.
                            if (AppConfig.isFeatureA()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            } else {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            }
                        }
                        354 -> {
                            if (AppConfig.isFeatureK()) {
                                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as AbstractFragment<*>
                            } else {
                                fragment = MineFrg()
                            }
                        }

                    }
                }
                2, 4 -> {
                    // Types 2 and 4 ignore the id and always get a web fragment.
                    fragment = SceneSdkWebFragment()
                }
                else -> {
                }
            }
            if (fragment != null) {

                // Every kept tab's bundle gets its id, url and title, after the values set by its
                // branch.
                bundle.putInt(StringDecoder.decode(""), tab.id)
                bundle.putString(StringDecoder.decode(""), tab.url)
                bundle.putString(StringDecoder.decode(""), tab.title)
                fragment?.arguments = bundle

                fragments.add(fragment!!)
            } else {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + tab.title + StringDecoder.decode("") + tab.id + StringDecoder.decode("") + tab.type)
                // The tab is only flagged here. It is removed after the loop, because removing it
                // from tabs during the for loop would break the iteration.
                tab.isValid = false
            }
        }
        // 删除掉不匹配的tab
        val valids = tabs.filter { tab -> tab.isValid }
        // Clearing and refilling the same list keeps the caller's reference. For example, with
        // tabs at indexes 1, 2 and 3 where the second has type 3, two fragments are returned and
        // tabs ends with the first and third.
        tabs.clear()
        tabs.addAll(valids)
        return fragments
    }

    fun refresh() {
        repository.refresh()
    }

    fun loadTab() {
        // postValue lets the callback run on any thread. On failure the message is ignored and a
        // fixed toast is shown.
        repository.loadTab({ tabs -> tabsLiveData.postValue(tabs) }, { msg -> ToastUtils.showShort(StringDecoder.decode("")) })
    }

    fun getRedPackInfo() {
        // Red packet info is asked for only when AdChecker.check() is false. Failures are ignored,
        // so redPacketLiveData keeps its previous value.
        if (!AdChecker.check()) {
            repository.getRedPackInfo({ info -> redPacketLiveData.postValue(info) }, { msg -> })
        }
    }

}
