/*
 * Shows the user's devices in a list, one row per device with its display name and MAC address.
 * initPage builds the adapter over the activity's own devices list and then observes the view
 * model's user-devices response. Each response that passes RetrofitException.checkResponseWrap
 * replaces the list contents in place and refreshes the adapter. The adapter and the activity
 * share the same list object, so that in-place update is what makes the rows change.
 */
package cn.com.seltaria.aqstar.ui.device;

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

import java.util.ArrayList;
import java.util.List;

public class FirmwareDeviceActivity extends BaseActivity<ActivityCopySceneToDeviceBinding, DeviceViewModel> {
    private ActivityCopySceneToDeviceBinding bindView;
    /**
     * The adapter keeps this exact list object, so it must be changed in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<DeviceWrapper> devices = new ArrayList<>();

    @Override
    protected Class<DeviceViewModel> getViewModelCls() {
        return DeviceViewModel.class;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.my_device);
    }

    @Override
    public void parseIntentParameter() {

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
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();
        final DeviceListAdapter adapter = new DeviceListAdapter(devices);
        bindView.lvDevice.setAdapter(adapter);
        // A response that fails the check leaves the current rows untouched, so the list keeps
        // whatever the last good response delivered.
        getViewModel().onUserDevicesResponse().observe(this, responseWrap -> {
            if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                // Clearing first makes each good response a full replacement; without it a
                // repeated response would add every device a second time.
                devices.clear();
                devices.addAll(responseWrap.getData());
                adapter.notifyDataSetChanged();
            }
        });
        bindView.lvDevice.setOnItemClickListener((parent, view, position, id) -> {
        });
    }

    /**
     * Reads straight from the list it is given, with no copy of its own, so changes the activity
     * makes appear on the next notifyDataSetChanged.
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
            // The id is just the row position, so it does not follow a device when the list is
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, so the findViewById lookups run only
            // when a row is first inflated.
            if (null == convertView) {
                convertView = View.inflate(parent.getContext(), R.layout.item_firmware_device, null);
                holder = new ViewHolder();
                holder.itemTvDeviceName = convertView.findViewById(R.id.item_tv_device_name);
                holder.itemTvDeviceMacaddr = convertView.findViewById(R.id.item_tv_device_macaddr);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both text fields are set on every call, so a recycled row never keeps the name or
            // address of the device it showed before.
            DeviceWrapper deviceWrapper = (DeviceWrapper) getItem(position);
            holder.itemTvDeviceName.setText(deviceWrapper.getDisplayName());
            holder.itemTvDeviceMacaddr.setText(deviceWrapper.getMacAddr());
            return convertView;
        }

        private static class ViewHolder {
            TextView itemTvDeviceName;
            TextView itemTvDeviceMacaddr;
        }
    }
}
