/*
 * Exposes the name-change screen's confirm button and name field as typed fields set once in the
 * constructor.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_modify_name: the views with ids, no variables.
 */
public abstract class ActivityModifyNameBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etName;

  /**
   * The concrete subclass passes 0 as _localFieldCount, as it observes nothing.
   */
  protected ActivityModifyNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirm,
      EditText etName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.etName = etName;
  }
}
