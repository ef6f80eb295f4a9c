/*
 * Changes the password of the account that is logged in. The confirm click reads and trims the
 * three password fields and rejects blank or mismatched input with a toast. Otherwise it sends a
 * ModifyPwdForm through MyViewModel. A successful response shows a confirmation toast, opens
 * LoginActivity and finishes this page.
 */
package cn.com.seltaria.aqstar.ui.my;

import android.os.Bundle;
import android.view.View;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.databinding.ActivityModifyPasswordBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;
import cn.com.seltaria.aqstar.util.StringUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;

public class ModifyPasswordActivity extends BaseActivity<ActivityModifyPasswordBinding, MyViewModel> {

    private ActivityModifyPasswordBinding bindView;

    @Override
    protected Class<MyViewModel> getViewModelCls() {
        return MyViewModel.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();

        // Routes the confirm click to onClick, which checks the view id before it acts.
        bindView.btnConfirm.setOnClickListener(this);

    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.modify_pwd);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_confirm) {
            // All three values are trimmed, so spaces at either end are never sent or compared.
            String oldPassword = bindView.editOldPassword.getText().toString().trim();
            String newPassword = bindView.editNewPassword.getText().toString().trim();
            String newPasswordConfirm = bindView.editConfirmNewPassword.getText().toString().trim();

            // Any blank field gets the same pls_input_password message, whichever field it is.
            if (StringUtils.isNullOrBlank(oldPassword) || StringUtils.isNullOrBlank(newPassword)
                    || StringUtils.isNullOrBlank(newPasswordConfirm)) {

                ToastUtils.showShortToast(getString(R.string.pls_input_password));
            } else if (!newPassword.equals(newPasswordConfirm)) {
                ToastUtils.showShortToast(getString(R.string.new_pwd_not_equal_confirm));
            } else {
                // Sends the confirmation along with the new password, although the two have
                // already been found equal here.
                ModifyPwdForm form = new ModifyPwdForm(oldPassword, newPassword, newPasswordConfirm);
                MyViewModel myViewModel = getViewModel();

                // Each confirm click that passes the checks sends a new request with its own
                // observer.
                myViewModel.onUserModifyPasswordResponse(form).observe(this, wrap-> {
                    if (RetrofitException.checkResponseWrap(this, wrap)) {
                        ToastUtils.showShortToast(getString(R.string.hint_pwd_changed));

                        // 回到登陆界面
                        toActivity(LoginActivity.class);

                        finish();
                    }

                });
            }

        }
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void parseIntentParameter() {
    }
}
