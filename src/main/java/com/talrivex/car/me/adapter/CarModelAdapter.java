/*
 * Lists model names over the caller's list, letting ArrayAdapter inflate and recycle the row and
 * then overwriting its text.
 */
package com.talrivex.car.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.CarModelBean;

import java.util.List;

/**
 * 车型列表适配器: one row a model name, over the caller's list.
 */
public class CarModelAdapter extends ArrayAdapter<CarModelBean> {

    public CarModelAdapter(Context context, List<CarModelBean> list) {
        super(context, R.layout.car_name_item_am, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter built with only a layout id needs that layout to be a TextView, and it
        // fills the text from toString(). setText then replaces that text with the model name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getModelName());
        return view;
    }
}
