/*
 * Copies two launch extras into the activity's @Autowired fields: the int "type" and the string
 * "path", each keeping its current value when the extra is missing.
 */
package com.dordaria.app.ui.release;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReleaseFileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReleaseFileActivity substitute = (ReleaseFileActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    // getString is called on the Bundle itself, so extras are checked for null first; getIntExtra
    // on the Intent already falls back to the default.
    substitute.path = null == substitute.getIntent().getExtras() ? substitute.path : substitute.getIntent().getExtras().getString("path", substitute.path);
  }
}
