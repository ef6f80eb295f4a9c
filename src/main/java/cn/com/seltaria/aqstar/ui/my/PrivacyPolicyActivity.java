/*
 * Shows the privacy policy in a WebView inside the base activity shell, with no view model. The
 * page language follows the first preferred locale, and links tapped in the page open in the same
 * WebView.
 */
package cn.com.seltaria.aqstar.ui.my;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.os.LocaleListCompat;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.databinding.ActivityPrivacyPolicyBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

import java.util.Locale;

public class PrivacyPolicyActivity extends BaseActivity<ActivityPrivacyPolicyBinding, BaseViewMode> {
    private ActivityPrivacyPolicyBinding bindView;

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void parseIntentParameter() {
    }

    @Override
    protected Class<BaseViewMode> getViewModelCls() {
        return null;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();

        WebSettings webSettings = bindView.webview.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(false);

        webSettings.setUseWideViewPort(false);
        // With the wide viewport off and overview mode on, the page is laid out to the WebView's
        // width. Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //支持缓存
        // Applies only to pages that do not declare their own charset.
        webSettings.setDefaultTextEncodingName("utf-8");

        LocaleListCompat localeListCompat = LocaleListCompat.getDefault();
        String language = localeListCompat.get(0).getLanguage();

        // getLanguage gives only the language code. zh-CN and zh-TW both yield zh and get the
        // Chinese page, while en-US yields en and gets the default one.
        if (language.equals(new Locale("zh").getLanguage())) {
            bindView.webview.loadUrl("http://policy.example/privacypolicy-zh.html");
        } else {
            bindView.webview.loadUrl("http://policy.example/privacypolicy.html");
        }

        bindView.webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.license);
    }

    @Override
    protected boolean checkAuth() {
        return false;
    }
}
