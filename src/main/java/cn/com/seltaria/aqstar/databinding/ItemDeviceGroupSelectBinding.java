/*
 * Wraps a RelativeLayout row from item_device_group_select and exposes a frame container, an
 * action button image, a device image and a name label. Both inflate overloads go through bind,
 * which finds the four children in order and throws on the first one that is absent. A binding
 * that is returned therefore holds four non-null child views.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

public final class ItemDeviceGroupSelectBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout flDeviceContainer;

  public final ImageView itemIvBtnAction;

  public final ImageView itemIvDeviceImage;

  public final TextView itemTvDeviceName;

  /**
   * Private, so objects are created only by bind once every lookup has succeeded.
   */
  private ItemDeviceGroupSelectBinding(RelativeLayout rootView, FrameLayout flDeviceContainer,
      ImageView itemIvBtnAction, ImageView itemIvDeviceImage, TextView itemTvDeviceName) {
    this.rootView = rootView;
    this.flDeviceContainer = flDeviceContainer;
    this.itemIvBtnAction = itemIvBtnAction;
    this.itemIvDeviceImage = itemIvDeviceImage;
    this.itemTvDeviceName = itemTvDeviceName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemDeviceGroupSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDeviceGroupSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach to it, and attaching is
    // left to the check below. Calling with true and a null parent throws a NullPointerException
    // from addView.
    View root = inflater.inflate(R.layout.item_device_group_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDeviceGroupSelectBinding bind(View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The order is frame, action button, image, name. For example, a layout lacking
      // item_iv_btn_action breaks out here with id set to that id, and the later two lookups do
      // not run.
      id = R.id.fl_device_container;
      FrameLayout flDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceContainer == null) {
        break missingId;
      }

      id = R.id.item_iv_btn_action;
      ImageView itemIvBtnAction = ViewBindings.findChildViewById(rootView, id);
      if (itemIvBtnAction == null) {
        break missingId;
      }

      id = R.id.item_iv_device_image;
      ImageView itemIvDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (itemIvDeviceImage == null) {
        break missingId;
      }

      id = R.id.item_tv_device_name;
      TextView itemTvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDeviceName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type makes this cast throw a
      // ClassCastException.
      return new ItemDeviceGroupSelectBinding((RelativeLayout) rootView, flDeviceContainer,
          itemIvBtnAction, itemIvDeviceImage, itemTvDeviceName);
    }
    // Reached only by a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
