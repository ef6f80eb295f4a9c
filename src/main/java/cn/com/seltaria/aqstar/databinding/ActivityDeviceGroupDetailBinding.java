/*
 * Exposes the four id-bearing views of activity_device_group_detail, a name field, two lists and a
 * text view, to code that holds this base type.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_device_group_detail: the views with ids, no variables.
 */
public abstract class ActivityDeviceGroupDetailBinding extends ViewDataBinding {
  /**
   * Editable group name; set once from the view the subclass found at slot 1.
   */
  @NonNull
  public final EditText etDeviceGroupName;

  /**
   * The two lists are separate views, found by their own ids at slots 2 and 3.
   */
  @NonNull
  public final ListView lvGroupDeviceAdded;

  @NonNull
  public final ListView lvGroupDeviceMore;

  /**
   * Text view from slot 4, kept alongside the lists.
   */
  @NonNull
  public final TextView tvLimitAdded;

  /**
   * Arguments arrive in slot order 1 to 4, each already cast by the subclass; the observed-field
   * count passes on unchanged.
   */
  protected ActivityDeviceGroupDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etDeviceGroupName,
      ListView lvGroupDeviceAdded,
      ListView lvGroupDeviceMore,
      TextView tvLimitAdded) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDeviceGroupName = etDeviceGroupName;
    this.lvGroupDeviceAdded = lvGroupDeviceAdded;
    this.lvGroupDeviceMore = lvGroupDeviceMore;
    this.tvLimitAdded = tvLimitAdded;
  }
}
