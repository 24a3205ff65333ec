/*
 * Holds the answer to the promotion-detail request, which describes the promotion's coupon: id,
 * name, status, image URL, price, explanation text and two pairs of dates.
 */
package com.talrivex.car.promotion.bean;

import com.master.framework.http.BaseResponseBean;

/**
 * 活动详情（优惠券）的响应bean类
 */
public class PromotionDetailResponseBean extends BaseResponseBean {

	private String couponId;
	private String couponName;
	/**
	 * Status is text, and this class does not define its values.
	 */
	private String status;
	private String imageUrl;
	private String price;
	private String promotionExplain;
	/**
	 * There are two separate date pairs, start/end time and coupon start/end date. All four are
	 * strings, and nothing checks their order.
	 */
	private String startTime;
	private String endTime;
	private String couponStartDate;
	private String couponEndDate;

	public String getCouponId() {
		return couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getStatus() {
		return status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getPromotionExplain() {
		return promotionExplain;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCouponStartDate() {
		return couponStartDate;
	}

	public String getCouponEndDate() {
		return couponEndDate;
	}

}
