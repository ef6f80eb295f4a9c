/*
 * Wraps a RelativeLayout row from item_device_bak and exposes three of its children as typed
 * fields: a container, an image and a name. The inflate overloads inflate the layout, attach it
 * only when asked to, and hand it to bind. bind looks up each child in a fixed order and throws on
 * the first one that is missing, so a returned binding never holds a null field.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

public final class ItemDeviceBakBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * A child RelativeLayout with id item_container, separate from rootView even though both have
   * the same type.
   */
  public final RelativeLayout itemContainer;

  public final ImageView itemIvDeviceImage;

  public final TextView itemTvDeviceName;

  private ItemDeviceBakBinding(RelativeLayout rootView, RelativeLayout itemContainer,
      ImageView itemIvDeviceImage, TextView itemTvDeviceName) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.itemIvDeviceImage = itemIvDeviceImage;
    this.itemTvDeviceName = itemTvDeviceName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemDeviceBakBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDeviceBakBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view, so the parent is used only for
    // layout params. Attaching happens in the next step, and only on request.
    View root = inflater.inflate(R.layout.item_device_bak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDeviceBakBinding bind(View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run container, then image, then name. For example, if the container exists but
      // item_iv_device_image does not, the block breaks with id set to that image id, the name is
      // never looked up, and the message names the image.
      id = R.id.item_container;
      RelativeLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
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

      // The root must really be a RelativeLayout, or this cast throws a ClassCastException.
      return new ItemDeviceBakBinding((RelativeLayout) rootView, itemContainer, itemIvDeviceImage,
          itemTvDeviceName);
    }
    // This is reached only through a break, with id set to the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
