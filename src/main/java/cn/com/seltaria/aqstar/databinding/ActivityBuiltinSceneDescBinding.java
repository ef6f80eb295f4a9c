package cn.com.seltaria.aqstar.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for activity_builtin_scene_desc: no views with ids and no variables.
 */
public abstract class ActivityBuiltinSceneDescBinding extends ViewDataBinding {
  protected ActivityBuiltinSceneDescBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
