/*
 * Declares the profile screen's five id-bearing views as public final fields, which the concrete
 * subclass fills once through the protected constructor, and keeps the bindable view model in mVm.
 * The subclass overrides setVm to store the model and schedule a rebind. getVm returns the last
 * model set, or null before any.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.ui.my.MyViewModel;

/**
 * Data-binding base for activity_profile. A click on the avatar goes to
 * vm.performUploadAvatarClick(); setVm is implemented in ActivityProfileBindingImpl.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView civAvatar;

  @NonNull
  public final LinearLayout llBtnModifyPwd;

  @NonNull
  public final LinearLayout llBtnNickname;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvNickname;

  /**
   * Protected so that the subclass's click handler can read the current model at click time;
   * marked bindable so that a change to it can be announced by its BR id.
   */
  @Bindable
  protected MyViewModel mVm;

  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView civAvatar,
      LinearLayout llBtnModifyPwd,
      LinearLayout llBtnNickname,
      TextView tvCountry,
      TextView tvNickname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civAvatar = civAvatar;
    this.llBtnModifyPwd = llBtnModifyPwd;
    this.llBtnNickname = llBtnNickname;
    this.tvCountry = tvCountry;
    this.tvNickname = tvNickname;
  }

  public abstract void setVm(@Nullable MyViewModel vm);

  @Nullable
  public MyViewModel getVm() {
    return mVm;
  }
}
