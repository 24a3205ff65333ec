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
	private String origPrice;
	private String offPrice;
	private String soldCount;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDiscountServiceId() {
		return discountServiceId;
	}

	public void setDiscountServiceId(String discountServiceId) {
		this.discountServiceId = discountServiceId;
	}

	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}

	public String getDiscountServiceDetail() {
		return discountServiceDetail;
	}

	public void setDiscountServiceDetail(String discountServiceDetail) {
		this.discountServiceDetail = discountServiceDetail;
	}

	public String getOrigPrice() {
		return origPrice;
	}

	public void setOrigPrice(String origPrice) {
		this.origPrice = origPrice;
	}

	public String getOffPrice() {
		return offPrice;
	}

	public void setOffPrice(String offPrice) {
		this.offPrice = offPrice;
	}

	public String getSoldCount() {
		return soldCount;
	}

	public void setSoldCount(String soldCount) {
		this.soldCount = soldCount;
	}

}
