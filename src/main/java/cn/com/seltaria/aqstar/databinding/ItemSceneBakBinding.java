/*
 * Wraps a RelativeLayout row from item_scene_bak and exposes a LinearLayout container, an edit
 * button image, a rounded scene image and a scene name. The inflate overloads inflate the layout
 * and delegate to bind. bind finds the four children in a fixed order, and on the first miss it
 * throws with that id's resource name.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSceneBakBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Typed as LinearLayout, while the root it sits under is a RelativeLayout.
   */
  public final LinearLayout itemContainer;

  public final ImageView itemIvBtnSceneEdit;

  /**
   * Declared as RoundedImageView from the imported library, so the view with this id must be of
   * that class or bind fails with a cast error.
   */
  public final RoundedImageView itemRivSceneImage;

  public final TextView itemTvSceneName;

  private ItemSceneBakBinding(RelativeLayout rootView, LinearLayout itemContainer,
      ImageView itemIvBtnSceneEdit, RoundedImageView itemRivSceneImage, TextView itemTvSceneName) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.itemIvBtnSceneEdit = itemIvBtnSceneEdit;
    this.itemRivSceneImage = itemRivSceneImage;
    this.itemTvSceneName = itemTvSceneName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemSceneBakBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSceneBakBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params but not attached to here, and addView below attaches it
    // on request. A null parent with attachToParent true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_scene_bak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSceneBakBinding bind(View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The order is container, edit button, image, name. For example, if item_riv_scene_image is
      // missing, id holds that value at the break, the name lookup is skipped, and the message
      // names the image.
      id = R.id.item_container;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.item_iv_btn_scene_edit;
      ImageView itemIvBtnSceneEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemIvBtnSceneEdit == null) {
        break missingId;
      }

      id = R.id.item_riv_scene_image;
      RoundedImageView itemRivSceneImage = ViewBindings.findChildViewById(rootView, id);
      if (itemRivSceneImage == null) {
        break missingId;
      }

      id = R.id.item_tv_scene_name;
      TextView itemTvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvSceneName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, and this throws a ClassCastException if it is any
      // other type.
      return new ItemSceneBakBinding((RelativeLayout) rootView, itemContainer, itemIvBtnSceneEdit,
          itemRivSceneImage, itemTvSceneName);
    }
    // This runs only after a break, with id set to the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
