package com.galsalor.xiaodinganfang.ui.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Get a View that displays an item in the given position
	 * @param index the item index
	 * @param convertView the reusable convertView, may be null
	 * @param parent the parent ViewGroup
	 * @return the item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * convertView即将被回收到一个缓冲池，将返回一个“空项”的观点，可以部分地或完全地清洗以最小的不可见性
	 * 项目将返回
	 *
	 * @param convertView 可以重用convertView  
	 * @param parent 父ViewGroup
	 * @return 一个清洁的convertView  
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to register
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
