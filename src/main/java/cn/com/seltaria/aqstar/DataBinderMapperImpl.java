/*
 * Resolves data-binding objects for this package's layouts. A root view's layout resource id is
 * first turned into a local case number through INTERNAL_LAYOUT_ID_LOOKUP, the view's tag is then
 * checked against the single expected string for that layout, and only on a match is the matching
 * binding class constructed. getLayoutId runs the reverse path from tag string to layout id,
 * convertBrIdToString turns the ids declared in BR back into names, and collectDependencies hands
 * back the base adapters mapper so lookups can reach beyond these 27 layouts. The two tables and
 * the switch must list the same layouts for the lookups to agree.
 */
package cn.com.seltaria.aqstar;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.databinding.ActivityBuiltinSceneDescBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityCancelAccountBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityCopySceneToDeviceBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceControlBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceGroupBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceGroupDetailBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceGroupProSettingBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceGroupQuickSettingBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityForgetPasswordBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityLoginBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityMainBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityModifyNameBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityModifyPasswordBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityNearbyDeviceBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityPrivacyPolicyBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityProSettingBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityProfileBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityQuickSettingBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivityRegisterBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivitySceneBakBindingImpl;
import cn.com.seltaria.aqstar.databinding.ActivitySceneBindingImpl;
import cn.com.seltaria.aqstar.databinding.FragmentDeviceBakBindingImpl;
import cn.com.seltaria.aqstar.databinding.FragmentDeviceBindingImpl;
import cn.com.seltaria.aqstar.databinding.FragmentMyBindingImpl;
import cn.com.seltaria.aqstar.databinding.FragmentProSettingBindingImpl;
import cn.com.seltaria.aqstar.databinding.FragmentQuickSettingBindingImpl;
import cn.com.seltaria.aqstar.databinding.LayoutLightSeekbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every public method overrides a DataBinderMapper hook; the class keeps no per-instance state,
 * since all its tables are static.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local case numbers run from 1 to 27 without gaps; none may be 0, because SparseIntArray.get
   * returns 0 for an absent key and getDataBinder reads 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITYBUILTINSCENEDESC = 1;

  private static final int LAYOUT_ACTIVITYCANCELACCOUNT = 2;

  private static final int LAYOUT_ACTIVITYCOPYSCENETODEVICE = 3;

  private static final int LAYOUT_ACTIVITYDEVICECONTROL = 4;

  private static final int LAYOUT_ACTIVITYDEVICEGROUP = 5;

  private static final int LAYOUT_ACTIVITYDEVICEGROUPDETAIL = 6;

  private static final int LAYOUT_ACTIVITYDEVICEGROUPPROSETTING = 7;

  private static final int LAYOUT_ACTIVITYDEVICEGROUPQUICKSETTING = 8;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 9;

  private static final int LAYOUT_ACTIVITYLOGIN = 10;

  private static final int LAYOUT_ACTIVITYMAIN = 11;

  private static final int LAYOUT_ACTIVITYMODIFYNAME = 12;

  private static final int LAYOUT_ACTIVITYMODIFYPASSWORD = 13;

  private static final int LAYOUT_ACTIVITYNEARBYDEVICE = 14;

  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 15;

  private static final int LAYOUT_ACTIVITYPROSETTING = 16;

  private static final int LAYOUT_ACTIVITYPROFILE = 17;

  private static final int LAYOUT_ACTIVITYQUICKSETTING = 18;

  private static final int LAYOUT_ACTIVITYREGISTER = 19;

  private static final int LAYOUT_ACTIVITYSCENE = 20;

  private static final int LAYOUT_ACTIVITYSCENEBAK = 21;

  private static final int LAYOUT_FRAGMENTDEVICE = 22;

  private static final int LAYOUT_FRAGMENTDEVICEBAK = 23;

  private static final int LAYOUT_FRAGMENTMY = 24;

  private static final int LAYOUT_FRAGMENTPROSETTING = 25;

  private static final int LAYOUT_FRAGMENTQUICKSETTING = 26;

  /**
   * Highest local number, equal to the table size of 27; a further layout would take 28 and need
   * entries in the static block, the switch and InnerLayoutIdLookup.
   */
  private static final int LAYOUT_LAYOUTLIGHTSEEKBAR = 27;

  /**
   * Keyed by R.layout id and valued by the local number, sized for the 27 entries filled below;
   * class initialization completes the static block before any method here can read it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Each put links one layout resource to its case number; a layout left out here looks up as 0,
    // so getDataBinder skips it and returns null even if the switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_builtin_scene_desc, LAYOUT_ACTIVITYBUILTINSCENEDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancel_account, LAYOUT_ACTIVITYCANCELACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_copy_scene_to_device, LAYOUT_ACTIVITYCOPYSCENETODEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control, LAYOUT_ACTIVITYDEVICECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_group, LAYOUT_ACTIVITYDEVICEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_group_detail, LAYOUT_ACTIVITYDEVICEGROUPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_group_pro_setting, LAYOUT_ACTIVITYDEVICEGROUPPROSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_group_quick_setting, LAYOUT_ACTIVITYDEVICEGROUPQUICKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_name, LAYOUT_ACTIVITYMODIFYNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_password, LAYOUT_ACTIVITYMODIFYPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nearby_device, LAYOUT_ACTIVITYNEARBYDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pro_setting, LAYOUT_ACTIVITYPROSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quick_setting, LAYOUT_ACTIVITYQUICKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scene, LAYOUT_ACTIVITYSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scene_bak, LAYOUT_ACTIVITYSCENEBAK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device, LAYOUT_FRAGMENTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_bak, LAYOUT_FRAGMENTDEVICEBAK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pro_setting, LAYOUT_FRAGMENTPROSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quick_setting, LAYOUT_FRAGMENTQUICKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_light_seekbar, LAYOUT_LAYOUTLIGHTSEEKBAR);
  }

  /**
   * Builds the binding for a single-root layout. For example, R.layout.activity_login looks up to
   * 10, the tag must then be exactly "layout/activity_login_0", and the result is a new
   * ActivityLoginBindingImpl over the given component and view; every call builds a fresh object.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, SparseIntArray's default for a missing key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts not in the table skip the tag check and fall through to the final null, so a view
    // without a tag only fails for layouts this class knows.
    if(localizedLayoutId > 0) {
      // The tag is kept as an Object; calling equals on the string literal means a non-String tag
      // simply fails to match instead of causing a cast error.
      final Object tag = view.getTag();
      // A missing tag is a hard failure rather than a null result, because the layout id says this
      // view belongs to a known layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every number from 1 to 27 has a case, and each case either returns or throws, so control
      // never falls into the next case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBUILTINSCENEDESC: {
          // Only the one tag string for this layout, ending in _0, is accepted; any other value,
          // including another layout's tag, reaches the throw below.
          if("layout/activity_builtin_scene_desc_0".equals(tag)) {
            return new ActivityBuiltinSceneDescBindingImpl(component, view);
          }
          // The message carries the received tag so a mismatch between the view and layoutId can
          // be traced.
          throw new IllegalArgumentException("The tag for activity_builtin_scene_desc is invalid. Received: " + tag);
        }
        // The cases that follow repeat this check with their own tag and binding class; a tag
        // changed here must be changed identically in InnerLayoutIdLookup.
        case  LAYOUT_ACTIVITYCANCELACCOUNT: {
          if("layout/activity_cancel_account_0".equals(tag)) {
            return new ActivityCancelAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOPYSCENETODEVICE: {
          if("layout/activity_copy_scene_to_device_0".equals(tag)) {
            return new ActivityCopySceneToDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_copy_scene_to_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICECONTROL: {
          if("layout/activity_device_control_0".equals(tag)) {
            return new ActivityDeviceControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEGROUP: {
          if("layout/activity_device_group_0".equals(tag)) {
            return new ActivityDeviceGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEGROUPDETAIL: {
          if("layout/activity_device_group_detail_0".equals(tag)) {
            return new ActivityDeviceGroupDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_group_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEGROUPPROSETTING: {
          if("layout/activity_device_group_pro_setting_0".equals(tag)) {
            return new ActivityDeviceGroupProSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_group_pro_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEGROUPQUICKSETTING: {
          if("layout/activity_device_group_quick_setting_0".equals(tag)) {
            return new ActivityDeviceGroupQuickSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_group_quick_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYNAME: {
          if("layout/activity_modify_name_0".equals(tag)) {
            return new ActivityModifyNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYPASSWORD: {
          if("layout/activity_modify_password_0".equals(tag)) {
            return new ActivityModifyPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEARBYDEVICE: {
          if("layout/activity_nearby_device_0".equals(tag)) {
            return new ActivityNearbyDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nearby_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if("layout/activity_privacy_policy_0".equals(tag)) {
            return new ActivityPrivacyPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROSETTING: {
          if("layout/activity_pro_setting_0".equals(tag)) {
            return new ActivityProSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pro_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUICKSETTING: {
          if("layout/activity_quick_setting_0".equals(tag)) {
            return new ActivityQuickSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quick_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        // activity_scene and activity_scene_bak are separate cases; the comparison is on the whole
        // string, so one layout's tag never satisfies the other even though one name begins with
        // the other.
        case  LAYOUT_ACTIVITYSCENE: {
          if("layout/activity_scene_0".equals(tag)) {
            return new ActivitySceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCENEBAK: {
          if("layout/activity_scene_bak_0".equals(tag)) {
            return new ActivitySceneBakBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scene_bak is invalid. Received: " + tag);
        }
        // fragment_device and fragment_device_bak are split the same way as the scene pair, each
        // with its own tag and binding class.
        case  LAYOUT_FRAGMENTDEVICE: {
          if("layout/fragment_device_0".equals(tag)) {
            return new FragmentDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICEBAK: {
          if("layout/fragment_device_bak_0".equals(tag)) {
            return new FragmentDeviceBakBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_bak is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMY: {
          if("layout/fragment_my_0".equals(tag)) {
            return new FragmentMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROSETTING: {
          if("layout/fragment_pro_setting_0".equals(tag)) {
            return new FragmentProSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pro_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUICKSETTING: {
          if("layout/fragment_quick_setting_0".equals(tag)) {
            return new FragmentQuickSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quick_setting is invalid. Received: " + tag);
        }
        // Last case, number 27; the switch has no default, so a positive number outside 1 to 27
        // would fall through to the null below.
        case  LAYOUT_LAYOUTLIGHTSEEKBAR: {
          if("layout/layout_light_seekbar_0".equals(tag)) {
            return new LayoutLightSeekbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_light_seekbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout is not in INTERNAL_LAYOUT_ID_LOOKUP or no case matched its number.
    return null;
  }

  /**
   * Handles layouts whose binding spans several root views. No layout returns a binding here, so
   * the result is always null; the only other outcome is the exception when a known layout's first
   * view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards views[0] below, which would throw ArrayIndexOutOfBoundsException on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the rest of the array is never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for known and unknown layouts alike once the tag check has passed.
    return null;
  }

  /**
   * Reverse of the tag check: maps a tag string to its R.layout id, with 0 for a null or unknown
   * tag. For example "layout/fragment_my_0" gives R.layout.fragment_my, while "layout/fragment_my"
   * without the suffix gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // get returns null for an unknown key; the ternary below tests it before unboxing, so no
    // NullPointerException arises.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR id back into its variable name, for example 4 into "username"; SparseArray.get
   * gives null for any id outside 0 to 6, and that null is returned unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list with a new base adapters mapper on every call, so a caller
   * changing the list does not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the BR name table in a nested class means it is built only when convertBrIdToString
   * first reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7 matches the seven ids declared in BR; each pair must stay in step with BR's
     * constants or ids and names will disagree.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Same id-to-name pairs, in the same order, as the constants in BR.
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "password");
      sKeys.put(3, "smsCode");
      sKeys.put(4, "username");
      sKeys.put(5, "var");
      sKeys.put(6, "vm");
    }
  }

  /**
   * Likewise built only when getLayoutId first reads sKeys; after the static block the map is only
   * read, never written.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings getDataBinder compares against; all 27 must be spelled
     * identically in both places, or getLayoutId and getDataBinder will disagree about the same
     * view.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Values are R.layout ids, the same keys INTERNAL_LAYOUT_ID_LOOKUP uses, so getLayoutId's
      // result feeds straight into that table: "layout/activity_main_0" gives
      // R.layout.activity_main, which looks up to 11.
      sKeys.put("layout/activity_builtin_scene_desc_0", R.layout.activity_builtin_scene_desc);
      sKeys.put("layout/activity_cancel_account_0", R.layout.activity_cancel_account);
      sKeys.put("layout/activity_copy_scene_to_device_0", R.layout.activity_copy_scene_to_device);
      sKeys.put("layout/activity_device_control_0", R.layout.activity_device_control);
      sKeys.put("layout/activity_device_group_0", R.layout.activity_device_group);
      sKeys.put("layout/activity_device_group_detail_0", R.layout.activity_device_group_detail);
      sKeys.put("layout/activity_device_group_pro_setting_0", R.layout.activity_device_group_pro_setting);
      sKeys.put("layout/activity_device_group_quick_setting_0", R.layout.activity_device_group_quick_setting);
      sKeys.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_modify_name_0", R.layout.activity_modify_name);
      sKeys.put("layout/activity_modify_password_0", R.layout.activity_modify_password);
      sKeys.put("layout/activity_nearby_device_0", R.layout.activity_nearby_device);
      sKeys.put("layout/activity_privacy_policy_0", R.layout.activity_privacy_policy);
      sKeys.put("layout/activity_pro_setting_0", R.layout.activity_pro_setting);
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/activity_quick_setting_0", R.layout.activity_quick_setting);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_scene_0", R.layout.activity_scene);
      // HashMap matches whole strings, so the scene tag and its _bak variant never resolve to each
      // other's layout.
      sKeys.put("layout/activity_scene_bak_0", R.layout.activity_scene_bak);
      sKeys.put("layout/fragment_device_0", R.layout.fragment_device);
      sKeys.put("layout/fragment_device_bak_0", R.layout.fragment_device_bak);
      sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
      sKeys.put("layout/fragment_pro_setting_0", R.layout.fragment_pro_setting);
      sKeys.put("layout/fragment_quick_setting_0", R.layout.fragment_quick_setting);
      sKeys.put("layout/layout_light_seekbar_0", R.layout.layout_light_seekbar);
    }
  }
}
