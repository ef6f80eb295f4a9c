package cn.com.seltaria.aqstar.dialog;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    // Values
    private int minValue;
    private int maxValue;

    // item count
    private final int itemCount;

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;

        // Both ends are counted, e.g. 0 to 59 gives 60 items.
        itemCount = maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        // An out-of-range index yields 0, which is also a real value when the range starts at 0.
        return 0;
    }

    @Override
    public int getItemsCount() {
        return itemCount;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // Inverse of getItem. A null or non-Integer argument gives -1. Integers outside the
            // range are not checked and give indexes outside 0..count-1.
            return (Integer) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
