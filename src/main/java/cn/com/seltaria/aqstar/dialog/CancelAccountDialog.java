/*
 * Shows a confirm/cancel choice at the bottom of the screen and passes whichever button was tapped
 * to the host activity, together with the request code given at creation. The host must implement
 * OnClickListener or attaching fails. Every tap is reported and then the dialog is dismissed.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.seltaria.aqstar.R;

public class CancelAccountDialog extends BaseDialog {

    public static final String ARGI_REQUEST_CODE = "argi_request_code";

    private int requestCode;
    private OnClickListener onClickListener;
    private TextView tvBtnConfirm;
    private TextView tvBtnCancel;

    /**
     * The request code lets one host tell several uses of this dialog apart in its single
     * callback.
     */
    public static CancelAccountDialog newInstance(int requestCode) {
        CancelAccountDialog dialog = new CancelAccountDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGI_REQUEST_CODE, requestCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestCode = getArguments().getInt(ARGI_REQUEST_CODE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener is rejected with a ClassCastException
            // naming the activity.
            onClickListener = (OnClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement CancelAccountDialog.OnClickListener");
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
        if(dialog != null) {
            // Gravity is set in onStart, when the dialog's window exists, so the dialog sits at
            // the bottom of the screen.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        tvBtnConfirm = dialog.findViewById(R.id.tv_btn_dialog_confirm);
        tvBtnCancel = dialog.findViewById(R.id.tv_btn_dialog_cancel);

        tvBtnConfirm.setOnClickListener(click);
        tvBtnCancel.setOnClickListener(click);
    }

    /**
     * Both buttons share this listener, and the host tells them apart by the id of the view it
     * receives. The listener is checked for null because onDetach clears it.
     */
    private final View.OnClickListener click = view -> {
        if (onClickListener != null) {
            onClickListener.onCancelAccountDialogClick(requestCode, view);
        }
        dismiss();
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_cancel_account;
    }

    public interface OnClickListener {
        void onCancelAccountDialogClick(int requestCode, View view);
    }

}
