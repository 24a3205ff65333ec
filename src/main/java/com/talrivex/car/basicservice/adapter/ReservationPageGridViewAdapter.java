/*
 * Shows one day's booking time slots as grid cells, each with its interval and booked count, and
 * colours every cell from its state. pos picks the day, with 0 meaning today. clickTemp, set
 * through setSeclection, marks the chosen slot. A cell is gray when its bookCount is "10", or on
 * today's grid when the current hour is not below the slot's end hour. Otherwise it is orange if
 * chosen, green if isBook is "0", and white in all other cases.
 */
package com.talrivex.car.basicservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.ReservationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

  public class ReservationPageGridViewAdapter extends BaseAdapter {

  private LayoutInflater mInflater;
  private Context mContext;
  private ArrayList<ReservationBean> list = new ArrayList<ReservationBean>();
  /**
   * -1 matches no position, so no cell is highlighted until setSeclection is called.
   */
  private int clickTemp = -1;

  private int pos = 0;

  public ReservationPageGridViewAdapter(Context context, ArrayList<ReservationBean> list, int pos) {
    this.list = list;
    this.mContext = context;
    this.pos = pos;
    this.mInflater = LayoutInflater.from(context);
  }



  public void setSeclection(int position) {
    // Only stores the index; the cell turns orange the next time getView binds it, for example
    // after notifyDataSetChanged.
    clickTemp = position;
  }


  public int getCount() {
    return list.size();
  }


  public Object getItem(int i) {
    return null;
  }


  public long getItemId(int i) {
    return 0;
  }

  private static class ViewHolder {
    public TextView time;
    public TextView state;
    public LinearLayout item;
  }


  public View getView(final int i, View view, ViewGroup viewGroup) {

    ViewHolder holder = null;
    if (view == null) {

      holder = new ViewHolder();

      view = mInflater.inflate(R.layout.reservation_grid_view_item, null);

      holder.item = (LinearLayout) view.findViewById(R.id.item);

      holder.time = (TextView) view.findViewById(R.id.time_text_tiew);
      holder.state = (TextView) view.findViewById(R.id.state_text_view);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    holder.time.setText(list.get(i).getInterval());
    holder.state.setText("已预约:" + list.get(i).getBookCount() + "人");
    if (list.get(i).getBookCount().equals("10")) {
      holder.item.setBackgroundResource(R.color.gray_text_color);
    }


    Date d = new Date();
    // HH is the 24-hour hour in the device time zone, so timeNow runs from 0 to 23.
    SimpleDateFormat sdf = new SimpleDateFormat("HH");
    int timeNow = Integer.parseInt(sdf.format(d));

    // Characters 6 and 7 of the interval are read as the end hour, so the interval needs at least
    // eight characters with digits there, or substring or parseInt throws.
    int time_end = Integer.parseInt(list.get(i).getInterval().substring(6, 8));

    // 0是今天
    if (pos == 0) {

      // With timeNow 14 and time_end 14 the slot is gray because that hour has begun; with
      // time_end 15 it stays selectable.
      if (timeNow < time_end &&
          !list.get(i).getBookCount().equals("10")
        ) {
        // Every branch sets a background, so a recycled cell never keeps the colour of its
        // previous slot.
        if (clickTemp == i) {
          holder.item.setBackgroundResource(R.color.orange);
        } else {
      
          if (list.get(i).getIsBook().equals("0")) {
            holder.item.setBackgroundResource(R.color.green_btn_background);
          } else {
            holder.item.setBackgroundColor(Color.WHITE);
          }
        }

      } else {
        holder.item.setBackgroundResource(R.color.gray_text_color);
      }

    } else {

      if (list.get(i).getBookCount().equals("10")) {
        holder.item.setBackgroundResource(R.color.gray_text_color);
      } else {
        if (clickTemp == i) {
          holder.item.setBackgroundResource(R.color.orange);
        } else {
          
          if (list.get(i).getIsBook().equals("0")) {
            holder.item.setBackgroundResource(R.color.green_btn_background);
          } else {
            holder.item.setBackgroundColor(Color.WHITE);
          }
        }
      }
    }
    return view;
  }
}
