/*
 * Copies launch extras into a FakeAIResultActivity's fields when ARouter injects it. Each numeric
 * extra falls back to the field's current value when it is absent. Each string field is
 * overwritten only when its extra is present, so its starting value survives a missing key.
 */
package com.quavetix.wallpaper.ai;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** Fills FakeAIResultActivity's @Autowired fields from its Intent extras. */
public class FakeAIResultActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    FakeAIResultActivity substitute = (FakeAIResultActivity) target;
    android.content.Intent intent = substitute.getIntent();
    substitute.ratio = intent.getFloatExtra("ratio", substitute.ratio);
    substitute.strength = intent.getFloatExtra("strength", substitute.strength);
    substitute.imageRes = intent.getIntExtra("imageRes", substitute.imageRes);
    substitute.type = intent.getIntExtra("type", substitute.type);
    // The hasExtra guard matters: getStringExtra returns null for a missing key and would wipe the
    // field's default.
    if (intent.hasExtra("originUrl")) substitute.originUrl = intent.getStringExtra("originUrl");
    if (intent.hasExtra("resultUrl")) substitute.resultUrl = intent.getStringExtra("resultUrl");
    if (intent.hasExtra("filePath")) substitute.filePath = intent.getStringExtra("filePath");
    if (intent.hasExtra("text")) substitute.text = intent.getStringExtra("text");
    if (intent.hasExtra("styleType")) substitute.styleType = intent.getStringExtra("styleType");
    if (intent.hasExtra("sizeType")) substitute.sizeType = intent.getStringExtra("sizeType");
  }
}
