/*
 * Shows a prompt that a newer version is available, with the old version, the new version name and
 * the new version's description. The back key and outside taps cannot close it. newInstance stores
 * both values in the fragment arguments, onCreate reads them back and setupDialog fills the views,
 * so the dialog must be built through newInstance. Button taps go to the host context through
 * Callback. Cancel also dismisses the dialog, but update leaves it open for the host to handle.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;

public class BleLatestVersionDialog extends BaseDialog {

    /**
     * Argument keys. The latest version is stored with putSerializable, so LatestVersion has to be
     * Serializable for this to compile.
     */
    public static final String ARGO_LATEST_VERSION = "argo_latest_version";
    public static final String ARGS_OLD_VERSION = "args_old_version";

    private Callback callback;
    private TextView tvBtnUpdate;
    private String oldVersion;
    private LatestVersion latestVersion;

    public static BleLatestVersionDialog newInstance(String oldVersion,
                                                     LatestVersion latestVersion) {
        BleLatestVersionDialog dialog = new BleLatestVersionDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_OLD_VERSION, oldVersion);
        bundle.putSerializable(ARGO_LATEST_VERSION, latestVersion);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs the arguments set by newInstance; a dialog created any other way has none,
        // and this line throws.
        oldVersion = getArguments().getString(ARGS_OLD_VERSION);
        latestVersion =
                (LatestVersion) getArguments().getSerializable(ARGO_LATEST_VERSION);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host context does not implement Callback, the cast failure is only printed and
        // callback stays null, so taps then reach no host.
        try {
            callback = (Callback) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so taps after detaching do not reach the old host; the click handler
        // checks for null.
        callback = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Kept in a field, while the other views are local because they are only used inside this
        // method.
        tvBtnUpdate = dialog.findViewById(R.id.tv_btn_update);
        TextView tvNewVersionHint = dialog.findViewById(R.id.tv_new_version_hint);
        TextView tvNewVersionDesc = dialog.findViewById(R.id.tv_new_version_desc);
        TextView tvBtnCancel = dialog.findViewById(R.id.tv_btn_cancel);

        // The new_version_hint resource is used as a format string, filled with the old version
        // first and the new version name second.
        tvNewVersionHint.setText(String.format(getString(R.string.new_version_hint),
                oldVersion,
                latestVersion.getVersionName()));
        tvNewVersionDesc.setText(latestVersion.getDesc());

        tvBtnUpdate.setOnClickListener(click);
        tvBtnCancel.setOnClickListener(click);
    }

    /**
     * One listener serves both buttons and tells them apart by view id. Update hands the
     * LatestVersion to the host without dismissing, so closing the dialog after an update is up to
     * the host.
     */
    private View.OnClickListener click = v -> {
        int id = v.getId();
        if (id == R.id.tv_btn_cancel) {
            if (callback != null) {
                callback.bleUpdateCancelClick();
            }
            dismiss();
        } else if (id == R.id.tv_btn_update) {
            if (callback != null) {
                callback.bleUpdateOkClick(latestVersion);
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_ble_latest_version;
    }

    /**
     * Implemented by the host context and picked up in onAttach.
     */
    public interface Callback {
        void bleUpdateOkClick(LatestVersion latestVersion);
        void bleUpdateCancelClick();
    }

}
