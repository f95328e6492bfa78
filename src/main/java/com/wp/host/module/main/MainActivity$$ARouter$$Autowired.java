/*
 * ARouter's injector for MainActivity. inject casts the target and overwrites tabId, tabIndex and
 * reloadTab from the Intent extras of the same names. Each field's current value is the default,
 * so an extra that is absent leaves its field unchanged.
 */
package com.wp.host.module.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/** Fills MainActivity's @Autowired fields from its Intent extras. */
public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity) target;
    substitute.tabId = substitute.getIntent().getIntExtra("tabId", substitute.tabId);
    substitute.tabIndex = substitute.getIntent().getIntExtra("tabIndex", substitute.tabIndex);
    substitute.reloadTab = substitute.getIntent().getBooleanExtra("reloadTab", substitute.reloadTab);
  }
}
