/*
 * Inflates the dialog_edit_gridview layout and binds its root LinearLayout, a nested LinearLayout
 * and six text buttons. Both inflate overloads pass the new view on to bind. bind walks the seven
 * IDs in a fixed order and stops at the first missing one. It then throws a NullPointerException
 * with that view's resource name, so a successful call always returns a binding whose seven fields
 * are non-null.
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

public final class DialogEditGridviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llShowCopyTo;

  @NonNull
  public final TextView tvBtnDialogCancel;

  @NonNull
  public final TextView tvBtnDialogChangePic;

  @NonNull
  public final TextView tvBtnDialogCopyTo;

  @NonNull
  public final TextView tvBtnDialogDel;

  @NonNull
  public final TextView tvBtnDialogEdit;

  @NonNull
  public final TextView tvBtnDialogRename;

  private DialogEditGridviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llShowCopyTo, @NonNull TextView tvBtnDialogCancel,
      @NonNull TextView tvBtnDialogChangePic, @NonNull TextView tvBtnDialogCopyTo,
      @NonNull TextView tvBtnDialogDel, @NonNull TextView tvBtnDialogEdit,
      @NonNull TextView tvBtnDialogRename) {
    this.rootView = rootView;
    this.llShowCopyTo = llShowCopyTo;
    this.tvBtnDialogCancel = tvBtnDialogCancel;
    this.tvBtnDialogChangePic = tvBtnDialogChangePic;
    this.tvBtnDialogCopyTo = tvBtnDialogCopyTo;
    this.tvBtnDialogDel = tvBtnDialogDel;
    this.tvBtnDialogEdit = tvBtnDialogEdit;
    this.tvBtnDialogRename = tvBtnDialogRename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the parent can still supply layout params; the root is added by
    // hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditGridviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before each lookup, so a break leaves id naming the child that was not
      // found.
      id = R.id.ll_show_copy_to;
      // This child is typed as a LinearLayout rather than a text view; a view of another type
      // under this ID would fail the cast.
      LinearLayout llShowCopyTo = ViewBindings.findChildViewById(rootView, R.id.ll_show_copy_to);
      if (llShowCopyTo == null) {
        break missingId;
      }

      id = R.id.tv_btn_dialog_cancel;
      TextView tvBtnDialogCancel = ViewBindings.findChildViewById(rootView, R.id.tv_btn_dialog_cancel);
      if (tvBtnDialogCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_dialog_change_pic;
      TextView tvBtnDialogChangePic = ViewBindings.findChildViewById(rootView, R.id.tv_btn_dialog_change_pic);
      if (tvBtnDialogChangePic == null) {
        break missingId;
      }

      id = R.id.tv_btn_dialog_copy_to;
      TextView tvBtnDialogCopyTo = ViewBindings.findChildViewById(rootView, R.id.tv_btn_dialog_copy_to);
      if (tvBtnDialogCopyTo == null) {
        break missingId;
      }

      // The lookup order decides which ID is reported: if both the delete and rename texts are
      // absent, only the delete text is named.
      id = R.id.tv_btn_dialog_del;
      TextView tvBtnDialogDel = ViewBindings.findChildViewById(rootView, R.id.tv_btn_dialog_del);
      if (tvBtnDialogDel == null) {
        break missingId;
      }

      id = R.id.tv_btn_dialog_edit;
      TextView tvBtnDialogEdit = ViewBindings.findChildViewById(rootView, R.id.tv_btn_dialog_edit);
      if (tvBtnDialogEdit == null) {
        break missingId;
      }

      id = R.id.tv_btn_dialog_rename;
      TextView tvBtnDialogRename = ViewBindings.findChildViewById(rootView, R.id.tv_btn_dialog_rename);
      if (tvBtnDialogRename == null) {
        break missingId;
      }

      // All seven children were found here; the root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new DialogEditGridviewBinding((LinearLayout) rootView, llShowCopyTo, tvBtnDialogCancel,
          tvBtnDialogChangePic, tvBtnDialogCopyTo, tvBtnDialogDel, tvBtnDialogEdit,
          tvBtnDialogRename);
    }
    // Converts the recorded numeric ID to its resource name, so the message shows a readable name
    // such as the rename text's ID instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
