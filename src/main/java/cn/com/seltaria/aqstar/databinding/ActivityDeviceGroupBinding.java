/*
 * Exposes the activity_device_group list to code that holds this base type; the subclass supplies
 * the view.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_device_group: the views with ids, no variables.
 */
public abstract class ActivityDeviceGroupBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the ListView the subclass mapped by id.
   */
  @NonNull
  public final ListView lvDeviceGroup;

  /**
   * Takes the list already cast by the subclass and passes the observed-field count on unchanged.
   */
  protected ActivityDeviceGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvDeviceGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvDeviceGroup = lvDeviceGroup;
  }
}
