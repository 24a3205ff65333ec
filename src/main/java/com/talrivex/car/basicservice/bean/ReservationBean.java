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

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getBookCount() {
		return bookCount;
	}

	public void setBookCount(String bookCount) {
		this.bookCount = bookCount;
	}

	public String getIsBook() {
		return isBook;
	}

	public void setIsBook(String isBook) {
		this.isBook = isBook;
	}

}
