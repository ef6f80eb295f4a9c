/*
 * Holds the privacy-policy layout's one id-bearing view, a WebView, in a public final field that
 * the concrete subclass fills once through the protected constructor; the layout declares no
 * variables.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_privacy_policy: the views with ids, no variables.
 */
public abstract class ActivityPrivacyPolicyBinding extends ViewDataBinding {
  @NonNull
  public final WebView webview;

  protected ActivityPrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }
}
