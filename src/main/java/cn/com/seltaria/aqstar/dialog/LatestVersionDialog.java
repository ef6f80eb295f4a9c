/*
 * A dialog fragment that compares the installed version name with a newer one passed in as a
 * serialized LatestVersion, and shows the new version's description. Update opens the download URL
 * in whatever app handles ACTION_VIEW; cancel dismisses. The host context may implement
 * ApkDownload, but unlike the input dialog a failed cast is only logged. A broadcast receiver
 * matching the two actions in the static filter turns progress broadcasts into text on the update
 * button and passes a successfully saved APK file to the host.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.seltaria.aqstar.BuildConfig;
import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;
import cn.com.seltaria.aqstar.ota.DownloadService;

import java.io.File;

public class LatestVersionDialog extends BaseDialog {

    public static final String ARGO_LATEST_VERSION = "argo_latest_version";

    /**
     * Read from the arguments in onCreate; setupDialog dereferences it, so newInstance must be
     * given a non-null version.
     */
    private LatestVersion latestVersion;

    private TextView tvBtnUpdate;
    /**
     * A format string loaded once in onCreate; updateProgressHint fills it with an integer
     * progress value.
     */
    private String updatingHint;
    private ApkDownload apkDownloadCallback;
    private boolean isUpdating = false;

    public static LatestVersionDialog newInstance(LatestVersion version) {
        LatestVersionDialog dialog = new LatestVersionDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARGO_LATEST_VERSION, version);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updatingHint = getString(R.string.updating);
        latestVersion = (LatestVersion) getArguments().getSerializable(ARGO_LATEST_VERSION);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails the callback stays null, and the receiver checks for null before
            // forwarding a downloaded file.
            apkDownloadCallback = (ApkDownload) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // The callback is cleared before super.onDetach, so a success broadcast that arrives
        // afterwards is not delivered to a detached host.
        apkDownloadCallback = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        isUpdating = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_latest_version;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        tvBtnUpdate = dialog.findViewById(R.id.tv_btn_update);
        TextView tvNewVersionHint = dialog.findViewById(R.id.tv_new_version_hint);
        TextView tvNewVersionDesc = dialog.findViewById(R.id.tv_new_version_desc);
        TextView tvBtnCancel = dialog.findViewById(R.id.tv_btn_cancel);

        // The first format argument is the running build's version name and the second is the
        // offered version.
        tvNewVersionHint.setText(String.format(getString(R.string.new_version_hint), BuildConfig.VERSION_NAME, latestVersion.getVersionName()));
        tvNewVersionDesc.setText(latestVersion.getDesc());

        tvBtnUpdate.setOnClickListener(click);
        tvBtnCancel.setOnClickListener(click);

    }

    private final View.OnClickListener click = view -> {
        switch (view.getId()) {
            case R.id.tv_btn_update:
                startApkDownloadView();
                break;
            case R.id.tv_btn_cancel:
                dismiss();
                break;
        }
    };

    private void startApkDownloadView() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The dialog stays open after this call; startActivity throws ActivityNotFoundException if
        // no app can view the URL.
        intent.setData(Uri.parse(Constants.APK_DOWNLOAD_URL));
        startActivity(intent);
    }

    /**
     * Built once in the static block and shared by every instance.
     */
    private static final IntentFilter updateApkFilter = new IntentFilter();

    static {
        updateApkFilter.addAction(DownloadService.ACTION_DOWNLOAD_APK_SUCCESS);
        updateApkFilter.addAction(DownloadService.ACTION_DOWNLOAD_PROGRESS);
    }

    private void updateProgressHint(int progress) {
        // With progress 42, the updating format string receives 42 as its integer argument.
        tvBtnUpdate.setText(String.format(updatingHint, progress));
    }

    public interface ApkDownload {
        void downloadApkSuccess(File apkFile);
    }

    private final BroadcastReceiver mUpdateApkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadService.ACTION_DOWNLOAD_APK_SUCCESS.equals(action)) {
                // Constructing a File from a missing path extra would throw NullPointerException.
                File apkFile = new File(intent.getStringExtra(DownloadService.DATA_SAVED_PATH));
                if (apkDownloadCallback != null)
                    apkDownloadCallback.downloadApkSuccess(apkFile);
            } else if (DownloadService.ACTION_DOWNLOAD_PROGRESS.equals(action)) {
                // A progress broadcast without the extra shows 0.
                updateProgressHint(intent.getIntExtra(DownloadService.DATA_PROGRESS, 0));
            }
        }
    };
}
