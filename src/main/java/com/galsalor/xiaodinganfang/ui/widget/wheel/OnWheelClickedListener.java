package com.galsalor.xiaodinganfang.ui.widget.wheel;

/**
 * 滚轮的点击事件监听器。
 *
 */
public interface OnWheelClickedListener
{
	/**
	 * 当前项目被点击时调用
	 * @param wheel 滚轮视图
	 * @param itemIndex 被点击的项目索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
