/*
 * Lists stores with a selection mark on each row and tracks which stores are chosen. Choices live
 * in choiceMap, keyed by row position and kept apart from the data. toggleSelect and
 * toggleSelectAll change the choices and redraw the list, and onBind reads them. getSelectedStore
 * and isSelectAll read them back against the current data, and setData clears them because
 * positions then refer to new items.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.StoreInfoEntity;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreListAdapter extends BaseAdapter<StoreInfoEntity> {
    /**
     * Maps a position to its chosen flag; a missing key means not chosen.
     */
    private Map<Integer, Boolean> choiceMap = new HashMap<>();
    /**
     * Last known select-all state, used by toggleSelectAll. It can drift from choiceMap while rows
     * are toggled one by one, until isSelectAll resyncs it.
     */
    private boolean selectAll = false;

    public StoreListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store_info, parent, false);
        return new Vh(view);
    }

    @Override
    public void setData(List<StoreInfoEntity> mData) {
        super.setData(mData);
        choiceMap.clear();
        // Old positions would point at new stores, so every choice is dropped.
        selectAll = false;
    }

    @Override
    public void addData(List<StoreInfoEntity> mData) {
        super.addData(mData);
        // Existing choices are kept because appended rows take new positions. The flag resets, so
        // the next toggleSelectAll selects every row, old and new.
        selectAll = false;
    }

    @Override
    public void onBind(@NonNull RecyclerView.ViewHolder holder, int position, StoreInfoEntity item) {
        Vh vh = (Vh) holder;
        vh.tvStoreName.setText(item.getTerminalname());

        Boolean isSelected = choiceMap.get(position);
        if (isSelected == null) {
            vh.ivSelected.setSelected(false);
        } else {
            vh.ivSelected.setSelected(isSelected);
        }
    }

    /**
     * The first tap marks a row chosen and later taps flip it. notifyDataSetChanged redraws every
     * row, not just this one.
     */
    public void toggleSelect(int position) {
        Boolean isSelected = choiceMap.get(position);
        if (isSelected == null) {
            choiceMap.put(position, true);
        } else {
            choiceMap.put(position, !isSelected);
        }
        notifyDataSetChanged();
    }

    public ArrayList<StoreInfoEntity> getSelectedStore() {
        ArrayList<StoreInfoEntity> selectList = new ArrayList<>();
        // Walks data positions in order, so the result follows list order and ignores map keys
        // beyond the data size.
        for (int i = 0; i < mData.size(); i++) {
            Boolean isSelected = choiceMap.get(i);
            if (isSelected != null && isSelected) {
                selectList.add(mData.get(i));
            }
        }
        return selectList;
    }

    /**
     * Returns true only when every position has a true flag; with no data the loop never runs and
     * the result is true. It stores the result so the next toggleSelectAll flips from the real
     * state. For example, with three rows each tapped on, this returns true and the next toggle
     * clears all three.
     */
    public boolean isSelectAll() {
        boolean isSelectAll = true;
        for (int i = 0; i < mData.size(); i++) {
            Boolean selected = choiceMap.get(i);
            if (selected == null || !selected) {
                isSelectAll = false;
                break;
            }
        }
        selectAll = isSelectAll;
        return isSelectAll;
    }

    public void toggleSelectAll() {
        // Sets every row to the flipped flag rather than flipping each row, so mixed choices
        // become all on or all off.
        selectAll = !selectAll;
        for (int i = 0; i < mData.size(); i++) {
            choiceMap.put(i, selectAll);
        }
        notifyDataSetChanged();
    }

    private static class Vh extends BaseAdapter.ViewHolder {
        private AppCompatTextView tvStoreName;
        private AppCompatImageView ivSelected;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvStoreName = (AppCompatTextView) findView(R.id.tvStoreName);
            ivSelected = (AppCompatImageView) findView(R.id.ivSelected);
        }
    }
}
