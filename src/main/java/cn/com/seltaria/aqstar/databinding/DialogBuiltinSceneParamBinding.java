/*
 * Inflates the dialog_builtin_scene_param layout and keeps typed references to its root
 * LinearLayout and seven parameter text views. The inflate overloads both pass the new view to
 * bind. bind finds each text view by ID in a fixed sequence and stops at the first that is absent.
 * That view's resource name is then reported in a NullPointerException, so a successful call
 * returns a binding whose fields are all non-null.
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

public final class DialogBuiltinSceneParamBinding implements ViewBinding {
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

  private DialogBuiltinSceneParamBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvParamB, @NonNull TextView tvParamG, @NonNull TextView tvParamR,
      @NonNull TextView tvParamSunJianbian, @NonNull TextView tvParamSunRaise,
      @NonNull TextView tvParamSunSet, @NonNull TextView tvParamW) {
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
  public static DialogBuiltinSceneParamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuiltinSceneParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand afterwards, and
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_builtin_scene_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuiltinSceneParamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment precedes its lookup, so the value left in id after a break names the
      // first missing view.
      id = R.id.tv_param_b;
      TextView tvParamB = ViewBindings.findChildViewById(rootView, R.id.tv_param_b);
      if (tvParamB == null) {
        break missingId;
      }

      id = R.id.tv_param_g;
      TextView tvParamG = ViewBindings.findChildViewById(rootView, R.id.tv_param_g);
      if (tvParamG == null) {
        break missingId;
      }

      id = R.id.tv_param_r;
      TextView tvParamR = ViewBindings.findChildViewById(rootView, R.id.tv_param_r);
      if (tvParamR == null) {
        break missingId;
      }

      // The sun-related views are looked up after the colour views; a missing one is reported only
      // if every earlier lookup succeeded.
      id = R.id.tv_param_sun_jianbian;
      TextView tvParamSunJianbian = ViewBindings.findChildViewById(rootView, R.id.tv_param_sun_jianbian);
      if (tvParamSunJianbian == null) {
        break missingId;
      }

      id = R.id.tv_param_sun_raise;
      TextView tvParamSunRaise = ViewBindings.findChildViewById(rootView, R.id.tv_param_sun_raise);
      if (tvParamSunRaise == null) {
        break missingId;
      }

      id = R.id.tv_param_sun_set;
      TextView tvParamSunSet = ViewBindings.findChildViewById(rootView, R.id.tv_param_sun_set);
      if (tvParamSunSet == null) {
        break missingId;
      }

      id = R.id.tv_param_w;
      TextView tvParamW = ViewBindings.findChildViewById(rootView, R.id.tv_param_w);
      if (tvParamW == null) {
        break missingId;
      }

      // Every one of the seven lookups succeeded here; a root that is not a LinearLayout throws
      // ClassCastException.
      return new DialogBuiltinSceneParamBinding((LinearLayout) rootView, tvParamB, tvParamG,
          tvParamR, tvParamSunJianbian, tvParamSunRaise, tvParamSunSet, tvParamW);
    }
    // For example, if only tv_param_sun_set is absent, id still holds R.id.tv_param_sun_set and
    // its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
