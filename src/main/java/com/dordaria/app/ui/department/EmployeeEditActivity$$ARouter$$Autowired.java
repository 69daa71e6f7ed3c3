/*
 * Fills the annotated card field of the employee edit screen when ARouter injects it: the route's
 * "card" string extra is parsed into an Employee through the app's SerializationService, and only
 * an error is logged when no such service is registered.
 */
package com.dordaria.app.ui.department;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sdk.bean.team.Employee;

public class EmployeeEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every inject call; without it the card field is left unset.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EmployeeEditActivity substitute = (EmployeeEditActivity)target;
    if (null != serializationService) {
      substitute.card = serializationService.parseObject(substitute.getIntent().getStringExtra("card"), new TypeWrapper<Employee>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'card' in class 'EmployeeEditActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
