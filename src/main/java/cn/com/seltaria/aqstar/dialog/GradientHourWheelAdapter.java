/*
 * Supplies a wheel picker with evenly spaced minute values from minValue to maxValue and shows
 * each one as hours with one decimal. Each label is built from its index when it is asked for, and
 * valueIndex maps a minute value back to its position.
 */
package cn.com.seltaria.aqstar.dialog;

import cn.com.seltaria.aqstar.util.LogUtil;

import com.contrarywind.adapter.WheelAdapter;

public class GradientHourWheelAdapter implements WheelAdapter {

    private final int itemCount;
    private int minValue;
    private int maxValue;
    private int step;

    public GradientHourWheelAdapter(int minValue, int maxValue, int step) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;

        // Integer division drops a partial last step, e.g. 30..120 in steps of 30 gives 90/30+1 =
        // 4 items (30, 60, 90, 120).
        itemCount = (maxValue - minValue) / step + 1;
    }

    public String formatValue(int value) {
        // Minutes become hours, e.g. 90 shows as "1.5H".
        return String.format("%.1fH", value/60f);
    }

    public int valueIndex(int value){
        return (value - minValue) / step;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
           return formatValue(minValue + index * step) ;
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return itemCount;
    }

    @Override
    public int indexOf(Object o) {
        LogUtil.e("ddd", o.toString());
        return -1;
    }
}
