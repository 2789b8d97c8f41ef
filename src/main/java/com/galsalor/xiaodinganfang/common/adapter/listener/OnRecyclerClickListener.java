/*
 * Generic callback interface for item clicks and long clicks, each given the view holder, the
 * typed item model and its position.
 */
package com.galsalor.xiaodinganfang.common.adapter.listener;

import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;

public interface OnRecyclerClickListener<T> {

    void onItemClick(RecyclerViewHolder holder, T model, int position);

    void onItemLongClick(RecyclerViewHolder holder, T model, int position);

}
