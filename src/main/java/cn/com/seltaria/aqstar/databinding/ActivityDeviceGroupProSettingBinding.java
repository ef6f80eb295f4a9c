/*
 * Exposes the FrameLayout of activity_device_group_pro_setting to code that holds this base type;
 * a subclass supplies the view.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_device_group_pro_setting: the views with ids, no variables.
 */
public abstract class ActivityDeviceGroupProSettingBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the FrameLayout the subclass mapped by id.
   */
  @NonNull
  public final FrameLayout flProSettingFragmentContainer;

  /**
   * Takes the container already cast by the subclass and passes the observed-field count on
   * unchanged.
   */
  protected ActivityDeviceGroupProSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flProSettingFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flProSettingFragmentContainer = flProSettingFragmentContainer;
  }
}
