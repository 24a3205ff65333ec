/*
 * One wash or beauty service of a merchant: id, name, detail, original and discounted price, sold
 * count and a discount flag, all kept as text. It must stay Serializable because
 * BusinessHomeResponseBean, itself Serializable, holds lists of it.
 */
package com.talrivex.car.basicservice.bean;

import java.io.Serializable;

/**
 * 商家的一项洗车或美容服务
 */
public class BusinessServiceBean implements Serializable {

	private String serviceId;
	private String serviceName;
	private String serviceDetail;
	private String origPrice;
	private String offPrice;
	private String soldCount;
	private String isDiscount;

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceDetail() {
		return serviceDetail;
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

	public String getIsDiscount() {
		return isDiscount;
	}

}
