/*
 * Inflates the dialog_cancel_account layout and binds its root LinearLayout plus its cancel and
 * confirm button texts. bind checks the two children in order and throws a NullPointerException
 * naming the first one it cannot find.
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

public final class DialogCancelAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBtnDialogCancel;

  @NonNull
  public final TextView tvBtnDialogConfirm;

  private DialogCancelAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBtnDialogCancel, @NonNull TextView tvBtnDialogConfirm) {
    this.rootView = rootView;
    this.tvBtnDialogCancel = tvBtnDialogCancel;
    this.tvBtnDialogConfirm = tvBtnDialogConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root itself only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is recorded before the lookup so a break reports this view.
      id = R.id.tv_btn_dialog_cancel;
      TextView tvBtnDialogCancel = ViewBindings.findChildViewById(rootView, R.id.tv_btn_dialog_cancel);
      if (tvBtnDialogCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_dialog_confirm;
      TextView tvBtnDialogConfirm = ViewBindings.findChildViewById(rootView, R.id.tv_btn_dialog_confirm);
      if (tvBtnDialogConfirm == null) {
        break missingId;
      }

      // Both buttons were found; the root must be a LinearLayout, otherwise the cast throws.
      return new DialogCancelAccountBinding((LinearLayout) rootView, tvBtnDialogCancel,
          tvBtnDialogConfirm);
    }
    // The resource name of the first missing ID, for example the confirm text when only that one
    // is absent, becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
