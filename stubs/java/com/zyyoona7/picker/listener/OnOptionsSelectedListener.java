// Stand-in for zyyoona7's OnOptionsSelectedListener (com.github.zyyoona7:pickerview, not served here).
package com.zyyoona7.picker.listener;

/**
 * Hears the three selected options of an OptionsPickerView (data null where a level has none).
 */
public interface OnOptionsSelectedListener<T> {
    void onOptionsSelected(int opt1Pos, T opt1Data, int opt2Pos, T opt2Data, int opt3Pos, T opt3Data);
}
