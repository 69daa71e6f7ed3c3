/*
 * Fills ProductDetailActivity's id, type and material fields from the launching Intent's extras.
 * id and type keep their current field values when the extras are absent. material is parsed from
 * the "material" string extra through the router's SerializationService, if one can be found.
 */
package com.dordaria.app.ui.store;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sdk.bean.resource.Material;

public class ProductDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every injection.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProductDetailActivity substitute = (ProductDetailActivity)target;
    substitute.id = substitute.getIntent().getLongExtra("id", substitute.id);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    if (null != serializationService) {
      // Without a service, material keeps its previous value and only an error is logged.
      substitute.material = serializationService.parseObject(substitute.getIntent().getStringExtra("material"), new TypeWrapper<Material>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'material' in class 'ProductDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
