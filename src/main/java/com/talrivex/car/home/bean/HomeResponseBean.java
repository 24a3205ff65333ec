/*
 * Holds the home page reply as four lists: ad slides, shortcut entries, offers and stores. Only
 * getters exist, and a list never assigned stays null, so callers check before use.
 */
package com.talrivex.car.home.bean;

import com.master.framework.http.BaseResponseBean;
import com.master.framework.widget.fragment.SlideInfo;

import java.util.ArrayList;

/**
 * 首页数据的响应bean类：广告、快捷入口、热门优惠、推荐商家
 */
public class HomeResponseBean extends BaseResponseBean {

	private ArrayList<SlideInfo> adsList;
	private ArrayList<FunctionBean> functionList;
	private ArrayList<PreferenceBean> preferenceList;
	private ArrayList<StoreBean> storeList;

	public ArrayList<SlideInfo> getAdsList() {
		return adsList;
	}

	public ArrayList<FunctionBean> getFunctionList() {
		return functionList;
	}

	public ArrayList<PreferenceBean> getPreferenceList() {
		return preferenceList;
	}

	public ArrayList<StoreBean> getStoreList() {
		return storeList;
	}

}
