/*
 * Shows a busy indicator with a message that newInstance stores in the arguments; onCreate reads
 * it and setupDialog puts it into the hint text view.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.seltaria.aqstar.R;

/**
 * 加载中
 */
public class LoadingDialog extends BaseDialog {

    private static final String ARGS_MSG = "args_msg";

    private String message;

    public static LoadingDialog newInstance(String msg) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(ARGS_MSG, msg);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent message gives null, which setText shows as empty text.
        message = getArguments().getString(ARGS_MSG);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        TextView tvLoadingHint = dialog.findViewById(R.id.tv_loading_hint);
        tvLoadingHint.setText(message);
    }
}
