/*
 * Opens a detail screen from anywhere in the app. start packs six values into Intent extras and
 * launches this activity. loadIntentExtras then reads them back into the fields and hosts a
 * FakeChosenDetailFragment in fl_content, passing those values plus a fixed label string. The
 * extra keys written in start must match the keys read in loadIntentExtras.
 */
package com.quavetix.wallpaper.chosen

import android.content.Intent
import android.view.LayoutInflater
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.ActivityChosenDetailFakeBinding
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.utils.StatusBarUtils

class FakeChosenDetailActivity : AbstractActivity<ActivityChosenDetailFakeBinding>() {

    var type: Int = -1
    var categoryName: String = ""
    var backGround: String = ""
    var detailTitle: String = ""
    var text: String = ""
    var categoryId: Int = 1

    override fun inflateBinding(inflater: LayoutInflater): ActivityChosenDetailFakeBinding {
        return ActivityChosenDetailFakeBinding.inflate(inflater)
    }

    /**
     * Copies the extras into the fields before building the fragment, because newInstance takes
     * their values at that moment. commitAllowingStateLoss lets the replace go through even after
     * state has been saved, at the cost that the transaction may not be restored.
     */
    override fun loadIntentExtras() {
        StatusBarUtils.setLightMode(this, true)
        type = intent.getIntExtra("type", -1)
        categoryId = intent.getIntExtra("categoryId", -1)
        categoryName = intent.getStringExtra("categoryName").toString()
        backGround = intent.getStringExtra("backGround").toString()
        detailTitle = intent.getStringExtra("title").toString()
        text = intent.getStringExtra("text").toString()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fl_content,
                FakeChosenDetailFragment.newInstance("专题", type, categoryId, categoryName, backGround, detailTitle, text)
            )
            .commitAllowingStateLoss()
    }

    override fun release() {
    }

    companion object {
        /**
         * Launches from the application context, which is not an activity, so
         * FLAG_ACTIVITY_NEW_TASK is required or startActivity throws.
         */
        fun start(
            type: Int,
            categoryName: String,
            categoryId: Int,
            backGround: String,
            title: String,
            text: String
        ) {
            val intent = Intent(Utils.getApp(), FakeChosenDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("categoryName", categoryName)
            intent.putExtra("backGround", backGround)
            intent.putExtra("title", title)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("text", text)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Utils.getApp().startActivity(intent)
        }
    }
}
