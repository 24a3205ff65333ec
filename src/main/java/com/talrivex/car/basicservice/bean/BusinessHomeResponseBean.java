/*
 * Holds everything one merchant home page shows: contact and rating fields, working hours, a
 * collection flag and position, then lists of pictures, wash services, beauty services,
 * maintenance packages and comments. The wash and beauty lists share BusinessServiceBean, while
 * the maintenance list uses its own MaintainList type. Getters hand out the stored lists
 * themselves, so changing a returned list changes this bean.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家主页的响应bean类：商家信息、图片、服务、保养套餐和评论
 */
public class BusinessHomeResponseBean extends BaseResponseBean implements Serializable {

	private String businessId;
	private String businessName;
	private String businessPhone;
	private String address;
	private String rank;
	private String rate;
	/**
	 * Spelled beginWorktime and endWorktime here, with a lower-case t, unlike the getters of
	 * BasicServiceBusinessBean.
	 */
	private String beginWorktime;
	private String endWorktime;
	/**
	 * A text flag rather than a boolean, so compare it with equals.
	 */
	private String isCollection;
	private String serviceType;
	private String businessLatitude;
	private String businessLongitude;
	private ArrayList<ImageUrl> imageUrlList;
	private ArrayList<BusinessServiceBean> washServiceList;
	private ArrayList<BusinessServiceBean> beautyServiceList;
	private ArrayList<MaintainList> maintainServiceList;
	private ArrayList<CommentListBean> commentList;

	/**
	 * 商家的一张图片
	 */
	public class ImageUrl implements Serializable {

		/**
		 * ImageUrl is an inner, not static, class. Each instance holds a hidden reference to its
		 * enclosing bean, and serializing it writes that bean too.
		 */
		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getBusinessPhone() {
		return businessPhone;
	}

	public String getAddress() {
		return address;
	}

	public String getRank() {
		return rank;
	}

	public String getRate() {
		return rate;
	}

	public String getBeginWorktime() {
		return beginWorktime;
	}

	public String getEndWorktime() {
		return endWorktime;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getBusinessLatitude() {
		return businessLatitude;
	}

	public String getBusinessLongitude() {
		return businessLongitude;
	}

	public ArrayList<ImageUrl> getImageUrlList() {
		return imageUrlList;
	}

	public ArrayList<BusinessServiceBean> getWashServiceList() {
		return washServiceList;
	}

	public ArrayList<BusinessServiceBean> getBeautyServiceList() {
		return beautyServiceList;
	}

	public ArrayList<MaintainList> getMaintainServiceList() {
		return maintainServiceList;
	}

	public ArrayList<CommentListBean> getCommentList() {
		return commentList;
	}

}
