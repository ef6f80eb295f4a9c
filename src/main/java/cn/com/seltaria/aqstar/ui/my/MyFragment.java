/*
 * Shows the signed-in user's account screen. When the view is created it binds the layout, routes
 * its clicks to onClick, shows the app version and asks the view model for the profile. Once
 * checkResponseWrap accepts the response, it fills in the avatar, account and nickname. onResume
 * then refreshes only the nickname from the profile held by MyApplication, so edits made on other
 * screens appear on return. The buttons open the cancel-account, privacy-policy or profile
 * screens, or log out and hand over to the login screen.
 */
package cn.com.seltaria.aqstar.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.com.seltaria.aqstar.BuildConfig;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.GlideApp;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.databinding.FragmentMyBinding;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;

public class MyFragment extends Fragment implements View.OnClickListener, CustomAdapt {
    private FragmentMyBinding bindView;
    private MyViewModel myViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scales density to a 540dp-wide design before inflating. The 540 and the width basis
        // match getSizeInDp and isBaseOnWidth, so change them together.
        AutoSize.autoConvertDensity(getActivity(), 540f, true);
        myViewModel = new ViewModelProvider(this).get(MyViewModel.class);

        View root = inflater.inflate(R.layout.fragment_my, container, false);
        bindView = DataBindingUtil.bind(root);
        bindView.setHandler(this);
        bindView.tvVersionName.setText("version: " + BuildConfig.VERSION_NAME);

        // Each call starts a new profile request and returns fresh LiveData. Observing with the
        // view's lifecycle stops updates once this view is destroyed, and a recreated view sends
        // another request.
        myViewModel.onUserProfileResponse().observe(getViewLifecycleOwner(), (wrap) -> {
            if (RetrofitException.checkResponseWrap(getContext(), wrap)) {
                Profile profile = wrap.getData();
                initProfile(profile);
            }
        });
        return root;
    }

    private void initProfile(Profile profile) {
        // The default avatar shows while loading and also when the URI fails to load.
        GlideApp.with(this)
                .load(profile.getAvatarUri())
                .encodeQuality(80)
                .placeholder(R.mipmap.ic_avatar_default)
                .error(R.mipmap.ic_avatar_default)
                .into(bindView.civAvatar);

        bindView.tvAccount.setText(profile.getUsername());
        bindView.tvNickname.setText(profile.getName());  // 仅显示昵称
    }

    @Override
    public void onResume() {
        super.onResume();

        // 修改了昵称, 需要更新显示
        Profile profile = MyApplication.getApplication().getProfile();
        // The application may hold no profile yet; in that case the nickname set by initProfile is
        // kept.
        if (profile != null)
            bindView.tvNickname.setText(profile.getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_cancel: {
                Intent intent = new Intent(getContext(), CancelAccountActivity.class);
                // CLEAR_TOP brings an existing instance of the target forward and drops the
                // activities above it instead of stacking a copy. The other buttons use the same
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            }

            case R.id.ll_btn_policy: {
                Intent intent = new Intent(getContext(), PrivacyPolicyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            }

            case R.id.ll_btn_profile: {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            }

            case R.id.btn_logout: {
                // 退出
                MyApplication.getApplication().logout();

                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Finishing the host activity after starting login keeps Back from returning to
                // this logged-out screen.
                getActivity().finish();
                break;
            }
        }
    }

    @Override
    public float getSizeInDp() {
        return 540f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
