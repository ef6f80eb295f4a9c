/*
 * Lets the user change their nickname. It prefills the field from an intent extra and sends the
 * trimmed new name through MyViewModel. On success it saves the user profile returned by the
 * server and closes.
 */
package cn.com.seltaria.aqstar.ui.my;

import android.os.Bundle;

import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.databinding.ActivityModifyNameBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.util.StringUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;

public class ModifyNameActivity extends BaseActivity<ActivityModifyNameBinding, MyViewModel> {

    /**
     * Intent extra key for the current nickname shown in the text field.
     */
    public static final String ARGS_DEFAULT_VALUE = "args_default_value";
    private ActivityModifyNameBinding bindView;
    private String defaultValue;

    @Override
    public void parseIntentParameter() {
        // Needs the starting intent to carry extras, since getExtras() returns null when there are
        // none; a missing key yields null, which leaves the field empty.
        defaultValue = getIntent().getExtras().getString(ARGS_DEFAULT_VALUE, null);
    }

    @Override
    protected Class<MyViewModel> getViewModelCls() {
        return MyViewModel.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();

        // 加载默认昵称
        bindView.etName.setText(defaultValue);

        bindView.btnConfirm.setOnClickListener(v -> {
            // Trims before the blank check, so a name of only spaces is rejected with the
            // pls_input toast.
            String newName = bindView.etName.getText().toString().trim();

            if (StringUtils.isNullOrBlank(newName)) {
                ToastUtils.showShortToast(getString(R.string.pls_input));
            } else {
                MyViewModel myViewModel = getViewModel();
                myViewModel.onChangeNicknameResponse(newName).observe(this, wrap -> {

                    if (RetrofitException.checkResponseWrap(this, wrap)) {
                        // 保存修改后的用户信息
                        MyApplication.getApplication().saveUserProfile(wrap.getData());
                        finish();
                    }

                });
            }

        });
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.change_name);
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_name;
    }
}
