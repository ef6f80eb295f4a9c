/*
 * Common base for data-bound screens. It checks login state, creates the view model and the
 * binding, wires an optional title bar and then hands control to the subclass. onCreate runs a
 * fixed order of login check, parseIntentParameter, view model, binding, full-screen flag, title
 * bar and initPage, so each hook can use what the earlier steps set up. Errors and loading state
 * from the view model's LiveData appear as toasts and a loading dialog. Title-bar clicks go to
 * overridable hooks, and helpers cover navigation and permission dialogs.
 */
package cn.com.seltaria.aqstar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.dialog.InputDialog;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;
import cn.com.seltaria.aqstar.util.PermissionSettingPage;
import cn.com.seltaria.aqstar.util.ToastUtils;

/**
 * Subclasses choose the binding type T and the view model V. If getViewModelCls returns null, no
 * view model is created and nothing is bound to the layout.
 */
public abstract class BaseActivity<T extends ViewDataBinding, V extends BaseViewMode> extends AppCompatActivity
        implements View.OnClickListener, InputDialog.OnInputDialogClick {

    /**
     * 获取viewModelClass
     *
     * @return
     */
    protected abstract Class<V> getViewModelCls();

    /**
     * 获取BindingVariable
     *
     * @return
     */
    public abstract int getBindingVariable();

    /**
     * 获取布局id
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始页面
     *
     * @param savedInstanceState
     */
    protected abstract void initPage(Bundle savedInstanceState);

    /**
     * 标题栏返回按键，布局中可能没有此按键
     */
    private ImageView ivBtnTitleBarBack;
    private ImageView ivBtnTitleBarRight;
    private TextView tvTitleBarTitle;
    private TextView tvBtnTitleBarTitleRightTxt;

    /**
     * One listener serves all three title-bar controls and dispatches on view id; any other id is
     * ignored.
     */
    private final View.OnClickListener onTitleBarClick = view -> {
        switch (view.getId()) {
            case R.id.iv_btn_titlebar_back:
                onTitleBarBackClick();
                break;
            case R.id.iv_btn_titlebar_right:
                onTitleBarRightClick();
                break;
            case R.id.tv_btn_titlebar_right_txt:
                onTitleBarRightTxtClick();
                break;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When auth is required and no profile is loaded, the screen opens login and returns
        // before parseIntentParameter, the view model or initPage run. Override checkAuth to
        // return false to allow use without a profile.
        if (checkAuth() && MyApplication.getApplication().getProfile() == null) {
            toActivity(LoginActivity.class);
            finish();
            return;
        }
        parseIntentParameter();
        if (getViewModelCls() != null) {
            // The view model is scoped to this activity, so it survives configuration changes, and
            // both observers stop with the activity's lifecycle.
            mViewModel = new ViewModelProvider(this).get(getViewModelCls());
            mViewModel.onError().observe(this, resId -> ToastUtils.showShortToast(getString(resId)));
            mViewModel.onToggleLoadingDialog().observe(this, this::toggleLoadingDialog);
        }
        // Must follow view-model creation, since performDataBinding binds mViewModel only when it
        // is non-null.
        performDataBinding();

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //档标题栏显示时，设置 titlebar 控件监听
        ivBtnTitleBarBack = findViewById(R.id.iv_btn_titlebar_back);
        // The back button marks a layout that has a title bar. When it exists, the title, right
        // text and right icon views are expected in the same layout, because they are used without
        // null checks.
        if (ivBtnTitleBarBack != null) {
            ivBtnTitleBarBack.setOnClickListener(onTitleBarClick);
            tvTitleBarTitle = findViewById(R.id.tv_titlebar_title);
            tvTitleBarTitle.setText(getTitleBarTitle());
            tvBtnTitleBarTitleRightTxt = findViewById(R.id.tv_btn_titlebar_right_txt);
            ivBtnTitleBarRight = findViewById(R.id.iv_btn_titlebar_right);
            ivBtnTitleBarRight.setOnClickListener(onTitleBarClick);
            tvBtnTitleBarTitleRightTxt.setOnClickListener(onTitleBarClick);
        }

        // Runs last, after the binding and title bar exist, so subclasses can use
        // getViewDataBinding and getViewModel here.
        initPage(savedInstanceState);
    }

    /**
     * Stays null when getViewModelCls returns null or when onCreate returned early for login.
     */
    private V mViewModel;

    protected V getViewModel() {
        return mViewModel;
    }

    protected boolean checkAuth() {
        return true;
    }

    //公共布局
    private T mViewDataBinding;

    protected T getViewDataBinding() {
        return mViewDataBinding;
    }

    //添加事件
    @Override
    public void onClick(View v) {

    }

    //使用弹出框是 loadingDialog
    public void toggleLoadingDialog(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            hiddenLoadingDialog();
        }
    }


    public void showLoadingDialog() {
        DialogHelpler.showLoadingDialog(getSupportFragmentManager(), getString(R.string.hint_loading));
    }

    public void hiddenLoadingDialog() {
        DialogHelpler.hiddenLoadingDialog(getSupportFragmentManager());
    }

    /**
     * 数据绑定
     */
    private void performDataBinding() {
        // DataBindingUtil.setContentView both inflates and attaches the layout. A binding variable
        // id of 0 skips binding the view model.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        int vId = getBindingVariable();
        if (mViewModel != null && vId != 0) {
            // Applies the bindings at once rather than on the next frame, so views show view-model
            // data before initPage runs.
            mViewDataBinding.setVariable(vId, mViewModel);
            //刷新界面
            mViewDataBinding.executePendingBindings();
        }
    }


    /**
     * onInputDialogOkClick   onInputDialogCancelClick 是InputDialog的点击事件
     * 确定
     */
    public void onInputDialogOkClick(int requestCode, String result) {

    }

    /**
     * 取消
     */
    public void onInputDialogCancelClick(int requestCode) {

    }

    /**
     * 解析传进来的参数
     */
    public abstract void parseIntentParameter();

    /**
     * 跳转页面
     */
    protected void toActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        // With CLEAR_TOP, if the target is already in this task, the activities above it are
        // closed and it comes to the front rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void toActivityForResult(Class clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 显示标题栏右边图标
     *
     * @param icon
     */
    protected void showTitleBarRightIcon(int icon) {
        // Icon and text share the right-hand slot, so showing one hides the other.
        if (ivBtnTitleBarRight != null) {
            ivBtnTitleBarRight.setVisibility(View.VISIBLE);
            tvBtnTitleBarTitleRightTxt.setVisibility(View.GONE);
            ivBtnTitleBarRight.setImageResource(icon);
            ivBtnTitleBarRight.setOnClickListener(onTitleBarClick);
        }
    }

    /**
     * 显示标题栏右边文字
     *
     * @param txt
     */
    protected void showTitleBarRightTxt(int txt) {
        if (tvBtnTitleBarTitleRightTxt != null) {
            // txt is a string resource id. The guard checks only the text view, so the icon view
            // from the same title bar must also exist.
            ivBtnTitleBarRight.setVisibility(View.GONE);
            tvBtnTitleBarTitleRightTxt.setVisibility(View.VISIBLE);
            tvBtnTitleBarTitleRightTxt.setText(txt);
            tvBtnTitleBarTitleRightTxt.setOnClickListener(onTitleBarClick);
        }
    }

    /**
     * 配置标题栏标题，默认为null
     *
     * @return
     */
    protected String getTitleBarTitle() {
        return null;
    }

    /**
     * 设置标题栏标题
     * @param title
     */
    protected void setTitleBarTitle(String title){
        // This view is null when the layout has no title-bar back button, and then the call does
        // nothing.
        if(tvTitleBarTitle != null){
            tvTitleBarTitle.setText(title);
        }
    }
    /**
     * 标题栏 back，默认返回上一页
     */
    protected void onTitleBarBackClick() {
        finish();
    }

    /**
     * 标题栏 右边的图标被点击
     */
    protected void onTitleBarRightClick() {

    }

    protected void onTitleBarRightTxtClick() {
    }

    protected void showPermissionDenyDialog(int messageRes) {
        // Back or an outside touch cannot dismiss this dialog. The positive button opens the
        // permission settings page through PermissionSettingPage, and the negative one only closes
        // it.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                    PermissionSettingPage.start(this, true);
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        }).setCancelable(false).setMessage(messageRes).show();
    }

    protected void showPermissionDialog(int messageRes) {
        // Both buttons only dismiss, and the dialog can be cancelled.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        }).setCancelable(true).setMessage(messageRes).show();
    }
}
