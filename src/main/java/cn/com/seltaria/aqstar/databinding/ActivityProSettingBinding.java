/*
 * Exposes the pro-setting layout's one id-bearing view, a FrameLayout, as a public final field
 * that the concrete subclass sets once through the protected constructor; the layout declares no
 * variables, so there is no setter.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_pro_setting: the views with ids, no variables.
 */
public abstract class ActivityProSettingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flProSettingFragmentContainer;

  protected ActivityProSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flProSettingFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flProSettingFragmentContainer = flProSettingFragmentContainer;
  }
}
