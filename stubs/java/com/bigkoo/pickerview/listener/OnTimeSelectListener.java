// Stand-in for Android-PickerView's OnTimeSelectListener (com.contrarywind:Android-PickerView, not served here).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Hears the time confirmed in a TimePickerView; v is the confirm button.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
