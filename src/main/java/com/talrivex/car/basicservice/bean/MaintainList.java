/*
 * One maintenance combo item made only of string fields, which MaintainComboAdapter renders.
 */
package com.talrivex.car.basicservice.bean;

import java.io.Serializable;

public class MaintainList implements Serializable {
	
	/**
	 * MaintainComboAdapter highlights the item only when this is exactly "0", and a null value
	 * makes its getView throw.
	 */
	private String isDefault;
	
	private String serviceId;
	
	/**
	 * Must hold at least seven characters, because MaintainComboAdapter cuts it into a
	 * five-character part and a two-character part.
	 */
	private String vmt;
	
	private String serviceContent;
	
	private String serviceName;
	
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getVmt() {
		return vmt;
	}
	public void setVmt(String vmt) {
		this.vmt = vmt;
	}
	public String getServiceContent() {
		return serviceContent;
	}
	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
