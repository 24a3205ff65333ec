/*
 * Shows one row per brand from the caller's list, and maps a letter to the first row with that
 * letter for an index bar. The list is kept by reference and must already be grouped by alphaCode,
 * because a header appears only where alphaCode changes from the row before.
 */
package com.talrivex.car.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.CarBrandBean;

import java.util.List;

/**
 * 品牌列表适配器: one row a brand, in the caller's list (sorted by alphaCode); a group's first row
 * shows its alphaCode as a header.
 */
public class CarBrandAdapter extends BaseAdapter {

    private Context context;
    private List<CarBrandBean> list;

    public CarBrandAdapter(Context context, List<CarBrandBean> list) {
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
            // Compares the upper-cased first character with section as a char code. For example,
            // section 'B' (66) matches alphaCode "b" or "B". An empty alphaCode is skipped, and a
            // null one throws.
            if (alphaCode.length() > 0 && Character.toUpperCase(alphaCode.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.car_brand_item_am, parent, false);
        }
        CarBrandBean brand = list.get(position);
        TextView alpha = (TextView) view.findViewById(R.id.car_brand_alpha_am);
        // Row 0 always shows its header. Row 3 shows one only if its alphaCode differs from row
        // 2's. Visibility is set on every call because a recycled view keeps its last state.
        boolean first = position == 0 || !brand.getAlphaCode().equals(list.get(position - 1).getAlphaCode());
        alpha.setVisibility(first ? View.VISIBLE : View.GONE);
        alpha.setText(brand.getAlphaCode());
        ((TextView) view.findViewById(R.id.car_name_am)).setText(brand.getBrandName());
        return view;
    }
}
