/*
 * Holds final references to the add icon, account text and pager of the backup device layout. The
 * constructor fills them once from the views FragmentDeviceBakBindingImpl finds, and nothing here
 * changes after that.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tmall.ultraviewpager.UltraViewPager;

/**
 * Data-binding base for fragment_device_bak: the views with ids, no variables.
 */
public abstract class FragmentDeviceBakBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icBtnAdd;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final UltraViewPager ultraViewpager;

  /**
   * The subclass passes 0 as the local field count because this layout observes no fields.
   */
  protected FragmentDeviceBakBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icBtnAdd,
      TextView tvAccount,
      UltraViewPager ultraViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icBtnAdd = icBtnAdd;
    this.tvAccount = tvAccount;
    this.ultraViewpager = ultraViewpager;
  }
}
