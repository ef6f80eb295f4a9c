/*
 * Declares the login screen's typed view fields and the view-model slot that the concrete binding
 * fills. The subclass passes each view in from its bindings array and implements setVm, which
 * stores the model into mVm and schedules a rebind. Callers use the public final fields for the
 * views and getVm to read the current model.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.ui.login.LoginViewModel;

/**
 * Data-binding base for activity_login. The two text fields are bound both ways to the view
 * model's login form; setVm is implemented in ActivityLoginBindingImpl.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUsername;

  @NonNull
  public final TextView tvBtnForgetPwd;

  @NonNull
  public final TextView tvBtnLicense;

  @NonNull
  public final TextView tvBtnNewRegister;

  /**
   * Set only through the subclass's setVm; null until then, and the subclass checks for null
   * before reading the login form or forwarding a click.
   */
  @Bindable
  protected LoginViewModel mVm;

  /**
   * The login subclass passes 1 as _localFieldCount, for the login form it observes.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, EditText editPassword, EditText editUsername, TextView tvBtnForgetPwd,
      TextView tvBtnLicense, TextView tvBtnNewRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.editPassword = editPassword;
    this.editUsername = editUsername;
    this.tvBtnForgetPwd = tvBtnForgetPwd;
    this.tvBtnLicense = tvBtnLicense;
    this.tvBtnNewRegister = tvBtnNewRegister;
  }

  public abstract void setVm(@Nullable LoginViewModel vm);

  @Nullable
  public LoginViewModel getVm() {
    // Returns the model most recently given to setVm, or null if none was given.
    return mVm;
  }
}
