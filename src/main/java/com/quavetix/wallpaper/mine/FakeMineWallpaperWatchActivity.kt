/*
 * Shows wallpaper lists in tabs, chosen by a caller-supplied "from" label. The launcher puts that
 * label into the intent. initViews reads it, picks the tab titles, sets the header text and then
 * builds the pager, so titles must be set before setupPager runs. setupPager creates one list
 * fragment per title, in title order, which makes each page index equal its title index. Swipes
 * and tab clicks both go through updateTabStyle to restyle the tabs, while an event-bus signal
 * toggles the empty-state view separately from the pager.
 */
package com.quavetix.wallpaper.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FakeActivityCommonWallpaperWatchBinding
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.show
import com.blizzard.tool.base.ext.hide
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.StatusBarUtils
import com.noober.background.drawable.DrawableCreator
import com.tools.base.utils.AppConfig
import com.wk.wallpaper.realpage.mine.LazyCommonViewPageFrgAdapter
import com.wk.wallpaper.realpage.mine.newmine.MineWallpaperWatchListFragment
import com.xm.ark.utils.PxUtils

@Route(path = "/fake/CommonWallpaperWatchActivity")
class FakeMineWallpaperWatchActivity : AbstractActivity<FakeActivityCommonWallpaperWatchBinding>() {
    companion object launcher {
        /**
         * Starts the screen with the label that initViews later reads back as the "from" extra;
         * the same label becomes the header text and is passed to every list fragment.
         */
        fun from(context: Context, from:String) {
            val intent = Intent(context, FakeMineWallpaperWatchActivity::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FakeActivityCommonWallpaperWatchBinding {
        return FakeActivityCommonWallpaperWatchBinding.inflate(inflater)
    }
    private var from = ""

    override fun registerEvents() {
        // A payload of 1 shows the empty view; any other integer hides it.
        EventBus2.observe<Int>("updateEmptyUI",this){
            setEmptyVisible(it==1)
        }
    }



    override fun initViews() {
        StatusBarUtils.setStatusBarMode(this, false)
        binding.ivEmpty.setImageResource(R.drawable.img_no_record_nature)
        // A missing extra becomes the text "null" through Kotlin's nullable toString, which
        // matches no branch below, so the default titles stay in place.
        from = intent.getStringExtra("from").toString()
        // Both matching branches set the same two titles as the field default, dynamic first and
        // static second.
        when(from) {
            "我的下载","我的喜欢"-> {
                titles = arrayOf("动态壁纸","静态壁纸")
            }
            "用过的壁纸"->{
                titles = arrayOf("动态壁纸","静态壁纸") }

        }
        binding.tvTitle.setText(from)

        bindClickListeners()
        setupPager()
    }


    private fun setupPager() {
        // Fragments are appended in title order, so with the default titles page 0 is the dynamic
        // list and page 1 the static list, matching the fixed indices used by the tab clicks and
        // updateTabStyle. A title with no branch adds no page. The second newInstance argument
        // differs per branch (10, 2 or 1), while the third is always 2.
        for (s in titles) {
            when (s) {
                "4D壁纸" -> {
                    fragments.add(
                        MineWallpaperWatchListFragment.newInstance(
                            from, 10, 2
                        )
                    )
                    binding.tv4d.setText("4D壁纸")
                    binding.layout4d.show()
                }
                "静态壁纸" -> {
                    fragments.add(
                        MineWallpaperWatchListFragment.newInstance(
                            from, 2, 2
                        )
                    )
                    binding.tvStatic.setText("静态壁纸")

                }
                "动态壁纸" -> {
                    fragments.add(
                        MineWallpaperWatchListFragment.newInstance(
                            from, 1, 2
                        )
                    )
                    binding.tvDynamic.setText("动态壁纸")

                }
            }
        }
        binding.viewPager.adapter = LazyCommonViewPageFrgAdapter(this, fragments)
        // The page-change callback is registered only after this, so page 0 is styled directly
        // here; otherwise the first tab would keep its layout styling until the first page change.
        binding.viewPager.setCurrentItem(0)
        updateTabStyle(0)
        binding.viewPager.registerOnPageChangeCallback(object :
            androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Tab clicks also reach this through setCurrentItem, in addition to their own direct
            // updateTabStyle call.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabStyle(position)
            }
        })
    }




    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener {
            finish()
        }


        // Each tab click moves the pager to a fixed index, so these indices must stay in step with
        // the fragment order built in setupPager.
        binding.layoutDynamic.setOnClickListener {
            binding.viewPager.setCurrentItem(0)
            updateTabStyle(0)
        }
        binding.layoutStatic.setOnClickListener {
            updateTabStyle(1)
            binding.viewPager.setCurrentItem(1)
        }
        binding.layout4d.setOnClickListener {
            updateTabStyle(2)
            binding.viewPager.setCurrentItem(2)
        }
    }



    // Highlights the tab at the given position and moves the indicator to it
    private fun updateTabStyle(position: Int) {
        when (position) {
            0 -> {
                binding.tvDynamic.textSize = 16f
                binding.indicatorDynamic.show()
                binding.tvStatic.textSize = 14f
                binding.indicatorStatic.hide()
            }
            1 -> {
                binding.tvDynamic.textSize = 14f
                binding.indicatorDynamic.hide()
                binding.tvStatic.textSize = 16f
                binding.indicatorStatic.show()
            }
            2 -> {
                // The position-2 case changes backgrounds and text colours instead of text sizes
                // and indicators; the same 48 dip radius on all four corners gives a fully rounded
                // white background.
                val drawable = DrawableCreator.Builder()
                    .setSolidColor(Color.parseColor("#ffffff"))
                    .setCornersRadius(
                        PxUtils.dip2px(48f),
                        PxUtils.dip2px(48f),
                        PxUtils.dip2px(48f),
                        PxUtils.dip2px(48f)
                    )
                    .build()

                binding.layoutDynamic.background = null
                binding.layoutStatic.background = null
                binding.layout4d.background = drawable
                binding.tvDynamic.setTextColor(Color.parseColor("#000000"))
                binding.tvStatic.setTextColor(Color.parseColor("#000000"))
                binding.tv4d.setTextColor(Color.parseColor("#000000"))
            }
        }
    }

    var titles =  arrayOf("动态壁纸", "静态壁纸")
    /**
     * Filled by setupPager and handed to the pager adapter; its order defines the page indices.
     */
    val fragments = ArrayList<MineWallpaperWatchListFragment>()
    // The empty view is always hidden in restricted mode
    fun setEmptyVisible(visible: Boolean) {
        if (AppConfig.isRestrictedMode()) {
            binding?.layoutEmpty?.visibility = View.GONE
        } else {
            if (visible) {
                binding?.layoutEmpty?.visibility = View.VISIBLE
            } else {
                binding?.layoutEmpty?.visibility = View.GONE
            }
        }
    }
}
