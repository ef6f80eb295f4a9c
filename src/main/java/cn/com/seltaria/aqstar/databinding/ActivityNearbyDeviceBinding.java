/*
 * Exposes the nearby-device screen's container frame as a typed field set once in the constructor.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_nearby_device: the views with ids, no variables.
 */
public abstract class ActivityNearbyDeviceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flDeviceContainer;

  /**
   * The concrete subclass passes 0 as _localFieldCount because nothing is observed.
   */
  protected ActivityNearbyDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flDeviceContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flDeviceContainer = flDeviceContainer;
  }
}
