/*
 * Runs the password-reset screen. When ForgetPwdViewModel posts a checked username, the page
 * requests an SMS code, and a successful send starts a 120-second countdown on the get-code
 * button. The reset button checks the shared ForgetPwdForm before it submits the form. Each
 * request returns a fresh LiveData that is observed with this activity as lifecycle owner. A
 * successful reset opens LoginActivity and closes this page, and the timer field lets a restart or
 * onDestroy cancel a running countdown.
 */
package cn.com.seltaria.aqstar.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.databinding.ActivityForgetPasswordBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.util.ToastUtils;

public class ForgetPasswordActivity extends BaseActivity<ActivityForgetPasswordBinding, ForgetPwdViewModel> {

    private ActivityForgetPasswordBinding bindView;
    private ForgetPwdViewModel forgetPwdViewModel;
    /**
     * Holds the one running countdown, if any; it is set to null once cancelled so a second
     * release does nothing.
     */
    private CountDownTimer countDownTimer;
    private int remainCountDownSeconds;

    @Override
    protected Class<ForgetPwdViewModel> getViewModelCls() {
        return ForgetPwdViewModel.class;
    }

    /**
     * Disables the button before counting so no second code can be requested; the timer runs
     * seconds * 1000 ms with a 1000 ms tick, so 120 gives 120000 ms.
     */
    private void startCountDownTimer(final int seconds) {
        bindView.tvBtnGetSms.setEnabled(false);
        remainCountDownSeconds = seconds;
        // Cancels any earlier timer first, so two timers never write the button text at the same
        // time.
        releaseCountDownTimer();

        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 119990 ms left shows as "119s".
                remainCountDownSeconds = (int) (millisUntilFinished / 1000);
                bindView.tvBtnGetSms.setText(remainCountDownSeconds + "s");
            }

            @Override
            public void onFinish() {
                // Restores the label and re-enables the button so a new code can be requested.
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
        forgetPwdViewModel = getViewModel();

        // Fires each time the view model posts a checked username; every emission sends a new SMS
        // request with its own LiveData and observer.
        forgetPwdViewModel.onGetCaptchaClick().observe(this, username -> {

            showLoadingDialog();
            forgetPwdViewModel
                    .onPhoneSmsCodeResponse("")
                    .observe(this, response -> {

                hiddenLoadingDialog();

                if (RetrofitException.checkResponseWrap(this, response)) {
                    ToastUtils.showShortToast(getString(R.string.smscode_send_success));
                    // Starts the lockout only after the response check passes, so a failed send
                    // leaves the button usable.
                    startCountDownTimer(120);
                }

            });

        });

        bindView.btnResetPassword.setOnClickListener(view -> {
            // Gets a string resource id for the first failing field, or 0 when every field passes;
            // on failure nothing is sent.
            int oneTipId = forgetPwdViewModel.getForm().isValid();
            if (oneTipId != 0) {
                ToastUtils.showShortToast(getString(oneTipId));
                return;
            }

            forgetPwdViewModel.onForgetPwdResponse()
                    .observe(this, forgetpwdWrap -> {

                        hiddenLoadingDialog();

                        if (RetrofitException.checkResponseWrap(this,forgetpwdWrap)) {
                            ToastUtils.showShortToast(getString(R.string.register_success));

                            // Goes back to the login page only on success and finishes this one so
                            // Back does not return to the reset form.
                            toActivity(LoginActivity.class);
                            finish();
                        }

                    });
        });
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.forget_password);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its callbacks stop touching the binding once the page is gone.
        releaseCountDownTimer();
        super.onDestroy();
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
        return R.layout.activity_forget_password;
    }

    @Override
    public void parseIntentParameter() {
    }

}
