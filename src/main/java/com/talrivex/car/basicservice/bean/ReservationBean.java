/*
 * One bookable time slot: its interval text, its booking count and an isBook flag, all kept as
 * strings.
 */
package com.talrivex.car.basicservice.bean;

import java.io.Serializable;

/**
 * 一个预约时间段
 */
public class ReservationBean implements Serializable {

	private String interval;
	private String bookCount;
	private String isBook;

	public String getInterval() {
		return interval;
	}

	public String getBookCount() {
		return bookCount;
	}

	public String getIsBook() {
		return isBook;
	}

}
