/*
 * Presents an action sheet at the bottom of the screen with delete, rename, change picture, edit,
 * copy-to and cancel buttons, and hands the tapped button's view to the host activity along with
 * the request code. The arguments from newInstance set the request code and whether the copy-to
 * row is shown. The host must implement OnClickListener. Every button tap is reported and then the
 * dialog is dismissed.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.seltaria.aqstar.R;

public class EditGridViewDialog extends BaseDialog {

    public static final String ARGI_REQUEST_CODE = "argi_request_code";
    public static final String ARGB_SHOW_COPY_TO = "argb_show_copy_to";

    private int requestCode;
    /**
     * The default of true is overwritten in onCreate, which uses the same fallback when the flag
     * is missing.
     */
    private boolean showCopyTo = true;
    private OnClickListener onClickListener;

    private TextView tvBtnDel;
    private TextView tvBtnRename;
    private TextView tvBtnChangePic;
    private TextView tvBtnEdit;
    private TextView tvBtnCopyTo;
    private TextView tvBtnCancel;

    public static EditGridViewDialog newInstance(int requestCode, boolean showCopyTo) {
        EditGridViewDialog dialog = new EditGridViewDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGI_REQUEST_CODE, requestCode);
        bundle.putBoolean(ARGB_SHOW_COPY_TO, showCopyTo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getArguments().getInt(ARGI_REQUEST_CODE);
        // getBoolean falls back to true, so arguments without this flag keep the copy-to row
        // visible.
        showCopyTo = getArguments().getBoolean(ARGB_SHOW_COPY_TO, true);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the listener is rejected with a ClassCastException naming the
            // activity.
            onClickListener = (OnClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement EditGridViewDialog.OnClickListener");
        }
    }

    @Override
    public void onDetach() {
        onClickListener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied in onStart, once the window exists, so the sheet is anchored to the bottom.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        tvBtnDel = dialog.findViewById(R.id.tv_btn_dialog_del);
        tvBtnRename = dialog.findViewById(R.id.tv_btn_dialog_rename);
        tvBtnChangePic = dialog.findViewById(R.id.tv_btn_dialog_change_pic);
        tvBtnEdit = dialog.findViewById(R.id.tv_btn_dialog_edit);
        tvBtnCancel = dialog.findViewById(R.id.tv_btn_dialog_cancel);

        tvBtnDel.setOnClickListener(click);
        tvBtnRename.setOnClickListener(click);
        tvBtnChangePic.setOnClickListener(click);
        tvBtnEdit.setOnClickListener(click);
        tvBtnCancel.setOnClickListener(click);

        // The copy-to listener is attached whether or not the row is shown. GONE removes the row
        // from the layout so it cannot be tapped; for example, newInstance(code, false) shows five
        // buttons.
        View llShowCopyTo = dialog.findViewById(R.id.ll_show_copy_to);
        tvBtnCopyTo = dialog.findViewById(R.id.tv_btn_dialog_copy_to);
        tvBtnCopyTo.setOnClickListener(click);
        llShowCopyTo.setVisibility(showCopyTo ? View.VISIBLE : View.GONE);
    }

    /**
     * The host compares view.getId() against the tv_btn_dialog_* ids. Cancel is reported as well,
     * not only the real actions.
     */
    private final View.OnClickListener click = view -> {
        if (onClickListener != null) {
            onClickListener.onEditGridViewDialogClick(requestCode, view);
        }
        dismiss();
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_edit_gridview;
    }

    public interface OnClickListener {
        void onEditGridViewDialogClick(int requestCode, View view);
    }

}
