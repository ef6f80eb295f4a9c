/*
 * Wraps a LinearLayout row from item_copy_to_device so callers reach its one TextView as a field
 * instead of looking it up by id. Both inflate overloads inflate the layout and pass the result to
 * bind, and bind can also be called on a view inflated elsewhere. bind checks that the child
 * exists before it builds the object, and throws if it does not.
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

public final class ItemCopyToDeviceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView itemTvDeviceName;

  /**
   * Private, so instances only come from bind, after the child has been found and checked to be
   * non-null.
   */
  private ItemCopyToDeviceBinding(LinearLayout rootView, TextView itemTvDeviceName) {
    this.rootView = rootView;
    this.itemTvDeviceName = itemTvDeviceName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemCopyToDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCopyToDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout params from the parent without
    // attaching the view, and attachment follows below. With attachToParent true and a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_copy_to_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCopyToDeviceBinding bind(View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.item_tv_device_name;
      TextView itemTvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDeviceName == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new ItemCopyToDeviceBinding((LinearLayout) rootView, itemTvDeviceName);
    }
    // id still holds the id that failed the lookup, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
