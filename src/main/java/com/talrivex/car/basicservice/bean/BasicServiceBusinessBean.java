/*
 * Holds one merchant row of the basic-service list together with the single service shown in that
 * row. The class only exposes getters, so its values come from whatever builds it from the
 * response. Implementing Serializable lets it be written out whole with Java serialization.
 */
package com.talrivex.car.basicservice.bean;

import java.io.Serializable;

/**
 * 基础服务商家列表中的一个商家及其服务
 */
public class BasicServiceBusinessBean implements Serializable {

	private String businessId;
	private String businessName;
	private String imageUrl;
	private String address;
	private String rate;
	private String rank;
	private String assure;
	private String distance;
	private String sellCount;
	private String serviceId;
	private String serviceName;
	private String serviceDetail;
	/**
	 * Prices, counts, distance and coordinates are all text. Any arithmetic needs parsing first,
	 * e.g. Double.parseDouble(offPrice), and the caller must handle a null or non-numeric value
	 * itself.
	 */
	private String origPrice;
	private String offPrice;
	/**
	 * The working hours are two separate strings; nothing here checks that begin comes before end.
	 */
	private String beginWorkTime;
	private String endWorkTime;
	/**
	 * Latitude and longitude are separate strings; parse each one before building a map point from
	 * them.
	 */
	private String businessLatitude;
	private String businessLongitude;

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAddress() {
		return address;
	}

	public String getRate() {
		return rate;
	}

	public String getRank() {
		return rank;
	}

	public String getAssure() {
		return assure;
	}

	public String getDistance() {
		return distance;
	}

	public String getSellCount() {
		return sellCount;
	}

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

	public String getBeginWorkTime() {
		return beginWorkTime;
	}

	public String getEndWorkTime() {
		return endWorkTime;
	}

	public String getBusinessLatitude() {
		return businessLatitude;
	}

	public String getBusinessLongitude() {
		return businessLongitude;
	}

}
