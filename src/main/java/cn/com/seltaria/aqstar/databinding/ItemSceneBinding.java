/*
 * Holds typed references to the views of the item_scene layout, found once by id when the binding
 * is built. Both inflate overloads end in bind. bind checks the six required ids in a fixed order
 * and stops at the first one that is absent. The parameter container is wrapped in a
 * LayoutSceneParamBinding, so the seven text views inside it must also be present.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

import com.makeramen.roundedimageview.RoundedImageView;

@SuppressWarnings("unused")
public final class ItemSceneBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so the layout's top element must be one, or a
   * ClassCastException follows.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemIvBtnSceneEdit;

  @NonNull
  public final RoundedImageView itemRivSceneImage;

  @NonNull
  public final FrameLayout itemSceneBg;

  @NonNull
  public final RoundedImageView itemSceneRivImageBg;

  @NonNull
  public final TextView itemTvSceneName;

  /**
   * A nested binding rather than a plain view, so the container's text views are reached through
   * this field's own fields.
   */
  @NonNull
  public final LayoutSceneParamBinding llSceneParamContainer;

  private ItemSceneBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemIvBtnSceneEdit,
      @NonNull RoundedImageView itemRivSceneImage, @NonNull FrameLayout itemSceneBg,
      @NonNull RoundedImageView itemSceneRivImageBg, @NonNull TextView itemTvSceneName,
      @NonNull LayoutSceneParamBinding llSceneParamContainer) {
    this.rootView = rootView;
    this.itemIvBtnSceneEdit = itemIvBtnSceneEdit;
    this.itemRivSceneImage = itemRivSceneImage;
    this.itemSceneBg = itemSceneBg;
    this.itemSceneRivImageBg = itemSceneRivImageBg;
    this.itemTvSceneName = itemTvSceneName;
    this.llSceneParamContainer = llSceneParamContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the root gets matching layout parameters, but always with attach false;
    // attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just tried,
    // so the throw reports exactly the first missing view.
    missingId: {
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

      id = R.id.item_scene_bg;
      FrameLayout itemSceneBg = ViewBindings.findChildViewById(rootView, id);
      if (itemSceneBg == null) {
        break missingId;
      }

      id = R.id.item_scene_riv_image_bg;
      RoundedImageView itemSceneRivImageBg = ViewBindings.findChildViewById(rootView, id);
      if (itemSceneRivImageBg == null) {
        break missingId;
      }

      id = R.id.item_tv_scene_name;
      TextView itemTvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvSceneName == null) {
        break missingId;
      }

      id = R.id.ll_scene_param_container;
      View llSceneParamContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSceneParamContainer == null) {
        break missingId;
      }
      // If a text view inside the container is missing, this call throws with that inner id before
      // the outer binding is built.
      LayoutSceneParamBinding binding_llSceneParamContainer = LayoutSceneParamBinding.bind(llSceneParamContainer);

      return new ItemSceneBinding((FrameLayout) rootView, itemIvBtnSceneEdit, itemRivSceneImage,
          itemSceneBg, itemSceneRivImageBg, itemTvSceneName, binding_llSceneParamContainer);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
