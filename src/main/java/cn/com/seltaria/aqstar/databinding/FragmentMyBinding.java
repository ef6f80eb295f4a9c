/*
 * Holds the views of the "my" screen together with the bindable click handler. The views are the
 * logout button, the avatar, three clickable rows, and the account, nickname and version texts. A
 * subclass supplies the views through the constructor and implements setHandler, which writes
 * mHandler and triggers a rebind that attaches the handler to the clickable views. getHandler
 * reads the stored value back.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for fragment_my. Clicks on the three rows and the logout button go to the
 * "handler" variable; setHandler is implemented in FragmentMyBindingImpl.
 */
public abstract class FragmentMyBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogout;

  @NonNull
  public final ImageView civAvatar;

  @NonNull
  public final LinearLayout llBtnCancel;

  @NonNull
  public final LinearLayout llBtnPolicy;

  @NonNull
  public final LinearLayout llBtnProfile;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvVersionName;

  @Bindable
  protected View.OnClickListener mHandler;

  protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogout,
      ImageView civAvatar,
      LinearLayout llBtnCancel,
      LinearLayout llBtnPolicy,
      LinearLayout llBtnProfile,
      TextView tvAccount,
      TextView tvNickname,
      TextView tvVersionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.civAvatar = civAvatar;
    this.llBtnCancel = llBtnCancel;
    this.llBtnPolicy = llBtnPolicy;
    this.llBtnProfile = llBtnProfile;
    this.tvAccount = tvAccount;
    this.tvNickname = tvNickname;
    this.tvVersionName = tvVersionName;
  }

  public abstract void setHandler(@Nullable View.OnClickListener handler);

  /**
   * Null until setHandler has been called with a listener.
   */
  @Nullable
  public View.OnClickListener getHandler() {
    return mHandler;
  }
}
