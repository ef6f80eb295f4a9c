/*
 * Backs the reset screen with one ForgetPwdForm and a captcha event. performGetCaptchaClick checks
 * the username and either reports an error or posts the username for the activity to act on. The
 * two request methods each make a new LiveData that the Repository callback fills.
 */
package cn.com.seltaria.aqstar.ui.login;

import androidx.lifecycle.MutableLiveData;

import cn.com.seltaria.aqstar.api.Repository;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

public class ForgetPwdViewModel extends BaseViewMode {
    /**
     * Long-lived event stream observed once by the activity; each setValue posts one captcha
     * request.
     */
    private MutableLiveData<String> getCaptchaEvent;
    private ForgetPwdForm form;

    public ForgetPwdViewModel() {

        getCaptchaEvent = new MutableLiveData<>();


        form = new ForgetPwdForm();
    }

    MutableLiveData<String> onGetCaptchaClick() {
        return getCaptchaEvent;
    }

    MutableLiveData<ResponseWrap<String>> onPhoneSmsCodeResponse(String captcha) {
        final MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        // The result arrives through setValue, so the Repository callback has to run on the main
        // thread.
        Repository.getInstance().getPhoneSmsCode(form.getUsername(), captcha, data::setValue);
         return data;
    }

    MutableLiveData<ResponseWrap<String>> onForgetPwdResponse() {
        final MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        // Shows the loading dialog before the request; the callback hides it before posting the
        // result.
        toggleLoadingDialog(true);
        Repository.getInstance().forgetPwd(form, wrap -> {
            toggleLoadingDialog(false);
            data.setValue(wrap);
        });

        return data;
    }

    public ForgetPwdForm getForm() {
        return form;
    }

    public void performGetCaptchaClick() {
        final int usernameTip = form.isUsernameValid();

        if (usernameTip != 0) {
            sendError(usernameTip);
        } else {
            // Posts only after isUsernameValid returns 0, so the value is a non-blank phone number
            // or email.
            getCaptchaEvent.setValue(form.getUsername().trim());
        }
    }
}
