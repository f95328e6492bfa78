/*
 * Copies three launch extras into AlbumActivity's fields when ARouter injects it. Each read passes
 * the field's current value as the default, so a missing extra leaves that field unchanged.
 */
package com.wk.wallpaper.realpage.local;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** Fills AlbumActivity's @Autowired fields from the extras named after them. */
public class AlbumActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    // The target must be an AlbumActivity; any other object fails this cast with
    // ClassCastException.
    AlbumActivity substitute = (AlbumActivity) target;
    substitute.sourceType = substitute.getIntent().getIntExtra("sourceType", substitute.sourceType);
    substitute.returnResult = substitute.getIntent().getBooleanExtra("returnResult", substitute.returnResult);
    substitute.maxFileSize = substitute.getIntent().getLongExtra("maxFileSize", substitute.maxFileSize);
  }
}
