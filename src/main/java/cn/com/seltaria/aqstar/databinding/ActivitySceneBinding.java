/*
 * Holds typed references to the views of the scene screen and the click handler variable, so
 * callers reach views without looking them up. A concrete subclass passes the views in through the
 * constructor, and its setHandler stores the handler in mHandler, which getHandler then reads
 * back.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_scene. Clicks on the quick and pro setting buttons go to the
 * "handler" variable; setHandler is implemented in ActivitySceneBindingImpl.
 */
public abstract class ActivitySceneBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivBgBlurImage;

  @NonNull
  public final ListView lvScene;

  @NonNull
  public final TextView tvBleStatus;

  @NonNull
  public final TextView tvBtnProSetting;

  @NonNull
  public final TextView tvBtnQuickSetting;

  @Bindable
  protected View.OnClickListener mHandler;

  /**
   * The views arrive already found in the inflated layout. Each is assigned once to a final field
   * and never changes afterwards.
   */
  protected ActivitySceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container,
      ImageView ivBgBlurImage,
      ListView lvScene,
      TextView tvBleStatus,
      TextView tvBtnProSetting,
      TextView tvBtnQuickSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivBgBlurImage = ivBgBlurImage;
    this.lvScene = lvScene;
    this.tvBleStatus = tvBleStatus;
    this.tvBtnProSetting = tvBtnProSetting;
    this.tvBtnQuickSetting = tvBtnQuickSetting;
  }

  public abstract void setHandler(@Nullable View.OnClickListener handler);

  /**
   * Returns null until a handler has been set.
   */
  @Nullable
  public View.OnClickListener getHandler() {
    return mHandler;
  }
}
