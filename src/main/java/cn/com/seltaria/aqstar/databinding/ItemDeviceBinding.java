/*
 * Wraps a RelativeLayout row from item_device and exposes a frame container, two images, a name
 * label and a nested binding for an included scene-parameter layout. Inflating goes through bind,
 * which finds the children in order and throws on the first one that is missing. The included
 * layout is bound by LayoutSceneParamBinding.bind, so callers reach its views through
 * llSceneParamContainer rather than through the views listed here.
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

public final class ItemDeviceBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout flDeviceContainer;

  public final ImageView itemIvDeviceImage;

  public final ImageView itemIvDeviceOnline;

  public final TextView itemTvDeviceName;

  /**
   * Holds a binding object, not a view; the included layout's root and children are reached
   * through it.
   */
  public final LayoutSceneParamBinding llSceneParamContainer;

  private ItemDeviceBinding(RelativeLayout rootView, FrameLayout flDeviceContainer,
      ImageView itemIvDeviceImage, ImageView itemIvDeviceOnline, TextView itemTvDeviceName,
      LayoutSceneParamBinding llSceneParamContainer) {
    this.rootView = rootView;
    this.flDeviceContainer = flDeviceContainer;
    this.itemIvDeviceImage = itemIvDeviceImage;
    this.itemIvDeviceOnline = itemIvDeviceOnline;
    this.itemTvDeviceName = itemTvDeviceName;
    this.llSceneParamContainer = llSceneParamContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with false so the parent supplies layout params but the view is not
    // attached here. A true flag with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDeviceBinding bind(View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The five lookups run in this order, and a missing view ends the block with id pointing at
      // it. If item_iv_device_online is missing, for example, the name and the included layout are
      // never looked up.
      id = R.id.fl_device_container;
      FrameLayout flDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceContainer == null) {
        break missingId;
      }

      id = R.id.item_iv_device_image;
      ImageView itemIvDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (itemIvDeviceImage == null) {
        break missingId;
      }

      id = R.id.item_iv_device_online;
      ImageView itemIvDeviceOnline = ViewBindings.findChildViewById(rootView, id);
      if (itemIvDeviceOnline == null) {
        break missingId;
      }

      id = R.id.item_tv_device_name;
      TextView itemTvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDeviceName == null) {
        break missingId;
      }

      id = R.id.ll_scene_param_container;
      // Looked up as a plain View because only its id and presence matter here; its own type is
      // handled by the nested binding.
      View llSceneParamContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSceneParamContainer == null) {
        break missingId;
      }
      // This runs only after the null check, so a missing include is reported by this method with
      // its id. Whatever the nested bind does with the include's children happens before this
      // object exists.
      LayoutSceneParamBinding binding_llSceneParamContainer = LayoutSceneParamBinding.bind(llSceneParamContainer);

      // Casting the root to RelativeLayout throws a ClassCastException if the layout's root is
      // another type.
      return new ItemDeviceBinding((RelativeLayout) rootView, flDeviceContainer, itemIvDeviceImage,
          itemIvDeviceOnline, itemTvDeviceName, binding_llSceneParamContainer);
    }
    // id is the first id in the order above that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
