/*
 * Inflates the welcome layout and keeps typed references to its root frame and logo image; both
 * inflate overloads go through bind, which looks up the logo by ID and throws when it is absent.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  private ActivityWelcomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLogo) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view by hand only when asked; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, R.id.iv_logo);
      if (ivLogo == null) {
        id = R.id.iv_logo;
        break missingId;
      }
      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ActivityWelcomeBinding((FrameLayout) rootView, ivLogo);
    }
    // Turns the missing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
