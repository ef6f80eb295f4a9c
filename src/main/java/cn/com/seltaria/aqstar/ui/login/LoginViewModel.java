package cn.com.seltaria.aqstar.ui.login;

import androidx.lifecycle.MutableLiveData;

import cn.com.seltaria.aqstar.api.Repository;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

/**
 * Holds the login form and one long-lived token LiveData. loginClick checks the form; a nonzero
 * result goes to sendError, and otherwise the form is sent to Repository.login. The callback hides
 * the loading dialog and posts the result for LoginActivity to observe.
 */
public class LoginViewModel extends BaseViewMode {
    private LoginForm loginForm;
    private MutableLiveData<ResponseWrap<String>> tokenData;

    public LoginViewModel() {
        tokenData = new MutableLiveData<>();

        loginForm = new LoginForm();
    }

    public MutableLiveData<ResponseWrap<String>> onTokenDataResponse() {
        return tokenData;
    }

    public LoginForm getLoginForm() {
        return loginForm;
    }

    public void loginClick() {
        final int tipId = loginForm.isValid();
        if (tipId != 0) {
            sendError(tipId);
        } else {
            toggleLoadingDialog(true);
            // Sends the username and password as they stand in the form.
            Repository.getInstance().login(loginForm.getUsername(), loginForm.getPassword(), wrap -> {
                toggleLoadingDialog(false);
                tokenData.setValue(wrap);
            });
        }
    }

}
