/*
 * Declares the scene layout's five id-bearing views, among them an UltraViewPager, as public final
 * fields set once through the protected constructor, and keeps the bindable click handler in
 * mHandler. The concrete subclass overrides setHandler to store the handler and rebind, which
 * attaches it to the two setting buttons.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tmall.ultraviewpager.UltraViewPager;

/**
 * Data-binding base for activity_scene_bak. Clicks on the quick and pro setting buttons go to the
 * "handler" variable; setHandler is implemented in ActivitySceneBakBindingImpl.
 */
public abstract class ActivitySceneBakBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBgBlurImage;

  @NonNull
  public final TextView tvBleStatus;

  @NonNull
  public final TextView tvBtnProSetting;

  @NonNull
  public final TextView tvBtnQuickSetting;

  @NonNull
  public final UltraViewPager ultraViewpager;

  /**
   * One listener serves both setting buttons, and it receives the clicked view, so it can tell the
   * buttons apart.
   */
  @Bindable
  protected View.OnClickListener mHandler;

  protected ActivitySceneBakBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBgBlurImage,
      TextView tvBleStatus,
      TextView tvBtnProSetting,
      TextView tvBtnQuickSetting,
      UltraViewPager ultraViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBgBlurImage = ivBgBlurImage;
    this.tvBleStatus = tvBleStatus;
    this.tvBtnProSetting = tvBtnProSetting;
    this.tvBtnQuickSetting = tvBtnQuickSetting;
    this.ultraViewpager = ultraViewpager;
  }

  /**
   * In the implementation, passing null here removes the click listeners from both buttons on the
   * next pass.
   */
  public abstract void setHandler(@Nullable View.OnClickListener handler);

  @Nullable
  public View.OnClickListener getHandler() {
    return mHandler;
  }
}
