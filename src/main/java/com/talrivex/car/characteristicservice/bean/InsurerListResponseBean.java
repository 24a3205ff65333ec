/*
 * Carries the insurer list from a JSON response, adding it to the fields of the framework's base
 * response bean.
 */
package com.talrivex.car.characteristicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：提保险人列表的json格式response类
 */
public class InsurerListResponseBean extends BaseResponseBean implements Serializable{
    /**
     * This list is null until it is set.
     */
    private List<InsurerInfo> insurerList;

	public List<InsurerInfo> getInsurerList() {
		return insurerList;
	}

	public void setInsurerList(List<InsurerInfo> insurerList) {
		this.insurerList = insurerList;
	}
    
}
