/*
 * ARouter injector: inject casts the target to JoinOrOpenCompanyActivity and copies the extra, so
 * mobile is null when the Intent lacks it.
 */
package com.dordaria.app.ui.login;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills JoinOrOpenCompanyActivity.mobile from the intent extra "mobile".
 */
public class JoinOrOpenCompanyActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    JoinOrOpenCompanyActivity substitute = (JoinOrOpenCompanyActivity)target;
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
  }
}
