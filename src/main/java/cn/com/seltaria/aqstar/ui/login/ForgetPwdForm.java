/*
 * Holds the username, new password and SMS code for the reset screen as a data-binding observable,
 * and turns each field's state into a string resource id. The setters notify their BR property so
 * bound views stay in step. A validator returns 0 when its field is acceptable, otherwise the id
 * of the message to show.
 */
package cn.com.seltaria.aqstar.ui.login;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.util.StringUtils;

public class ForgetPwdForm extends BaseObservable {

    private String username;

    private String password;

    private String smsCode;

    public ForgetPwdForm() {

    }

    @Bindable
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        notifyPropertyChanged(BR.username);
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyPropertyChanged(BR.password);
    }

    @Bindable
    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        notifyPropertyChanged(BR.smsCode);
    }

    /**
     * Trims the username in place before checking it. The trimmed value is written straight to the
     * field without notifyPropertyChanged. For example, " abc " becomes "abc", which is neither
     * phone nor email, so the method returns hint_login_email_or_phone.
     */
    public int isUsernameValid() {
        if (username != null) {
            username = username.trim();
        }

        if (StringUtils.isNullOrBlank(username)) {
            return R.string.pls_input_username;
        } else if (!StringUtils.isPhone(username) && !StringUtils.isEmail(username)) {
            return R.string.hint_login_email_or_phone;
        } else {
            return 0;
        }
    }

    /**
     * Does not trim. A five-character password such as "12345" fails the length check and returns
     * hint_invalid_password.
     */
    public int isPasswordValid() {
        if (StringUtils.isNullOrBlank(password)) {
            return R.string.pls_input_password;
        }

        if (password.length() < 6) {
            return R.string.hint_invalid_password;
        }

        return 0;
    }

    /**
     * Runs both validators first, so the username is trimmed even when it is valid. The checks go
     * in the order username, then password, then SMS code, and the method returns the first
     * nonzero id, or 0 when all pass.
     */
    public int isValid() {
        int usernameTip = isUsernameValid();
        int passwordTip = isPasswordValid();

        if (usernameTip != 0) {
            return usernameTip;
        } else if (passwordTip != 0) {
            return passwordTip;
        } else {

            if (StringUtils.isNullOrBlank(smsCode)) {
                return R.string.pls_input_smscode;
            } else {
                return 0;
            }
        }
    }

    @Override
    public String toString() {
        return "ForgetPwdForm{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", smsCode='" + smsCode + '\'' +
                '}';
    }
}
