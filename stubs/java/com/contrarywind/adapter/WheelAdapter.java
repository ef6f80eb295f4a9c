package com.contrarywind.adapter;

/**
 * Stand-in for the contrarywind WheelView's adapter: the items a WheelView shows.
 */
public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
