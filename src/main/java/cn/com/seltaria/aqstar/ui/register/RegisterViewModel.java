/*
 * Owns the RegisterForm and turns UI actions into repository calls. Each request gets a fresh
 * LiveData that receives the single response from the callback. The captcha click goes through
 * getCaptchaEvent so the activity can run the SMS request together with its loading dialog.
 */
package cn.com.seltaria.aqstar.ui.register;

import androidx.lifecycle.MutableLiveData;

import cn.com.seltaria.aqstar.api.Repository;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

public class RegisterViewModel extends BaseViewMode {

    private RegisterForm regForm = new RegisterForm();

    private MutableLiveData<String> getCaptchaEvent = new MutableLiveData<>();

    MutableLiveData<String> onGetCaptchaClick() {
        return getCaptchaEvent;
    }

    MutableLiveData<ResponseWrap<String>> onPhoneSmsCodeResponse(String verifyCode) {
        MutableLiveData<ResponseWrap<String>> liveData = new MutableLiveData<>();
        Repository.getInstance().getPhoneSmsCode(regForm.getUsername(), verifyCode, liveData::setValue);
        return liveData;
    }

    MutableLiveData<ResponseWrap<String>> onRegisterResponse() {
        MutableLiveData<ResponseWrap<String>> liveData = new MutableLiveData<>();
        // Shows the loading dialog before the call and hides it in the callback, whatever the
        // result.
        toggleLoadingDialog(true);
        Repository.getInstance().register(regForm, responseWrap -> {
            toggleLoadingDialog(false);
            liveData.setValue(responseWrap);
        });
        return liveData;
    }

    public RegisterForm getRegForm() {
        return regForm;
    }

    public void performGetCaptchaClick() {
        // An invalid username is reported through sendError and no event is sent, so no SMS
        // request is made.
        int errId = regForm.isUsernameValid();
        if (errId != 0) {
            sendError(errId);
            return;
        }
        getCaptchaEvent.setValue(regForm.getUsername().trim());
    }
}
