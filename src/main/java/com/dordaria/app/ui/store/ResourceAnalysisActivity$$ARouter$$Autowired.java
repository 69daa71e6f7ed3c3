/*
 * Runs when ResourceAnalysisActivity calls ARouter.inject: it sets material from the "material"
 * string extra. The SerializationService, looked up on each call, does the parsing, and the
 * TypeWrapper carries the Material type to it.
 */
package com.dordaria.app.ui.store;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sdk.bean.resource.Material;

public class ResourceAnalysisActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ResourceAnalysisActivity substitute = (ResourceAnalysisActivity)target;
    // The "material" extra is the JSON that withObject made with the app's SerializationService.
    substitute.material = ARouter.getInstance().navigation(SerializationService.class)
        .parseObject(substitute.getIntent().getStringExtra("material"), new TypeWrapper<Material>(){}.getType());
  }
}
