/*
 * Holds the sign-up fields bound to the layout, plus the location filled in by the activity, and
 * validates them. Each validator returns 0 when a field passes and otherwise the string resource
 * id of the message to show. The country decides whether the username must be a phone number or an
 * email.
 */
package cn.com.seltaria.aqstar.ui.register;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.util.StringUtils;

public class RegisterForm extends BaseObservable {

    private String username;  // 手机号或邮箱
    private String password;
    private String smsCode;

    /**
     * Set from the device location, not from the layout, so it stays null when the location is
     * unavailable.
     */
    private String country;
    private String province;
    private String city;

    @Bindable
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // Trimmed on the way in, so leading or trailing spaces typed into the field never reach
        // validation or the request.
        this.username = username == null ? null : username.trim();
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
     * Checks run in order: blank first, then phone format when isChinese() is true, otherwise
     * email format.
     */
    public int isUsernameValid() {
        if (username != null) {
            username = username.trim();
        }
        if (StringUtils.isNullOrBlank(username)) {
            return R.string.pls_input_username;
        } else if (isChinese() && !StringUtils.isPhone(username)) {
            return R.string.hint_invalid_phone;
        } else if (!isChinese() && !StringUtils.isEmail(username)) {
            return R.string.hint_invalid_email;
        }
        return 0;
    }

    public int isPasswordValid() {
        if (StringUtils.isNullOrBlank(password)) {
            return R.string.pls_input_password;
        } else if (password.length() < 6) {
            return R.string.hint_invalid_password;
        }
        return 0;
    }

    public boolean isChinese() {
        // Only an exact match with the literal "中国" counts, and a null country gives false.
        return "中国".equals(country);
    }

    /**
     * Both validators always run, but the username error wins, then the password error, then a
     * blank SMS code; 0 means the whole form is valid.
     */
    public int isValid() {
        int usernameErrorId = isUsernameValid();
        int pwdErrorId = isPasswordValid();

        if (usernameErrorId != 0) {
            return usernameErrorId;
        } else if (pwdErrorId != 0) {
            return pwdErrorId;
        } else if (StringUtils.isNullOrBlank(smsCode)) {
            return R.string.pls_input_smscode;
        }
        return 0;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "RegisterForm{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", smsCode='" + smsCode + '\'' +
                '}';
    }
}
