package com.galsalor.xiaodinganfang.ui.widget.wheel;

/**
 * Supplies wheel items as strings, unlike WheelViewAdapter, which supplies views.
 */
public interface WheelAdapter {
	/**
	 * 返回数据项
	 * @return 该项目的返回值或空值如果没有这样的项目需要
     */
	String getItem(int index);
	
	/**
	 * @return 适配器中的项目数量
	 */
	int getItemsCount();
	
	/**
	 * 获得项最大的长度.
	 * 如果返回< 0值,没有固定的长度都不会被限制
	 *
	 * @return 这个项的最大长度或负值
	 */
	int getMaximumLength();
}
