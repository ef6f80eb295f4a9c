/*
 * Exposes the password-change screen's confirm button and its old, new and confirm-new password
 * fields as typed fields set once in the constructor.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_modify_password: the views with ids, no variables.
 */
public abstract class ActivityModifyPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText editConfirmNewPassword;

  @NonNull
  public final EditText editNewPassword;

  @NonNull
  public final EditText editOldPassword;

  /**
   * The concrete subclass passes 0 as _localFieldCount and supplies the four views from its
   * bindings array.
   */
  protected ActivityModifyPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirm,
      EditText editConfirmNewPassword,
      EditText editNewPassword,
      EditText editOldPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.editConfirmNewPassword = editConfirmNewPassword;
    this.editNewPassword = editNewPassword;
    this.editOldPassword = editOldPassword;
  }
}
