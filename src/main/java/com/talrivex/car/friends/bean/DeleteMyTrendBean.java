/*
 * Carries a list position as an int, which is 0 until set, the same value as the first row.
 */
package com.talrivex.car.friends.bean;

/**
 * 删除个人相册中一条动态的事件
 */
public class DeleteMyTrendBean {

	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
