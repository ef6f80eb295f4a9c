/*
 * Exposes the activity_cancel_account button to code that holds this base type; a subclass
 * supplies the view.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_cancel_account: the views with ids, no variables.
 */
public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view the subclass mapped by id.
   */
  @NonNull
  public final Button btnCancelAccount;

  /**
   * Takes the button already cast by the subclass and passes the observed-field count on
   * unchanged.
   */
  protected ActivityCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancelAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelAccount = btnCancelAccount;
  }
}
