/*
 * Single-method callback interface that receives a boolean reload flag.
 */
package com.galsalor.xiaodinganfang.common.adapter.listener;

public interface OnLoadMoreListener {
    void onLoadMore(boolean isReload);
}
