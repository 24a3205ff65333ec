/*
 * Lists the selectable cities, each with a name and an alphaCode that SelectCityAdapter groups
 * rows by. CityListBean is an inner, not static, class, so outside code creates one only through
 * an outer instance, e.g. response.new CityListBean().
 */
package com.talrivex.car.common.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * 可选城市列表的响应bean类
 */
public class SelectCityResponseBean extends BaseResponseBean {

	private ArrayList<CityListBean> cityList;

	/**
	 * 一个城市：名称和拼音首字母
	 */
	public class CityListBean {

		private String cityName;
		private String alphaCode;

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getAlphaCode() {
			return alphaCode;
		}

		public void setAlphaCode(String alphaCode) {
			this.alphaCode = alphaCode;
		}
	}

	public ArrayList<CityListBean> getCityList() {
		return cityList;
	}

}
