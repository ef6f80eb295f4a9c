/*
 * Inflates the dialog_ble_latest_version layout and keeps typed references to its root
 * LinearLayout, its cancel and update button texts and two version text views. Both inflate
 * overloads end in bind. bind looks up each child in a fixed order and stops at the first missing
 * one, whose resource name goes into the thrown NullPointerException.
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

public final class DialogBleLatestVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvBtnUpdate;

  @NonNull
  public final TextView tvNewVersionDesc;

  @NonNull
  public final TextView tvNewVersionHint;

  private DialogBleLatestVersionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBtnCancel, @NonNull TextView tvBtnUpdate,
      @NonNull TextView tvNewVersionDesc, @NonNull TextView tvNewVersionHint) {
    this.rootView = rootView;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnUpdate = tvBtnUpdate;
    this.tvNewVersionDesc = tvNewVersionDesc;
    this.tvNewVersionHint = tvNewVersionHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBleLatestVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBleLatestVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent can still supply layout params; the view is
    // added afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ble_latest_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBleLatestVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so breaking out of the block carries the ID of the view that
      // was not found.
      id = R.id.tv_btn_cancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, R.id.tv_btn_cancel);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_update;
      TextView tvBtnUpdate = ViewBindings.findChildViewById(rootView, R.id.tv_btn_update);
      if (tvBtnUpdate == null) {
        break missingId;
      }

      id = R.id.tv_new_version_desc;
      TextView tvNewVersionDesc = ViewBindings.findChildViewById(rootView, R.id.tv_new_version_desc);
      if (tvNewVersionDesc == null) {
        break missingId;
      }

      id = R.id.tv_new_version_hint;
      TextView tvNewVersionHint = ViewBindings.findChildViewById(rootView, R.id.tv_new_version_hint);
      if (tvNewVersionHint == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new DialogBleLatestVersionBinding((LinearLayout) rootView, tvBtnCancel, tvBtnUpdate,
          tvNewVersionDesc, tvNewVersionHint);
    }
    // Uses the ID recorded just before the failed lookup; for example, a missing update text
    // leaves id at R.id.tv_btn_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
