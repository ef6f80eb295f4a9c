package cn.com.seltaria.aqstar.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_device_control: no views with ids and no variables.
 */
public abstract class ActivityDeviceControlBinding extends ViewDataBinding {
  protected ActivityDeviceControlBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
