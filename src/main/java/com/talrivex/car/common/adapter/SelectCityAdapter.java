package com.talrivex.car.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.common.bean.SelectCityResponseBean;

import java.util.List;

/**
 * 城市列表适配器: one row a city, grouped by alphaCode; a group's first row shows its code as a
 * header (the located and recent rows carry their own header text as code).
 */
public class SelectCityAdapter extends BaseAdapter {

	private Context context;
	private List<SelectCityResponseBean.CityListBean> list;

	/** The located and recent cities are the list's first two rows; the names are not kept. */
	public SelectCityAdapter(Context context, List<SelectCityResponseBean.CityListBean> list, String locationCity, String usedCity) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first row whose alphaCode starts with the letter, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			String alphaCode = list.get(i).getAlphaCode();
			if (alphaCode != null && alphaCode.length() > 0 && Character.toUpperCase(alphaCode.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.select_city_item, parent, false);
		}
		SelectCityResponseBean.CityListBean city = list.get(position);
		TextView alpha = (TextView) view.findViewById(R.id.select_city_alpha);
		boolean first = position == 0 || !city.getAlphaCode().equals(list.get(position - 1).getAlphaCode());
		alpha.setVisibility(first ? View.VISIBLE : View.GONE);
		alpha.setText(city.getAlphaCode());
		((TextView) view.findViewById(R.id.select_city_name)).setText(city.getCityName());
		return view;
	}
}
