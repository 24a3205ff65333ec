/*
 * Declares what a wheel widget needs from its data source: item views by index, an empty
 * placeholder view, the item count and change-observer registration.
 */
package com.master.framework.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	View getItem(int index, View convertView, ViewGroup parent);
	View getEmptyItem(View convertView, ViewGroup parent);
	void registerDataSetObserver(DataSetObserver observer);
	void unregisterDataSetObserver(DataSetObserver observer);
	int getItemsCount();
}
