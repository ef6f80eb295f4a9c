/*
 * Asks the user to type an image captcha fetched for a given account and returns the typed text to
 * the host activity. newInstance stores the account, onCreate reads it, and setupDialog binds the
 * views and starts the first image load. Tapping the image or the refresh label loads a new image.
 * OK reports the trimmed text only when it is not empty and then dismisses, while cancel always
 * reports and dismisses. Both callbacks pass the fixed request code 1.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.GlideApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CaptchaDialog extends BaseDialog implements View.OnClickListener {


    public static final String ARGS_ACCOUNT = "args_account";

    private String account;

    private ImageView iv_image_code;
    private TextView tv_img_code_refresh;
    private EditText et_input_img_code;
    private TextView tv_alert_ok;
    private TextView tv_alert_cancel;

    private CaptchaDialog.OnCaptchaDialogClick onCaptchaDialogClick;

    public static CaptchaDialog newInstance(String account) {
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_ACCOUNT, account);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The account has to be read here, before setupDialog builds the captcha URL from it.
        account = getArguments().getString(ARGS_ACCOUNT);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        iv_image_code = dialog.findViewById(R.id.iv_image_code);
        tv_img_code_refresh = dialog.findViewById(R.id.tv_img_code_refresh);
        et_input_img_code = dialog.findViewById(R.id.et_input_img_code);
        tv_alert_ok = dialog.findViewById(R.id.tv_alert_ok);
        tv_alert_cancel = dialog.findViewById(R.id.tv_alert_cancel);

        // The first load runs after iv_image_code is found, so Glide has a target view.
        getRegisterImageCode();

        tv_img_code_refresh.setOnClickListener(this);
        iv_image_code.setOnClickListener(this);
        tv_alert_ok.setOnClickListener(this);
        tv_alert_cancel.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here with a ClassCastException naming the
            // activity.
            onCaptchaDialogClick = (CaptchaDialog.OnCaptchaDialogClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must " +
                    "implement OnCaptchaDialogClick");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onCaptchaDialogClick = null;
    }

    /**
     * The account is URL-encoded so characters such as @ or + survive in the query string.
     * GlideApp.with(this) ties the load to this fragment's lifecycle, disk caching is turned off,
     * and the default icon shows while loading and if the load fails.
     */
    private void getRegisterImageCode() {
        // the timestamp parameter keeps the captcha image from being cached
        String urlString = String.format("https://app-server.example/api/v1/user/captcha?account=%s&v=%s",
                Uri.encode(account), System.currentTimeMillis());

        GlideApp.with(this)
                .load(urlString)
                .encodeQuality(80)
                .placeholder(R.mipmap.icon_imgcode_default)
                .error(R.mipmap.icon_imgcode_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_image_code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The default case is listed first but still only catches ids not named below, because
            // a switch matches cases regardless of their order.
            default:break;
            case R.id.iv_image_code:
            case R.id.tv_img_code_refresh:
                getRegisterImageCode();
                break;
            case R.id.tv_alert_ok:
                // Empty or whitespace-only input is ignored: nothing is reported and the dialog
                // stays open, e.g. "  " trims to an empty string.
                if(!TextUtils.isEmpty(et_input_img_code.getText().toString().trim())) {
                    if(onCaptchaDialogClick != null) {
                        onCaptchaDialogClick.onCaptchaDialogOkClick(1,
                                et_input_img_code.getText().toString().trim());
                    }
                    dismiss();
                }

                break;
            case R.id.tv_alert_cancel:
                if(onCaptchaDialogClick != null) {
                    onCaptchaDialogClick.onCaptchaDialogCancelClick(1);
                }
                // Cancel dismisses even when no listener is attached.
                dismiss();
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_captcha;
    }

    public interface OnCaptchaDialogClick {
        void onCaptchaDialogOkClick(int requestCode, String captcha);
        void onCaptchaDialogCancelClick(int requestCode);
    }

}
