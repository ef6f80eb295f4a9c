/*
 * Runs the login screen. It prefills the username, and it reacts to the token result from
 * LoginViewModel by saving the token and the username. It then fetches the user profile through an
 * activity-scoped MyViewModel before opening MainActivity. The register, forgot-password and
 * privacy-policy links start their pages from here.
 */
package cn.com.seltaria.aqstar.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.databinding.ActivityLoginBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.ui.my.MyViewModel;
import cn.com.seltaria.aqstar.ui.my.PrivacyPolicyActivity;
import cn.com.seltaria.aqstar.ui.register.RegisterActivity;

public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> {

    /**
     * Intent extra key for a username to prefill; if it is absent, the last saved login username
     * is used instead.
     */
    public static final String ARGS_USERNAME = "args_username";
    private ActivityLoginBinding bindView;

    @Override
    protected Class<LoginViewModel> getViewModelCls() {
        return LoginViewModel.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();

        String username = getIntent().getStringExtra(ARGS_USERNAME);
        if (username != null) {
            bindView.editUsername.setText(username);
        } else {
            bindView.editUsername.setText(MyApplication.getApplication().getLastLoginUsername());
        }

        final LoginViewModel loginViewModel = getViewModel();
        // Scoped to this activity through ViewModelProvider, so it lives as long as the login page
        // does.
        MyViewModel myViewModel = new ViewModelProvider(this).get(MyViewModel.class);

        // Registered once on the view model's single token LiveData; each login attempt posts a
        // new value to this observer.
        loginViewModel.onTokenDataResponse().observe(this, tokenResponseWrap -> {

            if (RetrofitException.checkResponseWrap(this, tokenResponseWrap)) {

                // 保存登录信息
                MyApplication.getApplication().saveAuthToken(tokenResponseWrap.getData());
                // 保存最近一次的登录账号
                MyApplication.getApplication().saveLastLoginUsername(bindView.editUsername.getText().toString().trim());

                // The profile is fetched only after the token is saved; MainActivity opens only
                // when this second request also succeeds.
                myViewModel.onUserProfileResponse().observe(this, userProfileResponseWrap -> {
                    if (RetrofitException.checkResponseWrap(this, userProfileResponseWrap)) {
                        MyApplication.getApplication().saveUserProfile(userProfileResponseWrap.getData());

                        toActivity(MainActivity.class);
                        finish();
                    }

                });
            }

        });


        bindView.tvBtnNewRegister.setOnClickListener(view-> toActivity(RegisterActivity.class));

        bindView.tvBtnForgetPwd.setOnClickListener(view-> toActivity(ForgetPasswordActivity.class));

        bindView.tvBtnLicense.setOnClickListener(view -> {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            // If PrivacyPolicyActivity is already in the task, the activities above it are cleared
            // and it is reused instead of stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    @Override
    protected boolean checkAuth() {
        return false;
    }

    @Override
    public int getBindingVariable() {
        return BR.vm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void parseIntentParameter() {
    }

}
