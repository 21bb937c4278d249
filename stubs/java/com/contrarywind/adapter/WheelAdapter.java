// Stand-in for the wheel picker library's WheelAdapter (com.contrarywind.adapter): the items a
// WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
