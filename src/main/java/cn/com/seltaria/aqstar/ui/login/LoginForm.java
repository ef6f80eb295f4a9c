package cn.com.seltaria.aqstar.ui.login;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.util.StringUtils;

/**
 * Two-way bound login form. The username is a phone number or an email.
 */
public class LoginForm extends BaseObservable {

    private String username;

    private String password;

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

    /**
     * Returns 0 when valid, or the string resource id of the first problem: username first, then
     * password. Trims the stored username in place.
     */
    public int isValid() {
        if (username != null) {
            username = username.trim();
        }

        if (StringUtils.isNullOrBlank(username)) {
            return R.string.pls_input_username;
        } else if (!StringUtils.isPhone(username) && !StringUtils.isEmail(username)) {
            return R.string.hint_login_email_or_phone;
        } else if (StringUtils.isNullOrBlank(password)) {
            return R.string.pls_input_password;
        } else if (password.length() < 6) {
            return R.string.hint_invalid_password;
        }
        return 0;
    }
}
