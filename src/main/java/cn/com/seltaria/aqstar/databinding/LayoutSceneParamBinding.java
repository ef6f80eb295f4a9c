/*
 * Binds the layout_scene_param layout: a LinearLayout root and seven text views, found by id in
 * alphabetical order. Both inflate overloads end in bind, which builds the binding only if every
 * lookup succeeds and otherwise throws a NullPointerException naming the first missing id.
 * ItemSceneBinding calls bind on its ll_scene_param_container view, so that included view is what
 * this binding wraps. LayoutGroupSceneParamBinding uses the same ids for a different layout.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

@SuppressWarnings("unused")
public final class LayoutSceneParamBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the given view to that type; ItemSceneBinding
   * passes its container view here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvParamB;

  @NonNull
  public final TextView tvParamG;

  @NonNull
  public final TextView tvParamR;

  @NonNull
  public final TextView tvParamSunJianbian;

  @NonNull
  public final TextView tvParamSunRaise;

  @NonNull
  public final TextView tvParamSunSet;

  @NonNull
  public final TextView tvParamW;

  private LayoutSceneParamBinding(@NonNull LinearLayout rootView, @NonNull TextView tvParamB,
      @NonNull TextView tvParamG, @NonNull TextView tvParamR, @NonNull TextView tvParamSunJianbian,
      @NonNull TextView tvParamSunRaise, @NonNull TextView tvParamSunSet,
      @NonNull TextView tvParamW) {
    this.rootView = rootView;
    this.tvParamB = tvParamB;
    this.tvParamG = tvParamG;
    this.tvParamR = tvParamR;
    this.tvParamSunJianbian = tvParamSunJianbian;
    this.tvParamSunRaise = tvParamSunRaise;
    this.tvParamSunSet = tvParamSunSet;
    this.tvParamW = tvParamW;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSceneParamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout parameters are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSceneParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout parameters and never attaches here; addView below does
    // that and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_scene_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSceneParamBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding the id just tried, which the code after the
    // block reports.
    missingId: {
      id = R.id.tv_param_b;
      TextView tvParamB = ViewBindings.findChildViewById(rootView, id);
      if (tvParamB == null) {
        break missingId;
      }

      id = R.id.tv_param_g;
      TextView tvParamG = ViewBindings.findChildViewById(rootView, id);
      if (tvParamG == null) {
        break missingId;
      }

      id = R.id.tv_param_r;
      TextView tvParamR = ViewBindings.findChildViewById(rootView, id);
      if (tvParamR == null) {
        break missingId;
      }

      id = R.id.tv_param_sun_jianbian;
      TextView tvParamSunJianbian = ViewBindings.findChildViewById(rootView, id);
      if (tvParamSunJianbian == null) {
        break missingId;
      }

      id = R.id.tv_param_sun_raise;
      TextView tvParamSunRaise = ViewBindings.findChildViewById(rootView, id);
      if (tvParamSunRaise == null) {
        break missingId;
      }

      id = R.id.tv_param_sun_set;
      TextView tvParamSunSet = ViewBindings.findChildViewById(rootView, id);
      if (tvParamSunSet == null) {
        break missingId;
      }

      id = R.id.tv_param_w;
      TextView tvParamW = ViewBindings.findChildViewById(rootView, id);
      if (tvParamW == null) {
        break missingId;
      }

      // Reached only when all seven text views were found.
      return new LayoutSceneParamBinding((LinearLayout) rootView, tvParamB, tvParamG, tvParamR,
          tvParamSunJianbian, tvParamSunRaise, tvParamSunSet, tvParamW);
    }
    // Resolves the numeric id to its resource name; when called from ItemSceneBinding, this
    // exception passes up through that class's bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
