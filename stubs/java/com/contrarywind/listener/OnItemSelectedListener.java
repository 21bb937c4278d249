// Stand-in for the wheel picker library's OnItemSelectedListener (com.contrarywind.listener):
// told the new index when the user changes a WheelView's selection.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
