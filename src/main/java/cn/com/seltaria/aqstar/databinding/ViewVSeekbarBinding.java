/*
 * Binds the view_v_seekbar layout: a LinearLayout root holding two image views, a VerticalSeekBar
 * and a text view. Both inflate overloads end in bind. bind looks the four views up by id in order
 * and builds the binding only if all exist, otherwise throwing a NullPointerException that names
 * the first missing id.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

@SuppressWarnings("unused")
public final class ViewVSeekbarBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vIvBtnAdd;

  @NonNull
  public final ImageView vIvBtnSub;

  /**
   * Must be a VerticalSeekBar in the layout; the lookup result is assigned to that type.
   */
  @NonNull
  public final VerticalSeekBar vSeekBar;

  @NonNull
  public final TextView vTvValue;

  private ViewVSeekbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView vIvBtnAdd,
      @NonNull ImageView vIvBtnSub, @NonNull VerticalSeekBar vSeekBar,
      @NonNull TextView vTvValue) {
    this.rootView = rootView;
    this.vIvBtnAdd = vIvBtnAdd;
    this.vIvBtnSub = vIvBtnSub;
    this.vSeekBar = vSeekBar;
    this.vTvValue = vTvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; attaching is done by addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_v_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVSeekbarBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still naming the view that was searched for.
    missingId: {
      id = R.id.v_iv_btn_add;
      ImageView vIvBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (vIvBtnAdd == null) {
        break missingId;
      }

      id = R.id.v_iv_btn_sub;
      ImageView vIvBtnSub = ViewBindings.findChildViewById(rootView, id);
      if (vIvBtnSub == null) {
        break missingId;
      }

      id = R.id.v_seek_bar;
      VerticalSeekBar vSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (vSeekBar == null) {
        break missingId;
      }

      id = R.id.v_tv_value;
      TextView vTvValue = ViewBindings.findChildViewById(rootView, id);
      if (vTvValue == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded.
      return new ViewVSeekbarBinding((LinearLayout) rootView, vIvBtnAdd, vIvBtnSub, vSeekBar,
          vTvValue);
    }
    // Resolves the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
