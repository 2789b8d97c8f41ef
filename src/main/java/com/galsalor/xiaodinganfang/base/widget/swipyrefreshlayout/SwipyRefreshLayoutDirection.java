package com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout;

/**
 * Which edge of a SwipyRefreshLayout reacts to a pull: TOP refreshes, BOTTOM loads more, BOTH
 * allows either. A refresh reports TOP or BOTTOM, never BOTH.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
