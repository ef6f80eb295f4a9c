/*
 * Holds final references to the device screen's add icon, device list, default group image and
 * name, account text and groups button. FragmentDeviceBindingImpl finds each view and passes it in
 * once through the constructor. The layout declares no variables, so the class offers no setters.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Data-binding base for fragment_device: the views with ids, no variables.
 */
public abstract class FragmentDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icBtnAdd;

  @NonNull
  public final ListView lvDevice;

  @NonNull
  public final RoundedImageView rivDefaultGroupImage;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvBtnGroups;

  @NonNull
  public final TextView tvDefaultGroupName;

  /**
   * The parameters follow the alphabetical order of the field names, not the slot order. The
   * subclass passes 0 local fields.
   */
  protected FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icBtnAdd,
      ListView lvDevice,
      RoundedImageView rivDefaultGroupImage,
      TextView tvAccount,
      TextView tvBtnGroups,
      TextView tvDefaultGroupName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icBtnAdd = icBtnAdd;
    this.lvDevice = lvDevice;
    this.rivDefaultGroupImage = rivDefaultGroupImage;
    this.tvAccount = tvAccount;
    this.tvBtnGroups = tvBtnGroups;
    this.tvDefaultGroupName = tvDefaultGroupName;
  }
}
