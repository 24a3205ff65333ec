/*
 * Lists plate-prefix strings, one per grid cell, each drawn as the inflated move_car_city_item
 * view, whose root must be a TextView for the cast in getView to hold.
 */
package com.talrivex.car.basicservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.car.R;

import java.util.ArrayList;

/**
 * 挪车车牌选择Adapter: one cell per province character or letter.
 */
public class MoveCarCityAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private LayoutInflater mInflater;

	public MoveCarCityAdapter(Context context, ArrayList<String> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled cell when one is offered; either way, its text is replaced with the
		// string at this position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.move_car_city_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
