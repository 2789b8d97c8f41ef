/*
 * Shows the reminder time periods handed in by the caller, lets the user add, edit and
 * swipe-delete them, and hands the edited list back. getExtraParams reads the Input extra, and
 * processLogic shows its settingTimeList. Every change mutates that same list and then sets it on
 * the adapter again: a swipe delete here, or an add or edit made in SmsTelEditTimeActivity and
 * applied in onActivityResult. The back arrow returns the whole Input under POP_DATA_KEY with
 * ActivityPopCode, which is how the caller receives the changes.
 */
package com.galsalor.xiaodinganfang.ui.manager;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.SmsTelSettingDetail;
import com.galsalor.xiaodinganfang.ui.adapter.SmsTeWeekDayAdapter;
import com.galsalor.xiaodinganfang.ui.widget.RecycleViewDivider;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.List;

public class SmsTelSetTimeListActivity extends BaseActivity {
    AppCompatImageView ivBack;
    AppCompatTextView tvNew;
    private SmsTeWeekDayAdapter adapter;
    SwipeRecyclerView recyclerView;

    /**
     * Input extra from the caller. Its settingTimeList is the one list this screen edits in place
     * and returns when the user goes back.
     */
    private Input input;

    @Override
    protected void initUIComponent() {
        ivBack = (AppCompatImageView) findView(R.id.ivBack);
        tvNew = (AppCompatTextView) findView(R.id.tvNew);
        adapter = new SmsTeWeekDayAdapter(this);
        recyclerView = (SwipeRecyclerView) findView(R.id.recyclerView);

        // Puts a 10 dp gap between rows, converted to pixels for the screen density.
        RecycleViewDivider divider = new RecycleViewDivider(this, RecyclerView.VERTICAL,
                CommonUtil.dip2px(this, 10), Color.parseColor("#F3F3F3"));
        recyclerView.addItemDecoration(divider);
        // Each row gets the right-side delete menu built by swipeMenuCreator, and taps on that
        // menu go to mMenuItemClickListener.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void processLogic() {
        // Requires input to have been set by getExtraParams, because the list comes straight from
        // it.
        adapter.setData(input.settingTimeList);
    }

    @Override
    protected void setListener() {
        // Sends the whole Input back, so the caller replaces its time list with this edited one,
        // read from POP_DATA_KEY.
        ivBack.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(CustomConst.POP_DATA_KEY, input);
            setResult(CustomConst.ActivityPopCode, intent);
            finish();
        });
        tvNew.setOnClickListener(v -> {//新增
            Intent intent = new Intent(SmsTelSetTimeListActivity.this, SmsTelEditTimeActivity.class);
            SmsTelEditTimeActivity.Input input = new SmsTelEditTimeActivity.Input();
            input.settingTime = null;
            input.editTimeType = CustomConst.SmsTelEditTimeType.SmsTelEditTimeTypeNew;
            // A position of -1 marks a new entry, and onActivityResult uses it to insert at the
            // top instead of replacing a row.
            input.position = -1;
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivityForResult(intent, CustomConst.ActivityPushCode);
        });
        adapter.setOnItemClickListener((view, position) -> {//编辑
            Intent intent = new Intent(SmsTelSetTimeListActivity.this, SmsTelEditTimeActivity.class);
            SmsTelEditTimeActivity.Input input = new SmsTelEditTimeActivity.Input();
            // The item and its index go out together, so the result can overwrite the same slot.
            // For example, editing row 2 comes back with position 2 and replaces index 2.
            input.settingTime = this.input.settingTimeList.get(position);
            input.editTimeType = CustomConst.SmsTelEditTimeType.SmsTelEditTimeTypeChange;
            input.position = position;
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivityForResult(intent, CustomConst.ActivityPushCode);
        });
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The delete button is the dp_70 dimension wide in pixels and fills the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(SmsTelSetTimeListActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        /**
         * 菜单点击。
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int position = adapterPosition;
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {//这里只有右侧菜单，当然你可以判断左右侧。
                // adapterPosition is used directly as an index into settingTimeList, so the list
                // entry at the tapped row's position is removed; setData then redraws the list.
                input.settingTimeList.remove(position);
                adapter.setData(input.settingTimeList);
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CustomConst.ActivityPopCode) {
            SmsTelEditTimeActivity.Input input = (SmsTelEditTimeActivity.Input) data.getSerializableExtra(CustomConst.POP_DATA_KEY);
            // A new entry goes to the front and an edit replaces its slot. For example, adding C
            // to [A, B] gives [C, A, B], while editing with position 1 turns [A, B] into [A, C'].
            if (input.position == -1) {
                this.input.settingTimeList.add(0, input.settingTime);
            } else {
                this.input.settingTimeList.set(input.position, input.settingTime);
            }
            adapter.setData(this.input.settingTimeList);
        }
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_tel_set_time;
    }

    /**
     * Serializable so it can travel as an Intent extra, both into this screen and back out in the
     * result.
     */
    public static class Input implements Serializable{
        List<SmsTelSettingDetail.SettingTime> settingTimeList;
    }
}
