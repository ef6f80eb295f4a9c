/*
 * Drives the sign-up screen: it asks for location permission, fills the country, province and city
 * of the shared RegisterForm from the device location, and uses them to choose whether the
 * username hint asks for a phone number or an email. A captcha event from RegisterViewModel
 * triggers an SMS-code request, and a successful request starts a 120-second countdown that locks
 * the get-code button. The register button validates the form first and only then sends the
 * registration, moving to LoginActivity on success. The countdown timer is the only state kept
 * across callbacks, and it is cancelled on restart and on destroy.
 */
package cn.com.seltaria.aqstar.ui.register;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.databinding.ActivityRegisterBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;
import cn.com.seltaria.aqstar.ui.my.PrivacyPolicyActivity;
import cn.com.seltaria.aqstar.util.LocationHelper;
import cn.com.seltaria.aqstar.util.LogUtil;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.permissionx.guolindev.PermissionX;

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding, RegisterViewModel> {

    private static final String TAG = "RegisterActivity";
    private ActivityRegisterBinding bindView;
    private RegisterViewModel registerViewModel;
    /**
     * Holds at most one running timer; it is replaced on each new countdown and set to null once
     * cancelled.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds left as of the latest tick, or 0 once the timer has finished.
     */
    private int remainCountDownSeconds;

    @Override
    protected Class<RegisterViewModel> getViewModelCls() {
        return RegisterViewModel.class;
    }

    /**
     * Disables the get-code button and shows the remaining seconds on it until the timer ends. Any
     * earlier timer is cancelled first, so two timers never write to the same button.
     */
    private void startCountDownTimer(int seconds) {
        bindView.tvBtnGetSms.setEnabled(false);
        remainCountDownSeconds = seconds;
        releaseCountDownTimer();

        // The long multiply keeps large second counts from overflowing int, and ticks arrive every
        // 1000 ms.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 119,500 ms left shows as "119s".
                remainCountDownSeconds = (int) (millisUntilFinished / 1000);
                bindView.tvBtnGetSms.setText(remainCountDownSeconds + "s");
            }

            @Override
            public void onFinish() {
                remainCountDownSeconds = 0;
                bindView.tvBtnGetSms.setText(R.string.label_get_sms);
                bindView.tvBtnGetSms.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    private void releaseCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();
        registerViewModel = getViewModel();

        // Both location permissions must be granted before the location is read. When either is
        // denied, the country stays unset and isChinese() is false, so the form expects an email,
        // which is why the email hint is shown.
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                initLocationOption(false);
            } else {
                bindView.editUsername.setHint(R.string.hint_login_email);
            }
        });

        // RegisterViewModel fires this only after the username has passed validation, and the SMS
        // code is sent to the username held in the form.
        registerViewModel.onGetCaptchaClick().observe(this, s -> {
            showLoadingDialog();
            registerViewModel.onPhoneSmsCodeResponse("").observe(this, responseWrap -> {
                hiddenLoadingDialog();
                if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                    ToastUtils.showShortToast(getString(R.string.smscode_send_success));
                    startCountDownTimer(120);
                }
            });
        });

        bindView.btnRegister.setOnClickListener(v -> {
            // isValid returns 0 when every check passes, otherwise the string resource id of the
            // first error, which is shown as a toast.
            int errId = registerViewModel.getRegForm().isValid();
            if (errId != 0) {
                ToastUtils.showShortToast(getString(errId));
            } else {
                // The view model shows the loading dialog itself before calling the repository,
                // and the dialog is hidden here whatever the response is.
                registerViewModel.onRegisterResponse().observe(this, responseWrap -> {
                    hiddenLoadingDialog();
                    if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                        ToastUtils.showShortToast(getString(R.string.register_success));
                        toActivity(LoginActivity.class);
                        // Finishing removes the register page from the back stack, so pressing
                        // Back on the login screen does not return here.
                        finish();
                    }
                });
            }
        });

        bindView.tvBtnLicense.setOnClickListener(v -> {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            // If PrivacyPolicyActivity is already in the task, the activities above it are cleared
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.label_new_register);
    }

    @Override
    protected boolean checkAuth() {
        return false;
    }

    /**
     * Copies the located country, province and city into the form, because isChinese() reads the
     * country and so decides between phone and email validation. With register true, it then
     * clicks the register button to rerun validation using that location.
     */
    private void initLocationOption(boolean register) {
        LocationHelper.requestLocation(location -> {
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            LogUtil.e(TAG, String.format("location country:%s\nprovince:%s\ncity:%s\n", country, province, city));

            RegisterForm regForm = registerViewModel.getRegForm();
            regForm.setCountry(country);
            regForm.setProvince(province);
            regForm.setCity(city);
            bindView.editUsername.setHint(regForm.isChinese() ? R.string.hint_login_phone : R.string.hint_login_email);
            if (register) {
                bindView.btnRegister.performClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from updating the button after the page is gone.
        releaseCountDownTimer();
        super.onDestroy();
    }

    @Override
    public void parseIntentParameter() {

    }

    @Override
    public int getBindingVariable() {
        return BR.vm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}
