/*
 * Shows the signed-in user's devices in a list, with each device's online state and the last scene
 * parameters applied to it. The user can add a device found by a nearby scan, rename or delete one
 * from a long-press menu, or tap one to open its scene screen. Every handler edits the one
 * sourceDevices list that DeviceAdapter reads, then calls notifyDataSetChanged. A scan result or a
 * long press stores the target in selectedDevice, and onInputDialogOkClick later finishes the add
 * or rename, chosen by the request code given to the input dialog. EventBus registration spans the
 * view's lifetime.
 */
package cn.com.seltaria.aqstar.ui.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.GlideApp;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.databinding.FragmentDeviceBinding;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.event.DeleteDeviceEvent;
import cn.com.seltaria.aqstar.event.DeviceSceneLastParam1ChangeEvent;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.my.Profile;
import cn.com.seltaria.aqstar.ui.scene.SceneActivity;
import cn.com.seltaria.aqstar.ui.search.NearbyDeviceActivity;
import cn.com.seltaria.aqstar.util.StringUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment extends Fragment implements CustomAdapt {
    private static final String TAG = "DeviceFragment";
    private static final int CAPACITY = 24;
    /**
     * Used with startActivityForResult and matched in onActivityResult; the two codes below go to
     * the input dialog instead and are matched in onInputDialogOkClick.
     */
    private final int REQUEST_SCAN_NEARBY_DEVICE = 2000;
    private final int REQUEST_EDIT_DEVICE_NAME = 2001;
    private final int REQUEST_NEW_DEVICE_NAME = 2002;
    private ArrayList<DeviceWrapper> sourceDevices;
    private DeviceViewModel deviceViewModel;
    private FragmentDeviceBinding bindView;
    /**
     * Target of the pending dialog or menu action, set from a scan result or when a row's context
     * menu opens, and left set after use.
     */
    private DeviceWrapper selectedDevice = null;
    private DeviceAdapter deviceListAdapter;
    /**
     * Host activity, used only for online checks; it is nulled on detach so rows then show
     * offline.
     */
    private BaseBleActivity bleActivity;

    public DeviceFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseBleActivity or this cast throws; the loading-dialog observer in
        // initData further casts it to MainActivity.
        this.bleActivity = (BaseBleActivity) getActivity();
    }

    @Override
    public void onDetach() {
        this.bleActivity = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Density is converted before inflating, so the layout is sized against a 540 dp wide
        // design, the same values getSizeInDp and isBaseOnWidth report.
        AutoSize.autoConvertDensity(getActivity(), 540, true);

        deviceViewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        bindView = DataBindingUtil.bind(view);

        // initData runs first because it creates sourceDevices and the adapter, which initView's
        // add-button handler and every later update rely on.
        initData();
        initView();

        // Paired with unregister in onDestroyView, so scene events arrive only while the list view
        // exists.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView() {
        bindView.icBtnAdd.setOnClickListener(v -> {
            // Already known MAC addresses are passed to the scan screen so it can leave added
            // devices out.
            ArrayList<String> excludeMacList = new ArrayList<>();
            for (DeviceWrapper device : sourceDevices) {
                excludeMacList.add(device.getMacAddr());
            }
            Intent intent = new Intent(getActivity(), NearbyDeviceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putStringArrayListExtra(
                    NearbyDeviceActivity.ARGSA_DEVICE_EXCLUDE_MAC_LIST, excludeMacList);
            startActivityForResult(intent, REQUEST_SCAN_NEARBY_DEVICE);
        });

        bindView.tvBtnGroups.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), DeviceGroupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    private void initData() {
        // 错误事件
        deviceViewModel.onError().observe(getViewLifecycleOwner(),
                error -> {
                    // error is a string resource id, as sent through sendError.
                    ToastUtils.showShortToast(getString(error));
                });

        // 显示loading弹窗事件
        deviceViewModel.onToggleLoadingDialog().observe(getViewLifecycleOwner(),
                show -> ((MainActivity) getActivity()).toggleLoadingDialog(show));

        // Created before initListView, because the adapter reads this list in getCount. 24 is
        // only the initial capacity, and the list grows past it.
        sourceDevices = new ArrayList<>(CAPACITY);

        initListView();

        // 异步更新用户设备列表
        Profile profile = MyApplication.getApplication().getProfile();
        // Without a profile no device response is observed, so the list stays empty.
        if (profile != null) {
            deviceViewModel.onUserDevicesResponse().observe(getViewLifecycleOwner(),
                    devicesResponse -> {
                        if (RetrofitException.checkResponseWrap(getActivity(), devicesResponse)) {
                            // Clear then addAll replaces the contents while keeping the same list
                            // object the adapter reads.
                            sourceDevices.clear();
                            sourceDevices.addAll(devicesResponse.getData());
                            deviceListAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    private void initListView() {
        deviceListAdapter = new DeviceAdapter();
        bindView.lvDevice.setAdapter(deviceListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both are re-read on every resume, so a name or default group changed while away shows on
        // return.
        updateProfileInfo();
        updateUserDefaultGroup();
    }

    private void updateProfileInfo() {
        Profile profile = MyApplication.getApplication().getProfile();
        if (profile != null) {
            bindView.tvAccount.setText(profile.getDisplayName());
        }
    }

    private void updateUserDefaultGroup() {
        final DeviceGroup defaultGroup = MyApplication.getApplication()
                .getUserDefaultDeviceGroup()
                .orElse(null);

        // With no default group, the name is blanked, the first built-in cover is shown and the
        // click is removed, so the cover no longer opens a previous group.
        if (defaultGroup == null) {
            bindView.tvDefaultGroupName.setText("");
            bindView.rivDefaultGroupImage.setImageResource(
                    R.mipmap.ic_group_builtin_cover1);
            bindView.rivDefaultGroupImage.setOnClickListener(null);
        } else {
            bindView.tvDefaultGroupName.setText(defaultGroup.getName());
            // A cover URI wins over a built-in index. The index is used only when in range: with
            // three built-in covers, index 2 passes; index 3 fails and the image is left as it
            // was.
            if (defaultGroup.getCoverUri() != null) {
                GlideApp.with(this)
                        .load(defaultGroup.getCoverUri())
                        .encodeQuality(70)
                        .placeholder(R.mipmap.ic_group_builtin_cover1)
                        .error(R.mipmap.ic_group_builtin_cover1)
                        .into(bindView.rivDefaultGroupImage);
            } else if (defaultGroup.getBuiltinCoverIndex() >= 0 &&
                    defaultGroup.getBuiltinCoverIndex() < Constants.builtInGroupCovers.length) {
                bindView.rivDefaultGroupImage.setImageResource(
                        Constants.builtInGroupCovers[defaultGroup.getBuiltinCoverIndex()]
                );
            }

            bindView.rivDefaultGroupImage.setOnClickListener(v -> {
                // defaultGroup is final and captured, so the click opens the group read at this
                // resume.
                startActivity(DeviceGroupSceneActivity.startIntent(getContext(), defaultGroup.getId()));
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful scan result is handled; the chosen device comes back as a serialized
        // DeviceWrapper.
        if (requestCode == REQUEST_SCAN_NEARBY_DEVICE && resultCode == Activity.RESULT_OK) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) data
                    .getSerializableExtra(NearbyDeviceActivity.RESULT_ARGO_DEVICE_WRAPPER);
            // Duplicates are detected by MAC address against the current list.
            if (isNewDeviceExist(deviceWrapper.getMacAddr())) {
                ToastUtils.showShortToast(getString(R.string.device_exist));
            } else {
                // 先输入名字
                if (getActivity() != null) {
                    // Kept for onInputDialogOkClick, which saves it once the user confirms an
                    // alias; the scanned name is offered as the default text.
                    selectedDevice = deviceWrapper;
                    DialogHelpler.showInputDialog(getActivity().getSupportFragmentManager(),
                            REQUEST_NEW_DEVICE_NAME, getString(R.string.pls_input_device_alias_name),
                            deviceWrapper.getName(), getString(R.string.pls_input), -1);
                }
            }
        }
    }

    private boolean isNewDeviceExist(String mac) {
        // Linear scan with exact, case-sensitive comparison of MAC strings.
        for (DeviceWrapper deviceWrapper : sourceDevices) {
            if (mac.equals(deviceWrapper.getMacAddr())) {
                return true;
            }
        }
        return false;
    }

    public void onDeviceStatusChanged(String mac, boolean connected) {
        // The arguments are ignored; redrawing all rows makes getView query isDeviceOnline again
        // for each device.
        deviceListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneLastParam1ChangeEvent(DeviceSceneLastParam1ChangeEvent event) {
        // Delivered on the main thread; the redraw lets getView pick up the newly stored
        // parameters from MyApplication.
        deviceListAdapter.notifyDataSetChanged();
    }

    public void onInputDialogOkClick(int requestCode, String inputVal) {
        // Nothing happens unless a scan result or a long press set a target first.
        if (selectedDevice == null) {
            return;
        }
        if (requestCode == REQUEST_NEW_DEVICE_NAME) {
            // The alias is set before saving; on success the device returned by the server, not
            // selectedDevice, is added to the list.
            selectedDevice.setAliasName(inputVal);
            deviceViewModel.saveDevice(selectedDevice).observe(getViewLifecycleOwner(), saveResponse -> {
                if (RetrofitException.checkResponseWrap(getActivity(), saveResponse)) {
                    sourceDevices.add(saveResponse.getData());
                    deviceListAdapter.notifyDataSetChanged();
                }
            });
        } else if (requestCode == REQUEST_EDIT_DEVICE_NAME) {
            // Copied to a local so the response updates this device even if another long press
            // changes selectedDevice meanwhile; the alias changes locally only after the server
            // accepts it.
            final DeviceWrapper device = selectedDevice;
            deviceViewModel.updateDeviceAliasName(device.getId(), inputVal)
                    .observe(getViewLifecycleOwner(), updateResponse -> {
                        if (RetrofitException.checkResponseWrap(getActivity(), updateResponse)) {
                            device.setAliasName(inputVal);
                            deviceListAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
                                    @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // getView sets this tag on each row, so this is the long-pressed device.
        selectedDevice = (DeviceWrapper) v.getTag(R.id.tag_obj_device);
        menu.setHeaderTitle(R.string.opera);
        getActivity().getMenuInflater().inflate(R.menu.device_long_click_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        if (selectedDevice == null) {
            return false;
        }
        if (item.getItemId() == R.id.action_delete) {
            final DeviceWrapper device = selectedDevice;
            // The delete event is posted before the server call, whatever its outcome; the row
            // leaves the list only on success.
            EventBus.getDefault().post(DeleteDeviceEvent.newEvent(device.getMacAddr()));
            deviceViewModel.deleteDevice(device.getId())
                    .observe(getViewLifecycleOwner(), deleteResponse -> {
                        if (RetrofitException.checkResponseWrap(getActivity(), deleteResponse)) {
                            sourceDevices.remove(device);
                            deviceListAdapter.notifyDataSetChanged();
                        }
                    });
        } else if (item.getItemId() == R.id.action_rename) {
            // The rename dialog starts with the current display name, and its reply is matched by
            // REQUEST_EDIT_DEVICE_NAME.
            DialogHelpler.showInputDialog(getActivity().getSupportFragmentManager(),
                    REQUEST_EDIT_DEVICE_NAME, getString(R.string.pls_input_device_alias_name),
                    selectedDevice.getDisplayName(), getString(R.string.pls_input), -1);
        }

        return super.onContextItemSelected(item);
    }

    private boolean isDeviceOnline(String mac) {
        // Reports offline whenever the fragment is detached.
        return bleActivity != null && bleActivity.isDeviceOnline(mac);
    }

    @Override
    public float getSizeInDp() {
        return 540;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    private final View.OnClickListener onItemDeviceClick = view -> {
        // Reads the device getView stored on the row and opens its scene screen with it.
        DeviceWrapper deviceWrapper = (DeviceWrapper) view.getTag(R.id.tag_obj_device);
        Intent intent = new Intent(getActivity(), SceneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SceneActivity.ARGO_DEVICE_WRAPPER, deviceWrapper);
        startActivity(intent);
    };

    /**
     * Reads sourceDevices directly, so changes show only after notifyDataSetChanged; item ids are
     * just positions.
     */
    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sourceDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return sourceDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // New rows cache their child views in a ViewHolder kept in the default tag, while the
            // device goes in the keyed tag R.id.tag_obj_device, so both coexist.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.item_device, null);
                vh = new ViewHolder();

                vh.itemTvDeviceName = view.findViewById(R.id.item_tv_device_name);
                vh.itemIvDeviceImage = view.findViewById(R.id.item_iv_device_image);
                vh.itemIvDeviceOnline = view.findViewById(R.id.item_iv_device_online);
                vh.itemLlSceneParamContainer = view.findViewById(R.id.ll_scene_param_container);
                vh.itemTvParamSunRaise = view.findViewById(R.id.tv_param_sun_raise);
                vh.itemTvParamSunSet = view.findViewById(R.id.tv_param_sun_set);
                vh.itemTvParamSunJianBian = view.findViewById(R.id.tv_param_sun_jianbian);
                vh.itemTvParamW = view.findViewById(R.id.tv_param_w);
                vh.itemTvParamB = view.findViewById(R.id.tv_param_b);
                vh.itemTvParamG = view.findViewById(R.id.tv_param_g);
                vh.itemTvParamR = view.findViewById(R.id.tv_param_r);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            DeviceWrapper deviceWrapper = (DeviceWrapper) getItem(i);
            vh.itemTvDeviceName.setText(deviceWrapper.getDisplayName());
            // The icon is looked up by getName rather than the display name; an unknown name
            // clears the image so a recycled row shows no stale icon.
            Integer imageResId = Constants.getDeviceIconByName(deviceWrapper.getName());
            if (null == imageResId) {
                // 未知设备不显示图标
                vh.itemIvDeviceImage.setImageBitmap(null);
            } else {
                vh.itemIvDeviceImage.setImageResource(imageResId);
            }

            vh.itemIvDeviceOnline.setImageResource(isDeviceOnline(deviceWrapper.getMacAddr()) ?
                    R.mipmap.ic_device_online : R.mipmap.ic_device_offline);

            // 最后应用到设备的参数1
            vh.itemLlSceneParamContainer.setVisibility(View.GONE);
            // The container was hidden first because a recycled row may still show another
            // device's values; it reappears only when parameters are cached for this device id.
            MyApplication.getApplication().getLastSceneParam1(deviceWrapper.getId()).ifPresent(param -> {
                vh.itemLlSceneParamContainer.setVisibility(View.VISIBLE);
                // Times are minute counts formatted by StringUtils; the gradient shows as, for
                // example, 30m, and each channel as a percent, so 75 becomes 75%.
                vh.itemTvParamSunRaise.setText(StringUtils.minuteToString(param.getStartMinute()));
                vh.itemTvParamSunSet.setText(StringUtils.minuteToString(param.getEndMinute()));
                vh.itemTvParamSunJianBian.setText(String.format("%dm", param.getGradientMinute()));
                vh.itemTvParamW.setText(String.format("%d%%", param.getRealWPercent()));
                vh.itemTvParamB.setText(String.format("%d%%", param.getRealBPercent()));
                vh.itemTvParamG.setText(String.format("%d%%", param.getRealGPercent()));
                vh.itemTvParamR.setText(String.format("%d%%", param.getRealRPercent()));
            });

            // The tag and listeners are rebound on every call because rows are recycled across
            // positions; the context-menu listener routes long presses to onCreateContextMenu.
            view.setTag(R.id.tag_obj_device, deviceWrapper);
            view.setOnClickListener(onItemDeviceClick);
            view.setOnCreateContextMenuListener(DeviceFragment.this);

            return view;
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById lookups.
     */
    private static class ViewHolder {
        TextView itemTvDeviceName;
        ImageView itemIvDeviceImage;
        ImageView itemIvDeviceOnline;
        LinearLayout itemLlSceneParamContainer;
        TextView itemTvParamSunRaise;
        TextView itemTvParamSunSet;
        TextView itemTvParamSunJianBian;
        TextView itemTvParamW;
        TextView itemTvParamB;
        TextView itemTvParamG;
        TextView itemTvParamR;
    }
}
