/*
 * Lists the user's devices except the source device and copies the scene to whichever device is
 * tapped. The device list is one ArrayList shared by reference between the activity and
 * DeviceListAdapter, so refilling it and calling notifyDataSetChanged redraws the ListView. The
 * source device id and scene id come from the intent extras and are sent with every copy request.
 * A success shows a toast and the page stays open for further copies.
 */
package cn.com.seltaria.aqstar.ui.scene;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.databinding.ActivityCopySceneToDeviceBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.ui.device.DeviceViewModel;
import cn.com.seltaria.aqstar.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景复制到设备
 * Copies a scene from one device to another device chosen from the user's list.
 */
public class CopySceneToDeviceActivity extends BaseActivity<ActivityCopySceneToDeviceBinding, DeviceViewModel> {

    public static final String ARGI_SCENE_ID = "argi_scene_id";
    public static final String ARGI_DEVICE_ID = "argi_device_id";

    private ActivityCopySceneToDeviceBinding bindView;
    private int deviceId;
    private int sceneId;

    /**
     * Filled only from the device-list response, and the adapter reads this same instance.
     */
    private List<DeviceWrapper> devices = new ArrayList<>();

    @Override
    public void parseIntentParameter() {
        // A missing extra leaves -1 in the matching id.
        deviceId = getIntent().getIntExtra(ARGI_DEVICE_ID, -1);
        sceneId = getIntent().getIntExtra(ARGI_SCENE_ID, -1);
    }

    @Override
    protected Class<DeviceViewModel> getViewModelCls() {
        return DeviceViewModel.class;
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_copy_scene_to_device;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.copy_to);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();
        DeviceListAdapter adapter = new DeviceListAdapter(devices);
        bindView.lvDevice.setAdapter(adapter);

        getViewModel().onUserDevicesResponse().observe(this, responseWrap -> {
            if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                // Cleared first so that a repeated response replaces the list instead of appending
                // duplicates.
                devices.clear();
                for (DeviceWrapper device : responseWrap.getData()) {
                    if (deviceId == device.getId()) {
                        continue; // 复制时不显示自己
                    }

                    devices.add(device);
                }
                adapter.notifyDataSetChanged();
            }
        });

        bindView.lvDevice.setOnItemClickListener((parent, view, position, id) -> {
            // Positions index the filtered list, so the item is the tapped target and never the
            // source device.
            DeviceWrapper deviceWrapper = (DeviceWrapper) adapter.getItem(position);

            // Passes the source device id, the tapped device's id and the scene id.
            getViewModel().copySceneToDevice(deviceId, deviceWrapper.getId(), sceneId)
                    .observe(this, responseWrap -> {
                        if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                            ToastUtils.showShortToast(getString(R.string.copy_success));
                        }
                    });
        });
    }

    /**
     * Adapter over the shared list; it reads the list but never copies or changes it.
     */
    static class DeviceListAdapter extends BaseAdapter {
        private final List<DeviceWrapper> devices;

        DeviceListAdapter(List<DeviceWrapper> devices) {
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id, since rows carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceListAdapter.ViewHolder viewHolder;
            // A new row is inflated only when the ListView offers no recycled view, and the
            // ViewHolder kept in the tag saves a findViewById call on each reuse.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_copy_to_device, null);
                viewHolder = new DeviceListAdapter.ViewHolder();
                viewHolder.itemTvDeviceName = convertView.findViewById(R.id.item_tv_device_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DeviceListAdapter.ViewHolder) convertView.getTag();
            }
            DeviceWrapper device = (DeviceWrapper) getItem(position);
            // Each row shows only the device's display name.
            viewHolder.itemTvDeviceName.setText(device.getDisplayName());
            return convertView;
        }

        private static class ViewHolder {
            TextView itemTvDeviceName;
        }
    }
}
