package com.dordaria.app.ui.store;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.fragment.ResourceCompanyAnalysisFragment;
import com.sdk.bean.resource.Material;

/**
 * 数据分析: the company analysis of one material, the "material" the detail menu passes.
 */
@Route(path = "/activity/ResourceAnalysisA")
public class ResourceAnalysisActivity extends BaseActivity {

    @Autowired
    Material material;

    private ResourceCompanyAnalysisFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_analysis);
        ARouter.getInstance().inject(this);

        fragment = ResourceCompanyAnalysisFragment.newInstance();
        fragment.setType(0, material);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // It loads as a page does when it becomes visible; its answers are taken once it is resumed.
        fragment.setUserVisibleHint(true);
    }
}
