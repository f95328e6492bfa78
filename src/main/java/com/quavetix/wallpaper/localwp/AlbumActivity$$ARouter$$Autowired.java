/*
 * Copies three extras into an AlbumActivity when ARouter injects it; an absent extra leaves the
 * field's current value.
 */
package com.quavetix.wallpaper.localwp;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** Fills the review-mode AlbumActivity's @Autowired fields from the extras named after them. */
public class AlbumActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    AlbumActivity substitute = (AlbumActivity) target;
    // UnityPreviewActivity.pick sets this to true to open the album in file-pick mode.
    substitute.selectFile = substitute.getIntent().getBooleanExtra("selectFile", substitute.selectFile);
    substitute.albumType = substitute.getIntent().getIntExtra("albumType", substitute.albumType);
    substitute.maxFileSize = substitute.getIntent().getLongExtra("maxFileSize", substitute.maxFileSize);
  }
}
