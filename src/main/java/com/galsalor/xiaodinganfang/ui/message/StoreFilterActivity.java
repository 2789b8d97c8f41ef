/*
 * Collects a message filter: stores picked on StoreListActivity and optional begin and end dates
 * picked on a wheel picker. The store selection comes back through onActivityResult and is shown
 * as a comma-joined list of names. Each date pick writes both its label and the matching field.
 * Save returns the store list and both dates as RESULT_OK extras under SELECTED_STORE_LIST,
 * BEGIN_TIME and END_TIME.
 */
package com.galsalor.xiaodinganfang.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.model.StoreInfoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StoreFilterActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks before reading the store list.
     */
    private static final int SEARCH_STORE_REQ_CODE = 1;
    private static final String TAG = "StoreFilterActivity";
    private AppCompatImageView ivBack;
    private AppCompatTextView tvSelectedStore;
    private View rlChoiceStore;
    private View rlBeginTime;
    private View rlEndTime;
    private AppCompatTextView tvBeginTime;
    private AppCompatTextView tvEndTime;
    private AppCompatButton btnSave;
    /**
     * Declared as ArrayList, which is Serializable, so putExtra can carry it in the result intent.
     */
    private ArrayList<StoreInfoEntity> selectedStore = new ArrayList<>();

    public static final String SELECTED_STORE_LIST = "selected_store_list";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";

    /**
     * Formatted yyyy-MM-dd by the picker callback. Each is null until the user picks that date,
     * and is returned as null in that case.
     */
    private String beginTime;
    private String endTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_filter;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        tvSelectedStore = findView(R.id.tvSelectedStore);
        tvBeginTime = findView(R.id.tvBeginTime);
        tvEndTime = findView(R.id.tvEndTime);
        rlChoiceStore = findView(R.id.rlStoreChoice);
        rlBeginTime = findView(R.id.rlBeginTime);
        rlEndTime = findView(R.id.rlEndTime);
        btnSave = findView(R.id.btn_save);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives no filter data.
                finish();
            }
        });
        rlChoiceStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreFilterActivity.this, StoreListActivity.class);
                startActivityForResult(intent, SEARCH_STORE_REQ_CODE);
            }
        });
        rlBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime(tvBeginTime);
            }
        });
        rlEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime(tvEndTime);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(SELECTED_STORE_LIST, selectedStore);
                intent.putExtra(BEGIN_TIME, beginTime);
                intent.putExtra(END_TIME, endTime);
                // All three extras are always sent; if nothing was picked, the list is empty and
                // the dates are null.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data replaces the selection; a cancelled StoreListActivity keeps
        // the previous stores.
        if (requestCode == SEARCH_STORE_REQ_CODE && resultCode == RESULT_OK && data != null) {
            selectedStore.clear();
            // The literal key equals the value of SELECTED_STORE_LIST.
            selectedStore.addAll((ArrayList) data.getSerializableExtra("selected_store_list"));
            buildSelectedStoreName();
        }
    }

    private void showTime(TextView tv) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // A new picker is built on every tap. It opens at the current moment and is limited to the
        // range set below, which ends today.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //可选范围：2000-01-01 至今天
        startDate.set(2000, 0, 1);
        // Sets endDate's year, month and day to the values it already holds, so the range ends on
        // today's date.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // setType is chained twice; the later call replaces the earlier one. Only year, month and
        // day wheels appear, which matches the yyyy-MM-dd format used in this callback.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String time = simpleDateFormat.format(date);
                tv.setText(time);
                // The same callback serves both labels. The tv captured when the picker was built
                // decides, by identity, which field receives the value.
                if (tv == tvBeginTime) {
                    beginTime = time;
                } else if (tv == tvEndTime) {
                    endTime = time;
                }
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setTitleBgColor(0xFFF3F3F3)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvTime.show();//弹出时间选择器
    }

    private void buildSelectedStoreName() {
        // An empty selection clears the label.
        if (selectedStore.isEmpty()) {
            tvSelectedStore.setText("");
            return;
        }
        StringBuilder storeName = new StringBuilder();
        for (StoreInfoEntity s : selectedStore) {
            storeName.append(s.getTerminalname());
            storeName.append(",");
        }
        // Removes the trailing comma: names A and B give 'A,B,' and then 'A,B'.
        storeName = storeName.delete(storeName.length() - 1, storeName.length());
        tvSelectedStore.setText(storeName.toString());
    }
}
