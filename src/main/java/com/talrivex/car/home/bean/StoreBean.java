/*
 * Holds one store and its featured discounted service for the home page. The store has an id,
 * name, image and distance; the service has an id, name, detail, original and discounted price,
 * and a sold count.
 */
package com.talrivex.car.home.bean;

import java.io.Serializable;

/**
 * 首页推荐商家及其优惠服务
 */
public class StoreBean implements Serializable {

	private String storeId;
	private String storeName;
	private String imageUrl;
	private String distance;
	private String discountServiceId;
	private String discountName;
	private String discountServiceDetail;
	/**
	 * Prices and counts stay strings here, so any arithmetic or formatting is left to the caller.
	 */
	private String origPrice;
	private String offPrice;
	private String soldCount;

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDistance() {
		return distance;
	}

	public String getDiscountServiceId() {
		return discountServiceId;
	}

	public String getDiscountName() {
		return discountName;
	}

	public String getDiscountServiceDetail() {
		return discountServiceDetail;
	}

	public String getOrigPrice() {
		return origPrice;
	}

	public String getOffPrice() {
		return offPrice;
	}

	public String getSoldCount() {
		return soldCount;
	}

}
