/*
 * Fills AlbumActivity's three route fields from its launching intent, keeping each field's current
 * value as the default when an extra is missing.
 */
package com.wk.wallpaper.realpage.local

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.wp.host.StringDecoder

class AlbumActivityARouterAutowired: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Casts without a check; any other object throws ClassCastException.
        val target = `object` as AlbumActivity
        target.apply {
            sourceType = getIntent().getIntExtra(StringDecoder.decode(""), sourceType)
            returnResult = getIntent().getBooleanExtra(StringDecoder.decode(""), returnResult)
            maxFileSize = getIntent().getLongExtra(StringDecoder.decode(""), maxFileSize)
        }
    }

}
