/*
 * Wraps a LinearLayout row from item_nearby_device and exposes an icon, a MAC address label and a
 * name label as fields. The inflate overloads inflate the layout, attach it if asked, and call
 * bind. bind checks the three children in order and throws with the resource name of the first one
 * that is absent, so every field of a returned binding is non-null.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

public final class ItemNearbyDeviceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView itemIvIcon;

  public final TextView itemTvMacaddr;

  public final TextView itemTvName;

  /**
   * Private, so instances are only produced by bind after its null checks.
   */
  private ItemNearbyDeviceBinding(LinearLayout rootView, ImageView itemIvIcon,
      TextView itemTvMacaddr, TextView itemTvName) {
    this.rootView = rootView;
    this.itemIvIcon = itemIvIcon;
    this.itemTvMacaddr = itemTvMacaddr;
    this.itemTvName = itemTvName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemNearbyDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNearbyDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false stops the inflater from attaching the view; the parent is still used for layout
    // params. Attaching is handled just below, and it needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_nearby_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNearbyDeviceBinding bind(View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The lookups run icon, MAC address, name. With the icon present and item_tv_macaddr
      // missing, id is that MAC id when the block breaks, and the name is not looked up.
      id = R.id.item_iv_icon;
      ImageView itemIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIvIcon == null) {
        break missingId;
      }

      id = R.id.item_tv_macaddr;
      TextView itemTvMacaddr = ViewBindings.findChildViewById(rootView, id);
      if (itemTvMacaddr == null) {
        break missingId;
      }

      id = R.id.item_tv_name;
      TextView itemTvName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvName == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root view is not a LinearLayout.
      return new ItemNearbyDeviceBinding((LinearLayout) rootView, itemIvIcon, itemTvMacaddr,
          itemTvName);
    }
    // id is left at the first id not found, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
