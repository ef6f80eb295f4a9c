package com.contrarywind.listener;

/**
 * Stand-in for the contrarywind WheelView's listener, told the current index when a drag ends.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
