/*
 * Carries a list of MaintainList items on the framework's base response type. MaintainComboAdapter
 * takes an ArrayList, so this List must be an ArrayList or be copied into one before it is passed.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class MaintainCobmoResponseBean extends BaseResponseBean implements Serializable {
	
	private List<MaintainList> maintainList;

	public List<MaintainList> getMaintainList() {
		return maintainList;
	}

	public void setMaintainList(List<MaintainList> maintainList) {
		this.maintainList = maintainList;
	}

}
