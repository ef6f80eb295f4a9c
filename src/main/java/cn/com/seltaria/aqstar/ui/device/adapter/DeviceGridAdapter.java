/*
 * Fills one grid page with at most six devices taken from a shared source list. The page index is
 * fixed at construction, and onSourceDevicesChanged derives that page's slice as a subList view of
 * the sources. The slice does not follow later changes to the sources by itself, so the owner must
 * call onSourceDevicesChanged after every change. Each cell carries its device in a keyed tag and
 * uses the shared click and context-menu listeners, so one listener can serve every cell on every
 * page.
 */
package cn.com.seltaria.aqstar.ui.device.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;

import java.util.Collections;
import java.util.List;

/**
 * 设备页面-设备网格的适配器
 */
public class DeviceGridAdapter extends BaseAdapter {
    /**
     * This is a subList view backed by sources, not a copy, and it is only valid until sources is
     * structurally changed and this slice is rebuilt.
     */
    private List<DeviceWrapper> devices;// 当前页要显示的设备列表

    private List<DeviceWrapper> sources;// 数据源list
    private View.OnClickListener onClickListener;
    private View.OnCreateContextMenuListener onCreateContextMenuListener;
    private int page;

    public DeviceGridAdapter(List<DeviceWrapper> sources,
                             int page,
                             View.OnClickListener onClickListener,
                             View.OnCreateContextMenuListener onCreateContextMenuListener) {
        this.sources = sources;
        this.onClickListener = onClickListener;
        this.onCreateContextMenuListener = onCreateContextMenuListener;
        this.page = page;
        onSourceDevicesChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    /**
     * 数据源list发生改变时调用
     */
    public void onSourceDevicesChanged() {
        int sourceSize = sources.size();
        // Pages hold six devices each. Page 2, for example, starts at index 12: with 15 sources it
        // shows indices 12 to 14, and with exactly 12 sources it gets the empty branch below.
        int fromIndex = page * 6;
        // 如果当前要显示的起始索引值已经超过了数据源的大小，则直接赋值一个空列表
        if (fromIndex >= sourceSize) {
            devices = Collections.emptyList();
            notifyDataSetChanged();
            return;
        }
        // The min clamps the last page, so a partly filled page never reads past the end of
        // sources.
        int toIndex = Math.min(fromIndex + 6, sources.size());
        devices = sources.subList(fromIndex, toIndex);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.item_device, null);
            viewHolder = new ViewHolder();
            viewHolder.itemTvDeviceName = convertView.findViewById(R.id.item_tv_device_name);
            viewHolder.itemIvDeviceImage = convertView.findViewById(R.id.item_iv_device_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DeviceWrapper deviceWrapper = (DeviceWrapper) getItem(position);

        viewHolder.itemTvDeviceName.setText(deviceWrapper.getDisplayName());
        // The icon lookup can return null; the bitmap is then cleared, so a recycled cell does not
        // keep the previous device's icon.
        Integer imgRes = Constants.getDeviceIconByName(deviceWrapper.getName());
        if (null == imgRes) {
            viewHolder.itemIvDeviceImage.setImageBitmap(null);
        } else {
            viewHolder.itemIvDeviceImage.setImageResource(imgRes);
        }
        // The keyed tag sits beside the ViewHolder stored in the plain tag without overwriting it.
        // It lets the shared listeners find which device was touched.
        convertView.setTag(R.id.tag_obj_device, deviceWrapper);
        convertView.setOnClickListener(onClickListener);
        convertView.setOnCreateContextMenuListener(onCreateContextMenuListener);
        return convertView;
    }

    private static class ViewHolder {
        TextView itemTvDeviceName;
        ImageView itemIvDeviceImage;
    }
}
