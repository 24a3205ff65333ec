/*
 * Holds the answer to the promotion-list request: the promotions as a list of PromotionInfo, which
 * is null until set.
 */
package com.talrivex.car.promotion.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * 活动列表的响应bean类
 */
public class PromotionListResponseBean extends BaseResponseBean {

	private ArrayList<PromotionInfo> promotionList;

	public ArrayList<PromotionInfo> getPromotionList() {
		return promotionList;
	}

}
