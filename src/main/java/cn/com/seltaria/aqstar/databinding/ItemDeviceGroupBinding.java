/*
 * Wraps a LinearLayout row from item_device_group and exposes three image buttons, a rounded group
 * image, a frame and a group name as typed fields. The inflate overloads inflate the layout,
 * optionally attach it, and delegate to bind. bind finds the six children in a fixed order and
 * throws with the resource name of the first one that is missing.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemDeviceGroupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView itemIvBtnGroupCamera;

  public final ImageView itemIvBtnGroupDefault;

  public final ImageView itemIvBtnGroupSetting;

  /**
   * Typed as RoundedImageView from the imported library, not as a plain ImageView.
   */
  public final RoundedImageView itemRivGroupImage;

  public final FrameLayout itemShowGroupParam1;

  public final TextView itemTvGroupName;

  /**
   * Private, so bind is the only way in, and it has already checked all six views to be non-null.
   */
  private ItemDeviceGroupBinding(LinearLayout rootView, ImageView itemIvBtnGroupCamera,
      ImageView itemIvBtnGroupDefault, ImageView itemIvBtnGroupSetting,
      RoundedImageView itemRivGroupImage, FrameLayout itemShowGroupParam1, TextView itemTvGroupName) {
    this.rootView = rootView;
    this.itemIvBtnGroupCamera = itemIvBtnGroupCamera;
    this.itemIvBtnGroupDefault = itemIvBtnGroupDefault;
    this.itemIvBtnGroupSetting = itemIvBtnGroupSetting;
    this.itemRivGroupImage = itemRivGroupImage;
    this.itemShowGroupParam1 = itemShowGroupParam1;
    this.itemTvGroupName = itemTvGroupName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemDeviceGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDeviceGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With false, the parent only supplies layout params; the view is added to it in the next step
    // when attachToParent is true. A null parent with a true flag throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_device_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDeviceGroupBinding bind(View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The six lookups go camera, default, setting, image, frame, name. If
      // item_iv_btn_group_setting is missing, for example, id is left at that value and the last
      // three are skipped.
      id = R.id.item_iv_btn_group_camera;
      ImageView itemIvBtnGroupCamera = ViewBindings.findChildViewById(rootView, id);
      if (itemIvBtnGroupCamera == null) {
        break missingId;
      }

      id = R.id.item_iv_btn_group_default;
      ImageView itemIvBtnGroupDefault = ViewBindings.findChildViewById(rootView, id);
      if (itemIvBtnGroupDefault == null) {
        break missingId;
      }

      id = R.id.item_iv_btn_group_setting;
      ImageView itemIvBtnGroupSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemIvBtnGroupSetting == null) {
        break missingId;
      }

      id = R.id.item_riv_group_image;
      // The generic lookup casts to the declared type on assignment, so a view with this id that
      // is not a RoundedImageView throws a ClassCastException here rather than yielding null.
      RoundedImageView itemRivGroupImage = ViewBindings.findChildViewById(rootView, id);
      if (itemRivGroupImage == null) {
        break missingId;
      }

      id = R.id.item_show_group_param1;
      FrameLayout itemShowGroupParam1 = ViewBindings.findChildViewById(rootView, id);
      if (itemShowGroupParam1 == null) {
        break missingId;
      }

      id = R.id.item_tv_group_name;
      TextView itemTvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvGroupName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws a ClassCastException if it is not one.
      return new ItemDeviceGroupBinding((LinearLayout) rootView, itemIvBtnGroupCamera,
          itemIvBtnGroupDefault, itemIvBtnGroupSetting, itemRivGroupImage, itemShowGroupParam1,
          itemTvGroupName);
    }
    // id holds the first missing id, which is turned into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
