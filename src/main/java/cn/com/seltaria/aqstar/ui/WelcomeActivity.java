/*
 * Splash screen that keeps the display awake and plays the logo entrance animation. When that
 * animation ends, it opens MainActivity and closes itself. It does no login check and uses no
 * ViewModel.
 */
package cn.com.seltaria.aqstar.ui;

import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;

public class WelcomeActivity extends BaseActivity {

    @Override
    public void parseIntentParameter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    protected boolean checkAuth() {
        return false;
    }

    @Override
    protected Class getViewModelCls() {
        return null;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Navigation waits on this animation, so the welcome screen lasts exactly as long as
        // welcome_icon_in runs.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.welcome_icon_in);
        findViewById(R.id.iv_logo).startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toActivity(MainActivity.class);
                // Finishing here removes the splash from the back stack, so Back from MainActivity
                // does not return to it.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
