/*
 * Lets the user delete their account. A button opens a confirmation dialog, and this activity
 * receives the dialog's clicks as its listener. On confirm it sends the delete request through
 * MyViewModel. After a successful response it clears the locally cached login data with logout,
 * opens RegisterActivity and finishes.
 */
package cn.com.seltaria.aqstar.ui.my;

import android.os.Bundle;
import android.view.View;

import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.databinding.ActivityCancelAccountBinding;
import cn.com.seltaria.aqstar.dialog.CancelAccountDialog;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.ui.register.RegisterActivity;

public class CancelAccountActivity extends BaseActivity<ActivityCancelAccountBinding, MyViewModel> implements CancelAccountDialog.OnClickListener {

    private ActivityCancelAccountBinding bindView;

    @Override
    protected Class<MyViewModel> getViewModelCls() {
        return MyViewModel.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();

        bindView.btnCancelAccount.setOnClickListener(v -> DialogHelpler.showCancelAccountDialog(getSupportFragmentManager(), 1));
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.cancel_account);
    }

    @Override
    public void onCancelAccountDialogClick(int type, View view) {

        // Reacts only to the confirm button; any other view in the dialog, such as a cancel
        // button, does nothing here.
        if (R.id.tv_btn_dialog_confirm == view.getId()) {
            MyViewModel myViewModel = getViewModel();
            // Each confirm click makes a new delete request and adds a new observer.
            myViewModel.onUserDeleteResponse().observe(this, wrap -> {
                if (RetrofitException.checkResponseWrap(this, wrap)) {
                    // 清除缓存数据
                    MyApplication.getApplication().logout();
                    toActivity(RegisterActivity.class);
                    finish();
                }

            });
        }
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void parseIntentParameter() {
    }
}
