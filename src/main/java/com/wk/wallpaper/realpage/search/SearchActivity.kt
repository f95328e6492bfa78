/*
 * Hosts the search bar over one SearchResultFragment and forwards keywords to it over EventBus2. A
 * keyword from the launch intent fills the bar and is searched once the activity has started;
 * later searches come from the bar's listener. Empty keywords are never posted.
 */
package com.wk.wallpaper.realpage.search

import android.os.Bundle
import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.core.bus.EventBus2
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.ActivitySearchBinding
import com.wk.wallpaper.view.SearchBar
import com.wp.host.StringDecoder

/**
 * The search page: the search bar over the results. A search hands its keyword to
 * [SearchResultFragment] through EventBus2, under the key the fragment observes (its key plus this
 * activity's hashCode); clearing the bar empties the results, cancel closes the page.
 */
@Route(path = "/fake/searchActivity")
class SearchActivity : AbstractActivity<ActivitySearchBinding>() {

    private var keyword = ""

    override fun inflateBinding(inflater: LayoutInflater): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(inflater)
    }

    override fun initView() {
        // After a recreation the fragment manager restores the earlier fragment, so a new one is
        // added only on first creation.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            // commitNow adds the fragment right away, before the listener below can fire a search.
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, SearchResultFragment.newInstance(1))
                .commitNow()
        }
        binding.searchBar.setListener(object : SearchBar.SearchListener {
            // The bar's type argument is ignored; every search goes through the same path.
            override fun onSearch(key: String, type: Int) = search(key)

            // Clearing posts an empty string under the decoded key alone, without this activity's
            // hashCode, unlike search.
            override fun onClear() = EventBus2.post(StringDecoder.decode(""), "")

            override fun onCancel() = finish()

            override fun onClick() {
            }
        })
    }

    override fun readIntentExtras() {
        keyword = intent.getStringExtra("keyword").orEmpty()
        // The bar shows the launch keyword, but the search itself waits for onPostCreate.
        if (keyword.isNotEmpty()) binding.searchBar.setEditText(keyword)
    }

    // The fragment observes from its view's creation on, which comes with onStart: the keyword the
    // page opened with is handed over after that.
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        search(keyword)
    }

    private fun search(keyword: String) {
        if (keyword.isEmpty()) return
        // Adding hashCode scopes the event to this activity's fragment, so two open search pages
        // don't receive each other's keywords.
        EventBus2.post(StringDecoder.decode("") + hashCode(), keyword)
    }
}
