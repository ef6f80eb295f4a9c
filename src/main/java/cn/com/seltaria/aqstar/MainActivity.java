/*
 * Runs the app's main screen: two bottom tabs swap a device fragment and a "my" fragment into one
 * container and highlight the selected tab's icon. On start it asks for storage permissions and
 * checks once for a newer app version, showing an update dialog when the server's version code
 * exceeds this build's. When that dialog reports a downloaded APK, the file is kept and an install
 * flow runs. On Android O and later that flow first needs permission to install unknown apps, asks
 * for it, falls back to the system settings screen and re-checks on return. BLE connection changes
 * and input-dialog confirmations are passed to the device fragment, found by its class-name tag.
 */
package cn.com.seltaria.aqstar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;

import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;
import cn.com.seltaria.aqstar.databinding.ActivityMainBinding;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.dialog.LatestVersionDialog;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.BaseViewMode;
import cn.com.seltaria.aqstar.ui.device.DeviceFragment;
import cn.com.seltaria.aqstar.ui.my.MyFragment;

import com.google.android.material.tabs.TabLayout;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.util.Optional;

public class MainActivity extends BaseBleActivity<ActivityMainBinding, BaseViewMode> implements LatestVersionDialog.ApkDownload {
    /**
     * Unpressed icons indexed by tab position; this array, the pressed icons and the titles must
     * keep the same length and order, since index i of each describes tab i.
     */
    private static final int[] mTabIconRes = {
            R.mipmap.ic_device,
            R.mipmap.ic_my
    };

    private static final int[] mTabIconResPressed = {
            R.mipmap.ic_device_checked,
            R.mipmap.ic_my_checked
    };

    private static final int[] mTabTitle = {
            R.string.device,
            R.string.my
    };

    @Override
    protected Class getViewModelCls() {
        return BaseViewMode.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Order must match the tab arrays: position 0 is the device tab, position 1 the "my" tab.
        Fragment[] fragments = new Fragment[]{new DeviceFragment(), new MyFragment()};

        this.fragments = fragments;

        // Only a denial is handled, by showing the storage-deny dialog; when all are granted
        // nothing else happens.
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                            if (!allGranted) {
                                showPermissionDenyDialog(R.string.permission_storage_deny);
                            }
                        }
                );

        TabLayout tabBottomNav = findViewById(R.id.tab_bottom_nav);
        final TabLayout.OnTabSelectedListener mOnTabInteractionListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // The class name is used as the tag so getDeviceFragment can later find the device
                // fragment with the same key.
                String tag = fragments[position].getClass().getName();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace detaches whichever fragment was shown before; the same instance from the
                // array is reused each time a tab is reselected.
                transaction.replace(R.id.fl_fragment, fragments[position], tag).commit();

                // Each tab must have the custom view from getTabView, or getCustomView returns
                // null and this loop fails.
                for (int i = 0; i < tabBottomNav.getTabCount(); i++) {
                    View customView = tabBottomNav.getTabAt(i).getCustomView();
                    ImageView icon = customView.findViewById(R.id.item_iv_nav_icon);

                    if (i == position) {
                        icon.setImageResource(mTabIconResPressed[i]);
                    } else {
                        icon.setImageResource(mTabIconRes[i]);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // Registered before the tabs are added: TabLayout selects the first added tab, which fires
        // onTabSelected and shows the device fragment with its pressed icon.
        tabBottomNav.addOnTabSelectedListener(mOnTabInteractionListener);

        // One tab per icon entry, so two tabs in the same order as the fragment array.
        for (int i = 0; i < mTabIconRes.length; i++) {
            tabBottomNav.addTab(tabBottomNav.newTab()
                    .setCustomView(getTabView(this, i)));
        }

        LiveData<ResponseWrap<LatestVersion>> latestApkVersion = getViewModel().getLatestApkVersion();

        latestApkVersion.observe(this, res -> {
            // Removing the observers on the first emission makes the version check run once per
            // initPage, even if the LiveData emits again later.
            latestApkVersion.removeObservers(this);

            // Continues only when RetrofitException.checkResponseWrap accepts the response and it
            // carries data.
            if (RetrofitException.checkResponseWrap(this, res)) {
                LatestVersion latestVersion = res.getData();

                if (latestVersion != null) {
                    // For example, a server code of 12 against a build code of 11 shows the
                    // dialog; an equal or lower code shows nothing.
                    if (latestVersion.getVersionCode() > BuildConfig.VERSION_CODE) {
                        DialogHelpler.showLatestVersionDialog(getSupportFragmentManager(), latestVersion);
                    }
                }
            }
        });
    }

    /**
     * Inflated without a parent and given the unpressed icon and title; position must be 0 or 1 to
     * index the arrays.
     */
    public static View getTabView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_nav, null);
        ImageView icon = view.findViewById(R.id.item_iv_nav_icon);
        icon.setImageResource(mTabIconRes[position]);

        TextView text = view.findViewById(R.id.item_iv_nav_txt);
        text.setText(mTabTitle[position]);

        return view;
    }

    @Override
    public void parseIntentParameter() {

    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onInputDialogOkClick(int sceneId, String input) {
        // Forwarded only while the device fragment is attached; if the "my" tab is showing, the
        // input is dropped.
        getDeviceFragment().ifPresent(d -> d.onInputDialogOkClick(sceneId, input));
    }

    /**
     * Empty whenever the device fragment has been replaced in the container by the other tab.
     */
    private Optional<DeviceFragment> getDeviceFragment() {
        String tag = DeviceFragment.class.getName();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (fragment instanceof DeviceFragment) {
            return Optional.of((DeviceFragment) fragment);
        }

        return Optional.empty();
    }

    @Override
    protected void onBlePeripheralStatusChanged(String macAddress, boolean connected) {
        getDeviceFragment().ifPresent(d -> d.onDeviceStatusChanged(macAddress, connected));
    }

    private Fragment[] fragments;
    /**
     * Request codes tell the install-permission result apart from the return from the
     * unknown-sources settings screen.
     */
    private final int REQUEST_CODE_INSTALL_PACKAGES = 10;
    private final int REQUEST_CODE_GET_UNKNOWN_APP_SOURCES = 11;

    /**
     * Kept so the permission and settings callbacks, which do not carry the file, can resume the
     * install.
     */
    private File apkFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //REQUEST_CODE_GET_UNKNOWN_APP_SOURCES == requestCode  android 8.0允许未知的手机来源回到应用界面
        if (REQUEST_CODE_GET_UNKNOWN_APP_SOURCES == requestCode) {
            // Runs the check again after the settings screen; if installs are still not allowed,
            // the permission is requested again.
            checkIsAndroidO(apkFile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_INSTALL_PACKAGES) {
            // An empty result, such as a cancelled request, counts as a denial and opens the
            // settings screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //start install.
                installApk(apkFile);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, REQUEST_CODE_GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    //判断是否是8.0,8.0需要处理未知应用来源权限问题,否则直接安装
    private void checkIsAndroidO(File apkFile) {
        // Below Android O no extra permission is needed, so the install starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk(apkFile);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_CODE_INSTALL_PACKAGES);
            }
        } else {
            installApk(apkFile);
        }
    }

    private void installApk(File apkFile) {
        // A callback can arrive before any download succeeded, leaving the field null.
        if (apkFile == null) {
            return;
        }

        // The content URI is built with FILE_AUTHORITY, which must match the authority of a
        // FileProvider declared for this app.
        final Uri uri = FileProvider.getUriForFile(this, MyApplication.FILE_AUTHORITY, apkFile);

        Intent installApk = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK runs the installer in its own task, and the read grant lets it open the content
        // URI.
        installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installApk.setDataAndType(uri, "application/vnd.android.package-archive");
        installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(installApk);
    }

    @Override
    public void downloadApkSuccess(File apkFile) {
        this.apkFile = apkFile;
        checkIsAndroidO(apkFile);
    }
}
