/*
 * Splits the shared device list into pager pages of six devices each. Every page is a GridView
 * backed by its own DeviceGridAdapter, which is given the page position. Adapters of pages that
 * are currently built are kept in a set, filled in instantiateItem and emptied in destroyItem.
 * notifyDataSetChanged uses this set, so after the device list changes one call updates both the
 * page count and each live page's slice.
 */
package cn.com.seltaria.aqstar.ui.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备页面-网格页面的适配器
 */
public class UltraPagerAdapter extends PagerAdapter {
    private boolean isMultiScr;
    private final List<DeviceWrapper> sourceDevices;
    /**
     * Holds only the grid adapters of pages currently built by the pager, so that refreshes reach
     * those pages alone.
     */
    private final Set<DeviceGridAdapter> deviceGridAdapters = new HashSet<>();

    private View.OnClickListener clickListener;
    private View.OnCreateContextMenuListener onCreateContextMenuListener;

    public UltraPagerAdapter(boolean isMultiScr,
                             List<DeviceWrapper> sourceDevices,
                             View.OnClickListener clickListener,
                             View.OnCreateContextMenuListener onCreateContextMenuListener) {
        this.isMultiScr = isMultiScr;
        this.sourceDevices = sourceDevices;
        this.clickListener = clickListener;
        this.onCreateContextMenuListener = onCreateContextMenuListener;
    }

    @Override
    public int getCount() {
        // This is a ceiling division: 13 devices give 2 full pages plus 1 partial page, 3 in
        // total, 12 give 2, and an empty list gives 0 pages.
        int count = sourceDevices.size() / 6;
        if (sourceDevices.size() % 6 != 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (DeviceGridAdapter deviceGridAdapter : deviceGridAdapters) {
            deviceGridAdapter.onSourceDevicesChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view itself serves as the key object, because instantiateItem returns the
        // inflated layout.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without a parent, so it has to be added to the container
        // explicitly further down.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_grid_device, null);
        GridView pageGvDevice = relativeLayout.findViewById(R.id.page_gv_device);
        relativeLayout.setId(R.id.item_id);
        DeviceGridAdapter deviceGridAdapter = new DeviceGridAdapter(sourceDevices, position, clickListener, onCreateContextMenuListener);
        pageGvDevice.setAdapter(deviceGridAdapter);
        deviceGridAdapters.add(deviceGridAdapter);
        container.addView(relativeLayout);
        // Storing the adapter in the view's tag lets destroyItem find it and drop it from the set.
        relativeLayout.setTag(deviceGridAdapter);
        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RelativeLayout relativeLayout = (RelativeLayout) object;
        container.removeView(relativeLayout);
        // Removing the adapter keeps a destroyed page from being refreshed later and from being
        // held in the set.
        deviceGridAdapters.remove(relativeLayout.getTag());
    }
}
