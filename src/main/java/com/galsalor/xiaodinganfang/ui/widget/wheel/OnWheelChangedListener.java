package com.galsalor.xiaodinganfang.ui.widget.wheel;

/**
 * 滚轮的变化事件监听器.
 *
 */
public interface OnWheelChangedListener
{
	/**
	 * 当前项目改变了.
	 * @param wheel 滚轮视图
	 * @param oldValue 之前使用的项目索引
	 * @param newValue 新的项目索引
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
