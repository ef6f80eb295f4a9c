/*
 * Exposes the main screen's fragment container and bottom tab bar as typed fields set once in the
 * constructor.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Data-binding base for activity_main: the views with ids, no variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final TabLayout tabBottomNav;

  /**
   * The main subclass passes 0 as _localFieldCount because it observes nothing.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flFragment,
      TabLayout tabBottomNav) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flFragment = flFragment;
    this.tabBottomNav = tabBottomNav;
  }
}
