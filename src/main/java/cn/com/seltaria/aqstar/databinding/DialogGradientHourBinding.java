/*
 * Inflates the dialog_gradient_hour layout and keeps typed references to its root LinearLayout, a
 * confirm text and a WheelView picker. bind finds the confirm text and then the wheel, and throws
 * a NullPointerException naming the first one that is missing.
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

import com.contrarywind.view.WheelView;

public final class DialogGradientHourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBtnConfirm;

  @NonNull
  public final WheelView wheelGradientHour;

  private DialogGradientHourBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBtnConfirm, @NonNull WheelView wheelGradientHour) {
    this.rootView = rootView;
    this.tvBtnConfirm = tvBtnConfirm;
    this.wheelGradientHour = wheelGradientHour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGradientHourBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGradientHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root itself only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_gradient_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGradientHourBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before the lookup so that a break reports this view.
      id = R.id.tv_btn_confirm;
      TextView tvBtnConfirm = ViewBindings.findChildViewById(rootView, R.id.tv_btn_confirm);
      if (tvBtnConfirm == null) {
        break missingId;
      }

      id = R.id.wheel_gradient_hour;
      // The child is typed as a WheelView; a view of another type under this ID would fail the
      // cast.
      WheelView wheelGradientHour = ViewBindings.findChildViewById(rootView, R.id.wheel_gradient_hour);
      if (wheelGradientHour == null) {
        break missingId;
      }

      // Both children were found; the root must be a LinearLayout, otherwise the cast throws.
      return new DialogGradientHourBinding((LinearLayout) rootView, tvBtnConfirm,
          wheelGradientHour);
    }
    // The resource name of the first missing ID becomes the exception message, for example the
    // wheel's when only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
