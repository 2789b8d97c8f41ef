package com.galsalor.xiaodinganfang.ui.widget.wheel;

/**
 * 滚轮视图的滚动事件监听器.
 *
 */
public interface OnWheelScrollListener
{
	/**
	 * 开始滚动时发送的调用
	 * @param wheel 滚轮视图是在滚动
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束时的调用
	 * @param wheel 滚轮视图已停止滚动
	 */
	void onScrollingFinished(WheelView wheel);
}
