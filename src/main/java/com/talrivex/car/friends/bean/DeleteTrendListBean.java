/*
 * Works like DeleteMyTrendBean, but the field is spelled postion, so its accessors are getPostion
 * and setPostion.
 */
package com.talrivex.car.friends.bean;

/**
 * 删除车友圈列表中一条动态的事件
 */
public class DeleteTrendListBean {

	private int postion;

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

}
