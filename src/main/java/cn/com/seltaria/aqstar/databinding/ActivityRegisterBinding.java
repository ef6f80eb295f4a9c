/*
 * Declares the registration screen's six id-bearing views (a button, three EditTexts and two
 * TextViews) as public final fields set once through the protected constructor, and keeps the
 * bindable RegisterViewModel in mVm. The concrete subclass overrides setVm to store the model and
 * schedule a rebind. It reads mVm both when pushing form values into the fields and when writing
 * typed text back.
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

import cn.com.seltaria.aqstar.ui.register.RegisterViewModel;

/**
 * Data-binding base for activity_register. The username, password and SMS-code fields are bound both
 * ways to vm.regForm; setVm is implemented in ActivityRegisterBindingImpl.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editSmsCode;

  @NonNull
  public final EditText editUsername;

  @NonNull
  public final TextView tvBtnGetSms;

  @NonNull
  public final TextView tvBtnLicense;

  /**
   * Protected so that the subclass's inverse listeners and click handler read the current model
   * directly; getVm returns it, or null before setVm is called.
   */
  @Bindable
  protected RegisterViewModel mVm;

  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRegister,
      EditText editPassword,
      EditText editSmsCode,
      EditText editUsername,
      TextView tvBtnGetSms,
      TextView tvBtnLicense) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegister = btnRegister;
    this.editPassword = editPassword;
    this.editSmsCode = editSmsCode;
    this.editUsername = editUsername;
    this.tvBtnGetSms = tvBtnGetSms;
    this.tvBtnLicense = tvBtnLicense;
  }

  public abstract void setVm(@Nullable RegisterViewModel vm);

  @Nullable
  public RegisterViewModel getVm() {
    return mVm;
  }
}
