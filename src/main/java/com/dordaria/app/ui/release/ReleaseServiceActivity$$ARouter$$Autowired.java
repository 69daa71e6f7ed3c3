/*
 * Fills ReleaseServiceActivity's type field from the int extra "type" of that activity's intent,
 * when inject is called with the activity.
 */
package com.dordaria.app.ui.release;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReleaseServiceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReleaseServiceActivity substitute = (ReleaseServiceActivity)target;
    // With no such extra, getIntExtra returns the field's current value, so the field keeps it.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
