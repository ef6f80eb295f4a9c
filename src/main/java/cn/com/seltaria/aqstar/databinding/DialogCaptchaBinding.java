/*
 * Inflates the dialog_captcha layout and keeps typed references to its root LinearLayout, an input
 * field, an image view and three text buttons. The inflate overloads hand the inflated view to
 * bind. bind looks the children up in a fixed order and stops at the first one missing. It then
 * throws a NullPointerException carrying that view's resource name, so a binding is only ever
 * built with all five children present.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

public final class DialogCaptchaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etInputImgCode;

  @NonNull
  public final ImageView ivImageCode;

  @NonNull
  public final TextView tvAlertCancel;

  @NonNull
  public final TextView tvAlertOk;

  @NonNull
  public final TextView tvImgCodeRefresh;

  private DialogCaptchaBinding(@NonNull LinearLayout rootView, @NonNull EditText etInputImgCode,
      @NonNull ImageView ivImageCode, @NonNull TextView tvAlertCancel,
      @NonNull TextView tvAlertOk, @NonNull TextView tvImgCodeRefresh) {
    this.rootView = rootView;
    this.etInputImgCode = etInputImgCode;
    this.ivImageCode = ivImageCode;
    this.tvAlertCancel = tvAlertCancel;
    this.tvAlertOk = tvAlertOk;
    this.tvImgCodeRefresh = tvImgCodeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to the parent afterwards only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptchaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID, so after a break id names the view that could not be
      // found.
      id = R.id.et_input_img_code;
      // The found view is typed as EditText; a view with this ID of another type would fail the
      // cast.
      EditText etInputImgCode = ViewBindings.findChildViewById(rootView, R.id.et_input_img_code);
      if (etInputImgCode == null) {
        break missingId;
      }

      id = R.id.iv_image_code;
      ImageView ivImageCode = ViewBindings.findChildViewById(rootView, R.id.iv_image_code);
      if (ivImageCode == null) {
        break missingId;
      }

      id = R.id.tv_alert_cancel;
      TextView tvAlertCancel = ViewBindings.findChildViewById(rootView, R.id.tv_alert_cancel);
      if (tvAlertCancel == null) {
        break missingId;
      }

      id = R.id.tv_alert_ok;
      TextView tvAlertOk = ViewBindings.findChildViewById(rootView, R.id.tv_alert_ok);
      if (tvAlertOk == null) {
        break missingId;
      }

      id = R.id.tv_img_code_refresh;
      TextView tvImgCodeRefresh = ViewBindings.findChildViewById(rootView, R.id.tv_img_code_refresh);
      if (tvImgCodeRefresh == null) {
        break missingId;
      }

      // All five lookups succeeded; the root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new DialogCaptchaBinding((LinearLayout) rootView, etInputImgCode, ivImageCode,
          tvAlertCancel, tvAlertOk, tvImgCodeRefresh);
    }
    // For example, a layout without tv_alert_ok breaks with id set to R.id.tv_alert_ok, and its
    // resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
