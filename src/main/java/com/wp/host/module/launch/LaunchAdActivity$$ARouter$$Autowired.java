/*
 * Copies string extras from the launching Intent into the source, targetUrl and adPosition fields
 * of LaunchAdActivity when ARouter injects into that activity. If the Intent has no extras bundle,
 * or the bundle lacks a key, the field keeps its current value.
 */
package com.wp.host.module.launch;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.wp.host.StringDecoder;

public class LaunchAdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LaunchAdActivity substitute = (LaunchAdActivity) target;
    // Bundle.getString with the field as default returns that default for a missing key and for a
    // key mapped to null. So injection never writes null into these fields.
    substitute.source = substitute.getIntent().getExtras() == null ? substitute.source : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.source);
    substitute.targetUrl = substitute.getIntent().getExtras() == null ? substitute.targetUrl : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.targetUrl);
    substitute.adPosition = substitute.getIntent().getExtras() == null ? substitute.adPosition : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.adPosition);
  }
}
