/*
 * Exposes the activity_copy_scene_to_device device list to code that holds this base type; a
 * subclass supplies it.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_copy_scene_to_device: the views with ids, no variables.
 */
public abstract class ActivityCopySceneToDeviceBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the ListView the subclass mapped by id.
   */
  @NonNull
  public final ListView lvDevice;

  /**
   * Takes the list already cast by the subclass; the observed-field count goes on to
   * ViewDataBinding unchanged.
   */
  protected ActivityCopySceneToDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvDevice = lvDevice;
  }
}
