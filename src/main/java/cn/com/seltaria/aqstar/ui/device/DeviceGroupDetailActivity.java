/*
 * Lets the user name a device group and choose which of their devices belong to it, then creates
 * or updates the group on the server. A positive group id from the launching intent means an
 * existing group: its detail is fetched first and its devices fill the "added" list, and only
 * after that are all the user's devices fetched, with the rest placed in the "more" list. With no
 * id, only the device list is fetched. Two instances of the inner adapter own the two lists, and a
 * tap on a row's action button moves a device between them, with at most five added. Saving reads
 * the name field and the added list.
 */
package cn.com.seltaria.aqstar.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceGroupDetailBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;

/**
 * 设备组设置
 */
public class DeviceGroupDetailActivity extends BaseActivity<ActivityDeviceGroupDetailBinding, DeviceViewModel> {

    /**
     * Intent extra key for the group id; parseIntentParameter reads it back with 0 as the default,
     * which the rest of the screen treats as creating a new group.
     */
    private static final String ARGI_DEVICE_GROUP_ID = "argi_device_group_id";

    /**
     * Builds the launch intent: pass a positive id to edit an existing group, or 0 to create one;
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing instance of this
     * screen.
     */
    public static Intent startIntent(Context context, int groupId) {
        Intent intent = new Intent(context, DeviceGroupDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGI_DEVICE_GROUP_ID, groupId);
        return intent;
    }

    private int groupId;
    private ActivityDeviceGroupDetailBinding bindView;
    private DeviceAdapter deviceAddedAdapter;
    private DeviceAdapter deviceMoreAdapter;
    /**
     * Upper bound on the added list; it is checked only when a device moves in from the "more"
     * list, and it is shown as "count/5" in the limit label.
     */
    private final int MAX_DEVICE_ADDED_NUM = 5;

    /**
     * Group detail as last loaded from the server, kept so a successful save can refresh the
     * locally cached default group; it stays null when creating a group or if the detail request
     * failed.
     */
    private DeviceGroup deviceGroup;

    @Override
    public void parseIntentParameter() {
        groupId = getIntent().getIntExtra(ARGI_DEVICE_GROUP_ID, 0);
    }

    @Override
    protected Class<DeviceViewModel> getViewModelCls() {
        return DeviceViewModel.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        showTitleBarRightTxt(R.string.save);
        bindView = getViewDataBinding();
        deviceAddedAdapter = new DeviceAdapter(DeviceAdapter.TYPE_ADDED);
        deviceMoreAdapter = new DeviceAdapter(DeviceAdapter.TYPE_MORE);
        bindView.lvGroupDeviceAdded.setAdapter(deviceAddedAdapter);
        bindView.lvGroupDeviceMore.setAdapter(deviceMoreAdapter);
        // The adapters must be attached before loadData, because its callbacks reset them.
        loadData();
    }

    private void loadData() {
        if (groupId > 0) {
            // The observer is removed on its first emission so the callback runs once; the device
            // list request starts inside it, so the group's device ids are known before filtering.
            final LiveData<ResponseWrap<DeviceGroup>> data = getViewModel().onUserDeviceGroupDetailResponse(groupId);
            data.observe(this, responseWrap -> {
                data.removeObservers(this);
                if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                    DeviceGroup deviceGroup = responseWrap.getData();
                    bindView.etDeviceGroupName.setText(deviceGroup.getName());
                    if (deviceGroup.getDevices() != null) {
                        deviceAddedAdapter.reset(deviceGroup.getDevices());
                    }
                    // The label is refreshed even when the group has no devices, showing "0/5".
                    updateDeviceAddedNum();
                    // Ids of the devices already in the group, read back from the adapter so that
                    // a null device list gives an empty set.
                    Set<Integer> groupDeviceIds = deviceAddedAdapter.getDevices().stream().map(DeviceWrapper::getId).collect(Collectors.toSet());
                    loadDeviceData(groupDeviceIds);
                    this.deviceGroup = deviceGroup;
                }
            });
        } else {
            loadDeviceData(null);
        }
    }

    /**
     * Fetches all the user's devices and fills the "more" list with those not in groupDeviceIds; a
     * null or empty set means no filtering. For example, devices {1,2,3} with group ids {2} give a
     * "more" list of {1,3}.
     */
    private void loadDeviceData(Set<Integer> groupDeviceIds) {
        final LiveData<ResponseWrap<List<DeviceWrapper>>> data = getViewModel().onUserDevicesResponse();
        data.observe(this, responseWrap -> {
            data.removeObservers(this);
            if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                List<DeviceWrapper> deviceWrappers = responseWrap.getData();
                Stream<DeviceWrapper> target = deviceWrappers.stream();
                if (groupDeviceIds != null && !groupDeviceIds.isEmpty()) {
                    target = target.filter(deviceWrapper -> !groupDeviceIds.contains(deviceWrapper.getId()));
                }
                deviceMoreAdapter.reset(target.collect(Collectors.toList()));
            }
        });
    }

    private boolean canAddDevice() {
        // True while fewer than five devices are added: with 4 added one more is allowed, and with
        // 5 any further move is refused.
        return deviceAddedAdapter.getCount() < MAX_DEVICE_ADDED_NUM;
    }

    private void updateDeviceAddedNum() {
        bindView.tvLimitAdded.setText(deviceAddedAdapter.getCount() + "/" + MAX_DEVICE_ADDED_NUM);
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.setting);
    }

    @Override
    protected void onTitleBarRightTxtClick() {
        // Built from the current screen state, not from the loaded group, so unsaved moves and
        // renames are included; duplicate ids collapse in the set.
        String name = bindView.etDeviceGroupName.getText().toString().trim();
        Set<Integer> deviceIds = deviceAddedAdapter.getDevices().stream().map(DeviceWrapper::getId).collect(Collectors.toSet());
        DeviceGroup out = DeviceGroup.newGroupForm(name, deviceIds);
        if (groupId > 0) {
            // 更新设备组
            final LiveData<ResponseWrap<DeviceGroup>> data = getViewModel().updateDeviceGroup(groupId, out);
            data.observe(this, responseWrap -> {
                data.removeObservers(this);
                if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                    // Id of the user's saved default group, or 0 when none is set, which never
                    // matches a positive group id; for example, a default id of 7 matches only
                    // when editing group 7.
                    int groupId = MyApplication.getApplication().getUserDefaultDeviceGroup().map(DeviceGroup::getId).orElse(0);
                    if (groupId == this.groupId) {
                        // This guard covers the case where the detail request failed and there is
                        // no loaded copy to patch.
                        if (this.deviceGroup != null) {
                            // 更新修改的设备组是默认设备组,更新本地数据
                            this.deviceGroup.setName(name);
                            this.deviceGroup.setDeviceIds(deviceIds);
                            // Hands over the adapter's own backing list rather than a copy, so the
                            // cached group shares it.
                            this.deviceGroup.setDevices(deviceAddedAdapter.getDevices());
                            MyApplication.getApplication().saveUserDefaultDeviceGroup(this.deviceGroup);
                        }
                    }
                    resultAndFinish();
                }
            });
        } else {
            // 创建设备组
            final LiveData<ResponseWrap<DeviceGroup>> data = getViewModel().saveDeviceGroup(out);
            data.observe(this, responseWrap -> {
                data.removeObservers(this);
                if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                    resultAndFinish();
                }
            });
        }
    }

    private void resultAndFinish() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shared by every action button in both lists; the button's keyed tag tells which list the
     * device came from.
     */
    private final View.OnClickListener onItemDeviceActionClick = (v) -> {
        Object tag = v.getTag(R.id.tag_obj_device);
        if (tag instanceof ItemTagData) {
            ItemTagData itemTagData = (ItemTagData) tag;
            if (itemTagData.getType() == DeviceAdapter.TYPE_ADDED) {
                // 加入已添加的移除到更多
                deviceAddedAdapter.remove(itemTagData.getDevice());
                deviceMoreAdapter.add(itemTagData.getDevice());
                updateDeviceAddedNum();
            } else if (itemTagData.getType() == DeviceAdapter.TYPE_MORE) {
                // At five added devices the toast is shown and both lists stay unchanged.
                if (canAddDevice()) {
                    // 加入更多的的移除到已添加
                    deviceAddedAdapter.add(itemTagData.getDevice());
                    deviceMoreAdapter.remove(itemTagData.getDevice());
                    updateDeviceAddedNum();
                } else {
                    ToastUtils.showShortToast(getString(R.string.group_max_device_added_num));
                }
            }
        }
    };

    /**
     * Backs one ListView; type decides which action icon its rows show and is copied into each
     * button's tag, so the shared click listener knows which way to move the device.
     */
    private class DeviceAdapter extends BaseAdapter {

        static final int TYPE_ADDED = 1;
        static final int TYPE_MORE = 2;

        private final List<DeviceWrapper> devices;
        private final int type;

        public DeviceAdapter(int type) {
            this.devices = new ArrayList<>();
            this.type = type;
        }

        /**
         * Copies the given items into the adapter's own list, so later add and remove calls do not
         * change the caller's list.
         */
        public void reset(List<DeviceWrapper> devices) {
            this.devices.clear();
            this.devices.addAll(devices);
            notifyDataSetChanged();
        }

        public void add(DeviceWrapper deviceWrapper) {
            this.devices.add(deviceWrapper);
            notifyDataSetChanged();
        }

        public void remove(DeviceWrapper deviceWrapper) {
            // List.remove(Object) drops only the first element equal to the argument; if none is
            // equal the list stays the same, but a redraw is still requested.
            this.devices.remove(deviceWrapper);
            notifyDataSetChanged();
        }

        /**
         * Returns the live backing list itself, so callers that keep it see later moves.
         */
        public List<DeviceWrapper> getDevices() {
            return devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, so ids are not stable across moves.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new row looks up its views once and caches them in a ViewHolder
            // stored as the row's unkeyed tag, and a recycled row reuses that holder.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.item_device_group_select, null);
                holder = new ViewHolder();
                holder.itemTvDeviceName = view.findViewById(R.id.item_tv_device_name);
                holder.itemIvDeviceImage = view.findViewById(R.id.item_iv_device_image);
                holder.itemIvBtnAction = view.findViewById(R.id.item_iv_btn_action);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            DeviceWrapper deviceWrapper = (DeviceWrapper) getItem(i);
            holder.itemTvDeviceName.setText(deviceWrapper.getDisplayName());
            Integer deviceIcon = Constants.getDeviceIconByName(deviceWrapper.getName());
            // Clearing the image matters for recycled rows, which would otherwise keep the icon of
            // the device they showed before.
            if (deviceIcon == null) {
                holder.itemIvDeviceImage.setImageBitmap(null);
            } else {
                holder.itemIvDeviceImage.setImageResource(deviceIcon);
            }
            if (type == TYPE_ADDED) {
                holder.itemIvBtnAction.setImageResource(R.mipmap.ic_group_device_remove);
            } else {
                holder.itemIvBtnAction.setImageResource(R.mipmap.ic_group_device_add);
            }
            // The tag is set again on every bind because a recycled button may still point at the
            // device it showed before; the key keeps it apart from other tags.
            holder.itemIvBtnAction.setTag(R.id.tag_obj_device, new ItemTagData(type, deviceWrapper));
            holder.itemIvBtnAction.setOnClickListener(onItemDeviceActionClick);
            return view;
        }

    }

    private static class ViewHolder {
        TextView itemTvDeviceName;
        ImageView itemIvDeviceImage;
        ImageView itemIvBtnAction;
    }

    @Data
    private static class ItemTagData {
        private final int type;
        private final DeviceWrapper device;

        public ItemTagData(int type, DeviceWrapper device) {
            this.type = type;
            this.device = device;
        }
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_group_detail;
    }
}
