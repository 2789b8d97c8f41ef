/*
 * Dialog fragment with four wheels for a begin and an end time of day, each split into hour and
 * minute. initComponents fills the hour list with "0" to "23" and the minute list with "0" to
 * "59", sets each wheel to nine visible rows and binds the lists. The callback travels in the
 * fragment arguments via setCallback and is read back in getExtraParams. On OK, the selected
 * indices are turned back into numbers and passed to it.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.widget.BaseDialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TimePicker extends BaseDialogFragment {

    private Callback callback;

    private List<String> hour = new ArrayList<>();

    private List<String> minute = new ArrayList<>();

    private WheelView wvBeginHour;
    private WheelView wvBeginMinute;
    private WheelView wvEndHour;
    private WheelView wvEndMinute;
    private Button btnCancel;
    private Button btnOk;


    @Override
    protected int getLayoutResId() {
        return R.layout.timepick_dialog;
    }

    @Override
    protected void getExtraParams(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            callback = arguments.getParcelable("callback");
        }
    }

    /**
     * Runs on every getDialog call: outside touches no longer close the dialog, and the window
     * gets a color-0, fully transparent background.
     */
    public Dialog getDialog() {
        Dialog dialog = super.getDialog();
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    protected void initComponents(View initialView) {

        // Each list position equals its value, e.g. index 7 holds "7", which lets the OK handler
        // map a wheel index straight back to the number.
        for (int i = 0; i <= 23; i++) {
            hour.add(String.valueOf(i));
        }
        for (int i = 0; i <= 59; i++) {
            minute.add(String.valueOf(i));
        }

        wvBeginHour = (WheelView) findView(R.id.wv_begin_hour);
        wvBeginMinute = (WheelView) findView(R.id.wv_begin_minute);

        wvEndHour = (WheelView) findView(R.id.wv_end_hour);
        wvEndMinute = (WheelView) findView(R.id.wv_end_minute);

        btnCancel = (Button) findView(R.id.universal_dialog_btnCancel);
        btnOk = (Button) findView(R.id.universal_dialog_btnOK);

        // 修改默认显示个数
        setItemsVisible(wvBeginHour);
        setItemsVisible(wvBeginMinute);

        setItemsVisible(wvEndHour);
        setItemsVisible(wvEndMinute);

        wvBeginHour.setAdapter(new ArrayWheelAdapter<String>(hour));
        wvBeginMinute.setAdapter(new ArrayWheelAdapter<String>(minute));

        wvEndHour.setAdapter(new ArrayWheelAdapter<String>(hour));
        wvEndMinute.setAdapter(new ArrayWheelAdapter<String>(minute));
    }

    @Override
    protected void setListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定
                dismiss();

                // The wheels are still held in fields, so their selections can be read after
                // dismiss; with no callback the click only closes the dialog.
                if (callback != null) {
                    int beginHour = Integer.valueOf(hour.get(wvBeginHour.getCurrentItem()));
                    int beginMinute = Integer.valueOf(minute.get(wvBeginMinute.getCurrentItem()));
                    // Each selection is mapped back through its list, so an end hour wheel at
                    // index 18 and an end minute wheel at index 45 yield 18 and 45.
                    int endHour = Integer.valueOf(hour.get(wvEndHour.getCurrentItem()));
                    int endMinute = Integer.valueOf(minute.get(wvEndMinute.getCurrentItem()));

                    callback.onOKClick(beginHour, beginMinute, endHour, endMinute);
                }
            }
        });
    }


    /**
     * 修改itemsVisible
     */
    private void setItemsVisible(WheelView wheelView) {

        // Reflection sets the private itemsVisible field to 9. getDeclaredField looks only at the
        // runtime class itself, not its superclasses, so if the field is not declared there, the
        // exception is printed and the wheel keeps its own row count.
        Class<? extends WheelView> aClass = wheelView.getClass();
        try {
            Field itemsVisible = aClass.getDeclaredField("itemsVisible");
            itemsVisible.setAccessible(true);
            itemsVisible.set(wheelView, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Stores the callback under "callback" in the arguments, where getExtraParams picks it up.
     */
    public void setCallback(CallbackAdapter callback) {
        Bundle bundle = buildBundle();
        bundle.putParcelable("callback", callback);
        setArguments(bundle);
    }

    public interface Callback {

        void onOKClick(int startHour, int startMinute, int endHour, int endMinute);
    }

    /**
     * Empty implementation, so a caller overrides only onOKClick. writeToParcel writes nothing, so
     * an instance rebuilt from a parcel is a bare CallbackAdapter whose onOKClick does nothing.
     */
    public static class CallbackAdapter implements Callback, Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public static final Creator<CallbackAdapter> CREATOR = new Creator<CallbackAdapter>() {
            @Override
            public CallbackAdapter createFromParcel(Parcel in) {
                return new CallbackAdapter();
            }

            @Override
            public CallbackAdapter[] newArray(int size) {
                return new CallbackAdapter[size];
            }
        };

        @Override
        public void onOKClick(int startHour, int startMinute, int endHour, int endMinute) {
        }


    }
}
