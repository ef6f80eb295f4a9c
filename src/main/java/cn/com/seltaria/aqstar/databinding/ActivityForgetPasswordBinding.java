/*
 * Declares the forget-password screen's typed view fields and the view-model slot that the
 * concrete binding fills. The subclass passes each view in from its bindings array and implements
 * setVm, which stores the model into mVm and schedules a rebind. Callers reach the views through
 * the public final fields and read the current model back through getVm.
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

import cn.com.seltaria.aqstar.ui.login.ForgetPwdViewModel;

/**
 * Data-binding base for activity_forget_password. The username, password and SMS-code fields are bound both
 * ways to vm.form; setVm is implemented in ActivityForgetPasswordBindingImpl.
 */
public abstract class ActivityForgetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnResetPassword;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editSmsCode;

  @NonNull
  public final EditText editUsername;

  @NonNull
  public final TextView tvBtnGetSms;

  /**
   * Written only by the subclass's setVm and null until a model is set; the subclass checks it for
   * null before reading the form or forwarding a click.
   */
  @Bindable
  protected ForgetPwdViewModel mVm;

  /**
   * _localFieldCount is how many observables the subclass tracks; the forget-password subclass
   * passes 1, for the form.
   */
  protected ActivityForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnResetPassword,
      EditText editPassword,
      EditText editSmsCode,
      EditText editUsername,
      TextView tvBtnGetSms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResetPassword = btnResetPassword;
    this.editPassword = editPassword;
    this.editSmsCode = editSmsCode;
    this.editUsername = editUsername;
    this.tvBtnGetSms = tvBtnGetSms;
  }

  public abstract void setVm(@Nullable ForgetPwdViewModel vm);

  @Nullable
  public ForgetPwdViewModel getVm() {
    // Returns whatever setVm stored last, or null before any call.
    return mVm;
  }
}
