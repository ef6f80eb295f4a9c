/*
 * Shows and edits the user's profile. It loads the profile into the avatar, nickname and country
 * views, and refreshes the nickname from MyApplication on resume. Changing the avatar runs as a
 * chain: the view model's click event triggers a permission request, then the image picker, then a
 * square crop. The crop is copied into the cache directory and uploaded, and the returned URI
 * replaces the avatar. The password and nickname rows open their own edit screens.
 */
package cn.com.seltaria.aqstar.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.GlideApp;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.databinding.ActivityProfileBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.permissionx.guolindev.PermissionX;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ProfileActivity extends BaseActivity<ActivityProfileBinding, MyViewModel> {
    /**
     * Tags the picker result in onActivityResult. It must differ from UCrop.REQUEST_CROP, which
     * tags the crop result there.
     */
    private static final int REQUEST_CHOOSE_AVATAR = 2000;

    private MyViewModel myViewModel;
    private ActivityProfileBinding bindView;

    @Override
    protected Class<MyViewModel> getViewModelCls() {
        return MyViewModel.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();
        // Only these two rows go through onClick; the avatar flow starts instead from the view
        // model's upload event.
        bindView.llBtnModifyPwd.setOnClickListener(this);
        bindView.llBtnNickname.setOnClickListener(this);

        myViewModel = getViewModel();

        // 上传头像
        myViewModel.onUploadAvatarClick().observe(this, (upload) -> {
            PermissionX.init(this)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Matisse.from(this)
                                    .choose(MimeType.ofImage())
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(false, MyApplication.FILE_AUTHORITY, "avatar"))
                                    .maxSelectable(1)
                                    .imageEngine(new GlideEngine())
                                    .thumbnailScale(0.5f)
                                    .forResult(REQUEST_CHOOSE_AVATAR);
                        } else {
                            showPermissionDenyDialog(R.string.permission_camera_deny);
                        }
                    });
        });

        myViewModel.onUserProfileResponse().observe(this, (wrap) -> {
            if (RetrofitException.checkResponseWrap(this, wrap)) {
                Profile profile = wrap.getData();
                initProfile(profile);
            }
        });
    }

    @Override
    public void parseIntentParameter() {
    }

    @Override
    public int getBindingVariable() {
        return BR.vm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.person_info);
    }

    private void initProfile(Profile profile) {
        GlideApp.with(this)
                .load(profile.getAvatarUri())
                .encodeQuality(80)
                .placeholder(R.mipmap.ic_avatar_default)
                .error(R.mipmap.ic_avatar_default)
                .into(bindView.civAvatar);

        bindView.tvNickname.setText(profile.getName());

        String country = profile.getCountry();
        // A null country shows the unknown label, while an empty string is shown as it is.
        bindView.tvCountry.setText(country == null ? getString(R.string.unknown) : country);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 修改了昵称, 需要更新显示
        Profile profile = MyApplication.getApplication().getProfile();
        // If MyApplication holds no profile, the nickname from initProfile stays.
        if (profile != null)
            bindView.tvNickname.setText(profile.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the first chosen image is cropped. An empty or missing selection ends
        // here with no effect.
        if (requestCode == REQUEST_CHOOSE_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> mLstUri = Matisse.obtainResult(data);
            if (mLstUri == null || mLstUri.isEmpty())
                return;

            Log.d("Matisse", mLstUri.toString());

            File tempFile = new File(getCacheDir(),System.currentTimeMillis() + ".crop");
            // An 8:8 ratio forces a square crop, and the output is capped at 300 by 300 pixels.
            // The crop result comes back to this method under UCrop.REQUEST_CROP.
            UCrop.of(mLstUri.get(0), Uri.fromFile(tempFile))
                    .withAspectRatio(8, 8)
                    .withMaxResultSize(300, 300)
                    .start(this);

        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Crop result: the cropped image is copied through the content resolver into a second
            // cache file, so the upload gets a plain File.
            final Uri resultUri = UCrop.getOutput(data);

            System.out.println("---->" + resultUri.toString());
            File file;
            try {
                InputStream inputStream = getContentResolver().openInputStream(resultUri);
                file = new File(getCacheDir(), System.currentTimeMillis() + ".crop.result");
                // Both streams are closed here. Any IOException while opening or copying shows the
                // missing-file toast and returns before any upload.
                try (inputStream; FileOutputStream out = new FileOutputStream(file)) {
                    IOUtils.copy(inputStream, out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShortToast(getString(R.string.file_not_exist));
                return;
            }

            // Each upload gets its own LiveData. On success the returned string is loaded as the
            // new avatar, with the same default-avatar fallbacks.
            myViewModel.onUploadAvatarResponse(file).observe(this, (wrap) -> {
                if (RetrofitException.checkResponseWrap(this, wrap)) {
                    GlideApp.with(this)
                            .load(wrap.getData())
                            .encodeQuality(80)
                            .placeholder(R.mipmap.ic_avatar_default)
                            .error(R.mipmap.ic_avatar_default)
                            .into(bindView.civAvatar);
                }
            });

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A failed crop shows the same toast as a failed copy.
            final Throwable cropError = UCrop.getError(data);
            ToastUtils.showShortToast(getString(R.string.file_not_exist));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_btn_modify_pwd) {
            toActivity(ModifyPasswordActivity.class);

        } else if (view.getId() == R.id.ll_btn_nickname) {
            // The current nickname text is passed as the edit screen's default value. CLEAR_TOP
            // reuses an existing edit screen instead of stacking another.
            Intent intent = new Intent(this, ModifyNameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // 昵称的默认值
            intent.putExtra(ModifyNameActivity.ARGS_DEFAULT_VALUE, bindView.tvNickname.getText());
            startActivity(intent);
        }
    }
}
