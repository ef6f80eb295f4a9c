/*
 * Declares the data-binding side of layout_light_seekbar: a public SeekBar, a bindable String
 * variable, and static factories. Each overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to the matching deprecated overload. Those overloads call
 * ViewDataBinding, which creates the concrete subclass that implements setVar.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.R;

public abstract class LayoutLightSeekbarBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar vSeekBarLight;

  /**
   * Backing field for the layout variable, read through getVar and written by the subclass's
   * setVar.
   */
  @Bindable
  protected String mVar;

  protected LayoutLightSeekbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar vSeekBarLight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vSeekBarLight = vSeekBarLight;
  }

  public abstract void setVar(@Nullable String var);

  @Nullable
  public String getVar() {
    return mVar;
  }

  @NonNull
  public static LayoutLightSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLightSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and attaches to root itself when attachToRoot is
    // true, so no separate addView step is needed.
    return ViewDataBinding.<LayoutLightSeekbarBinding>inflateInternal(inflater, R.layout.layout_light_seekbar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLightSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLightSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root gets no parent layout parameters.
    return ViewDataBinding.<LayoutLightSeekbarBinding>inflateInternal(inflater, R.layout.layout_light_seekbar, null, false, component);
  }

  @NonNull
  public static LayoutLightSeekbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLightSeekbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of layout_light_seekbar, since the lookup is keyed by that layout
    // id and the result is cast to this type.
    return (LayoutLightSeekbarBinding)bind(component, view, R.layout.layout_light_seekbar);
  }
}
