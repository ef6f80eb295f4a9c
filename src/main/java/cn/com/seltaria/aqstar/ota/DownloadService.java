/*
 * Background service that downloads either an APK or a firmware file, described by a LatestVersion
 * extra, into the cache directory and reports through broadcasts. onHandleIntent adds the auth
 * token to the file URI and picks the target file from the service-type extra. It then streams the
 * download through FileUtils and turns byte counts into percentage progress broadcasts. A failure
 * sends one error broadcast and stops; success sends an action-specific broadcast with the saved
 * path, matched by receivers through the public ACTION_ and DATA_ constants.
 */
package cn.com.seltaria.aqstar.ota;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;
import cn.com.seltaria.aqstar.util.FileUtils;
import cn.com.seltaria.aqstar.util.LogUtil;

import java.io.File;

public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    public static final String START_SERVICE_TYPE = "start_service_type";

    public static final int SERVICE_TYPE_DOWNLOAD_APK = 2; // 下载apk

    public static final int SERVICE_TYPE_DOWNLOAD_FIRMWARE = 3; // 下载固件

    private static final int CODE_DOWNLOAD_APK = 2;

    private static final int CODE_DOWNLOAD_FIRMWARE = 3;

    public static final String ARGO_LATEST_VERSION = "argo_latest_version";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing type extra reads as -1. That matches neither branch, so the intent is consumed
        // without any broadcast.
        int serviceType = intent.getIntExtra(START_SERVICE_TYPE, -1);

        String token = MyApplication.getApplication().getAuthToken();

        LatestVersion latestVersion = ((LatestVersion) intent.getSerializableExtra(ARGO_LATEST_VERSION));

        // buildUpon keeps any existing query parameters and appends the token after them.
        Uri.Builder builder = Uri.parse(latestVersion.getFileUri()).buildUpon();
        builder.appendQueryParameter("token", token);
        String url = builder.build().toString();
        long length = latestVersion.getSize();

        // 日志中不输出带token的地址
        LogUtil.i(TAG, "onHandleIntent: download url:" + latestVersion.getFileUri());

        if (SERVICE_TYPE_DOWNLOAD_APK == serviceType) {
            File file = new File(getCacheDir(), "update.apk");

            // The fixed name update.apk is reused on every run, so an earlier copy is removed
            // before downloading.
            if (file.exists()) {
                file.delete();
            }

            try {
                FileUtils.downloadWithJavaIO(url, file.getPath(), totalDownloadBytes -> {
                    // Progress is a percentage of the size reported by LatestVersion, truncated
                    // toward zero. For example, 512 of 2048 bytes gives 0.25 * 100 = 25.
                    int progress = (int) ((float) totalDownloadBytes / length * 100);
                    LogUtil.i(TAG, "download progress " + progress);
                    sendDownloadProgressBroadcast(progress);
                    return true;
                });

            } catch (Exception e) {
                e.printStackTrace();

                LogUtil.e(TAG, "download 错误" + latestVersion.getFileUri());
                // On failure the success broadcast is skipped, and listeners get only the
                // exception message under DATA_ERROR.
                sendDownloadErrorBroadcast(e.getMessage());
                return;
            }

            sendBroadcast(downloadSuccessIntent(ACTION_DOWNLOAD_APK_SUCCESS, file.getPath()));
        } else if (SERVICE_TYPE_DOWNLOAD_FIRMWARE == serviceType) {
            // Firmware uses its own fixed name, update.bin, and unlike the APK branch it does not
            // log each progress step.
            File file = new File(getCacheDir(), "update.bin");

            if (file.exists()) {
                file.delete();
            }

            try {
                FileUtils.downloadWithJavaIO(url, file.getPath(),totalDownloadBytes -> {
                    int progress = (int) ((float) totalDownloadBytes / length * 100);
                    sendDownloadProgressBroadcast(progress);
                    return true;
                });

            } catch (Exception e) {
                e.printStackTrace();

                LogUtil.e(TAG, "download 错误" + latestVersion.getFileUri());
                sendDownloadErrorBroadcast(e.getMessage());
                return;
            }

            sendBroadcast(downloadSuccessIntent(ACTION_DOWNLOAD_FIRMWARE_SUCCESS, file.getPath()));
        }
    }

    /**
     * The action tells APK from firmware, and DATA_SAVED_PATH holds the file's full path inside
     * the cache directory.
     */
    private Intent downloadSuccessIntent(String action, String savedPath) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(DATA_SAVED_PATH, savedPath);
        return intent;
    }

    /**
     * One broadcast is sent per FileUtils callback, so progress updates arrive as often as that
     * callback fires.
     */
    private void sendDownloadProgressBroadcast(int progress) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_PROGRESS);
        intent.putExtra(DATA_PROGRESS, progress);

        sendBroadcast(intent);
    }

    private void sendDownloadErrorBroadcast(String error) {
        Intent intent = new Intent();
        intent.setAction(ACTION_ERROR);
        intent.putExtra(DATA_ERROR, error);
        sendBroadcast(intent);
    }

    public static final String ACTION_DOWNLOAD_PROGRESS = "cn.com.seltaria.aqstar.downloadProgress";

    public static final String ACTION_ERROR = "cn.com.seltaria.aqstar.errorRequest";

    public static final String ACTION_DOWNLOAD_APK_SUCCESS = "cn.com.seltaria.aqstar.downloadApkSuccess";

    public static final String ACTION_DOWNLOAD_FIRMWARE_SUCCESS = "cn.com.seltaria.aqstar.downloadFirmwareSuccess";

    public static final String DATA_SAVED_PATH = "data_saved_path";

    public static final String DATA_PROGRESS = "data_progress";

    public static final String DATA_ERROR = "data_error";
}
