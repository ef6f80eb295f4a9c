/*
 * A text-entry dialog fragment that returns the trimmed input, tagged with a request code, to its
 * host activity. newInstance packs the settings into arguments, onCreate reads them back, and
 * setupDialog binds the views and shares one click listener among the three buttons. Confirm
 * checks the input, reports it to the OnInputDialogClick host and dismisses; cancel reports and
 * dismisses; the clear icon empties the field. onAttach requires the activity to implement the
 * interface, and onDetach drops the reference.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.util.StringUtils;

public class InputDialog extends BaseDialog {

    public static final String ARGS_TITLE = "args_title";
    public static final String ARGS_DEFAULT = "args_default";
    public static final String ARGI_REQUEST_CODE = "argi_request_code";
    public static final String ARGS_INPUT_HINT = "args_input_hint";
    public static final String ARGI_MIN_LENGTH = "args_limit_width";

    /**
     * These view fields stay null until setupDialog runs; the click handler and text watcher rely
     * on them being set.
     */
    private EditText etInput;
    private TextView tvBtnConfirm;
    private TextView tvBtnCancel;
    private ImageView ivBtnClear;
    private TextView tvDialogTitle;

    /**
     * Set in onAttach and cleared in onDetach, so the click handler null-checks it before each
     * callback.
     */
    private OnInputDialogClick onInputDialogClick;

    private String title;
    private String defaultValue;
    private String inputHint;

    private int requestCode;
    /**
     * Any value above -1 replaces the non-blank check with a length check, so a value of 0 lets
     * empty input through.
     */
    private int minLength = -1;


    /**
     * Everything is kept in the arguments bundle so it is restored when the fragment is recreated.
     * A min_length of -1 turns the minimum length check off.
     */
    public static InputDialog newInstance(int request_code, String title, String default_value, String input_hint, int min_length) {
        InputDialog dialog = new InputDialog();
        Bundle args = new Bundle();
        args.putInt(ARGI_REQUEST_CODE, request_code);
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_DEFAULT, default_value);
        args.putString(ARGS_INPUT_HINT, input_hint);
        args.putInt(ARGI_MIN_LENGTH, min_length);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle from newInstance; if a dialog were built without it,
        // getArguments() would return null and these reads would throw.
        requestCode = getArguments().getInt(ARGI_REQUEST_CODE);
        title = getArguments().getString(ARGS_TITLE);
        // With no default stored this stays null, and setText(null) leaves the field empty.
        defaultValue = getArguments().getString(ARGS_DEFAULT, null);
        inputHint = getArguments().getString(ARGS_INPUT_HINT);
        minLength = getArguments().getInt(ARGI_MIN_LENGTH, -1);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails here with a message naming the
            // activity, so the dialog cannot run without a receiver for its result.
            onInputDialogClick = (OnInputDialogClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnInputDialogClick");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onInputDialogClick = null;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The dialog cannot be dismissed with back or an outside touch, so it closes only through
        // the confirm or cancel buttons, and each of them notifies the host.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        tvBtnConfirm = dialog.findViewById(R.id.tv_btn_confirm);
        tvBtnCancel = dialog.findViewById(R.id.tv_btn_cancel);
        ivBtnClear = dialog.findViewById(R.id.iv_btn_clear);
        tvDialogTitle = dialog.findViewById(R.id.tv_dialog_title);

        etInput = dialog.findViewById(R.id.et_input);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty here, so the clear icon appears only once
                // there is visible content.
                if (!editable.toString().trim().equalsIgnoreCase("")) {
                    ivBtnClear.setVisibility(View.VISIBLE);
                } else {
                    ivBtnClear.setVisibility(View.GONE);
                }

            }
        });

        tvDialogTitle.setText(title);
        // The watcher is added before this call, so the clear icon already matches the default
        // value when the dialog opens.
        etInput.setText(defaultValue);
        etInput.setHint(inputHint);

        ivBtnClear.setOnClickListener(click);
        tvBtnConfirm.setOnClickListener(click);
        tvBtnCancel.setOnClickListener(click);
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_btn_confirm:
                    // The trimmed text is both what gets checked and what is handed to the host.
                    String text = etInput.getText().toString().trim();
                    if (minLength > -1) {
                        // With minLength 4, an entry of "  ab " trims to "ab", which has length 2,
                        // so a toast is shown and the dialog stays open.
                        if (text.length() < minLength) {
                            Toast.makeText(getActivity(), R.string.error_length_limit, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (StringUtils.isNullOrBlank(text)) {
                        Toast.makeText(getActivity(), R.string.error_empty_input, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog is dismissed even when no host is attached to receive the result.
                    if (onInputDialogClick != null)
                        onInputDialogClick.onInputDialogOkClick(requestCode, text);
                    dismiss();
                    break;
                case R.id.tv_btn_cancel:
                    if (onInputDialogClick != null)
                        onInputDialogClick.onInputDialogCancelClick(requestCode);
                    dismiss();
                    break;
                case R.id.iv_btn_clear:
                    // Clearing the field fires afterTextChanged, which hides the clear icon again.
                    etInput.setText(null);
                    break;
            }
        }
    };


    public interface OnInputDialogClick {
        void onInputDialogOkClick(int requestCode, String input);

        void onInputDialogCancelClick(int requestCode);
    }

}
