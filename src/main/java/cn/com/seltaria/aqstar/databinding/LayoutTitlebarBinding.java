/*
 * Binds the layout_titlebar layout: a RelativeLayout root with two image views and two text views.
 * Both inflate overloads pass the new root to bind. bind looks up the four ids in order and builds
 * the binding only when all are found, otherwise throwing a NullPointerException that names the
 * first missing id.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

@SuppressWarnings("unused")
public final class LayoutTitlebarBinding implements ViewBinding {
  /**
   * bind casts the given view to RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBtnTitlebarBack;

  @NonNull
  public final ImageView ivBtnTitlebarRight;

  @NonNull
  public final TextView tvBtnTitlebarRightTxt;

  @NonNull
  public final TextView tvTitlebarTitle;

  private LayoutTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBtnTitlebarBack, @NonNull ImageView ivBtnTitlebarRight,
      @NonNull TextView tvBtnTitlebarRightTxt, @NonNull TextView tvTitlebarTitle) {
    this.rootView = rootView;
    this.ivBtnTitlebarBack = ivBtnTitlebarBack;
    this.ivBtnTitlebarRight = ivBtnTitlebarRight;
    this.tvBtnTitlebarRightTxt = tvBtnTitlebarRightTxt;
    this.tvTitlebarTitle = tvTitlebarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so no parent layout parameters reach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, passing the parent only for layout parameters; when
    // attachToParent is true, addView attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitlebarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.iv_btn_titlebar_back;
      ImageView ivBtnTitlebarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnTitlebarBack == null) {
        break missingId;
      }

      id = R.id.iv_btn_titlebar_right;
      ImageView ivBtnTitlebarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnTitlebarRight == null) {
        break missingId;
      }

      id = R.id.tv_btn_titlebar_right_txt;
      TextView tvBtnTitlebarRightTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTitlebarRightTxt == null) {
        break missingId;
      }

      id = R.id.tv_titlebar_title;
      TextView tvTitlebarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlebarTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new LayoutTitlebarBinding((RelativeLayout) rootView, ivBtnTitlebarBack,
          ivBtnTitlebarRight, tvBtnTitlebarRightTxt, tvTitlebarTitle);
    }
    // Converts the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
