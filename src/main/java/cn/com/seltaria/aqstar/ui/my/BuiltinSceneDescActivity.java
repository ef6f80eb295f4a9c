/*
 * Shows a fixed description page titled builtin_scene_desc, built only from its layout, with no
 * setup in initPage.
 */
package cn.com.seltaria.aqstar.ui.my;

import android.os.Bundle;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.databinding.ActivityBuiltinSceneDescBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

public class BuiltinSceneDescActivity extends BaseActivity<ActivityBuiltinSceneDescBinding, BaseViewMode> {
    @Override
    protected Class<BaseViewMode> getViewModelCls() {
        // Returns null, so the page names no view model class.
        return null;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.builtin_scene_desc);
    }

    @Override
    public int getBindingVariable() {
        // Returns 0 instead of a BR id.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_builtin_scene_desc;
    }

    @Override
    public void parseIntentParameter() {
    }
}
