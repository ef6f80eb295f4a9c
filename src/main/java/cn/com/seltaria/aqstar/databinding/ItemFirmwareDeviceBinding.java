/*
 * Wraps a LinearLayout row from item_firmware_device and exposes two TextViews, one for a device
 * name and one for a MAC address. inflate delegates to bind, which checks both children in order,
 * builds the binding, or throws naming the missing id.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

public final class ItemFirmwareDeviceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView itemTvDeviceMacaddr;

  public final TextView itemTvDeviceName;

  /**
   * Private; bind calls it only after both text views have been found.
   */
  private ItemFirmwareDeviceBinding(LinearLayout rootView, TextView itemTvDeviceMacaddr,
      TextView itemTvDeviceName) {
    this.rootView = rootView;
    this.itemTvDeviceMacaddr = itemTvDeviceMacaddr;
    this.itemTvDeviceName = itemTvDeviceName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFirmwareDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFirmwareDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only, because the false flag keeps the view unattached
    // until the next step. A true flag with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_firmware_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFirmwareDeviceBinding bind(View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The MAC address view is checked before the name. If both are missing, the message names
      // item_tv_device_macaddr, because the block exits at the first failure.
      id = R.id.item_tv_device_macaddr;
      TextView itemTvDeviceMacaddr = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDeviceMacaddr == null) {
        break missingId;
      }

      id = R.id.item_tv_device_name;
      TextView itemTvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDeviceName == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the root is a LinearLayout.
      return new ItemFirmwareDeviceBinding((LinearLayout) rootView, itemTvDeviceMacaddr,
          itemTvDeviceName);
    }
    // Builds the message from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
