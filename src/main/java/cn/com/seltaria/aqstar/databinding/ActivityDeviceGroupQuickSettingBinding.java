/*
 * Exposes the FrameLayout of activity_device_group_quick_setting to code that holds this base
 * type; the subclass supplies the view.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_device_group_quick_setting: the views with ids, no variables.
 */
public abstract class ActivityDeviceGroupQuickSettingBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the FrameLayout the subclass mapped by id.
   */
  @NonNull
  public final FrameLayout flQuickSettingFragmentContainer;

  /**
   * Takes the container already cast by the subclass and passes the observed-field count on
   * unchanged.
   */
  protected ActivityDeviceGroupQuickSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flQuickSettingFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flQuickSettingFragmentContainer = flQuickSettingFragmentContainer;
  }
}
