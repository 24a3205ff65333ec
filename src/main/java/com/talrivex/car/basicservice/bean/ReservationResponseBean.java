/*
 * Carries booking slots for three days in separate lists named today, tomorrow and afterday, each
 * null until set. Any of them can back a ReservationPageGridViewAdapter, which treats its list as
 * today's only when built with pos 0.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReservationResponseBean extends BaseResponseBean implements Serializable {
  
  private ArrayList<ReservationBean> tomorrow;
  private ArrayList<ReservationBean> today;
  private ArrayList<ReservationBean> afterday;
  
  public ArrayList<ReservationBean> getTomorrow() {
    return tomorrow;
  }
  public void setTomorrow(ArrayList<ReservationBean> tomorrow) {
    this.tomorrow = tomorrow;
  }
  public ArrayList<ReservationBean> getToday() {
    return today;
  }
  public void setToday(ArrayList<ReservationBean> today) {
    this.today = today;
  }
  public ArrayList<ReservationBean> getAfterday() {
    return afterday;
  }
  public void setAfterday(ArrayList<ReservationBean> afterday) {
    this.afterday = afterday;
  }
}
