/*
 * Response bean that carries a brand name, a background image string, a trend count and a list of
 * nested TrendInfo records, on top of the fields from BaseResponseBean. Each TrendInfo reuses the
 * image, like and reply element types nested in FriendsTrendBean, so a change to those types also
 * changes what this bean holds.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTrendListVieweResponseBean extends BaseResponseBean implements Serializable {
	private String carBrandName;
	private String riderBgImage;
	/**
	 * Null until setTrendList is called; an empty list and a missing list are different states for
	 * callers that iterate it.
	 */
	private ArrayList<TrendInfo> trendList;
	/**
	 * A string count that is stored as given; nothing here keeps it in step with the size of
	 * trendList.
	 */
	private String trendCount;
	
	/**
	 * A non-static inner class, so each TrendInfo holds a hidden reference to its enclosing bean.
	 * It must be created as outer.new TrendInfo(), and serializing one also serializes that outer
	 * object, which therefore has to be Serializable as well.
	 */
	public class TrendInfo implements Serializable {
		/**
		 * Height and width are strings, so they must be parsed before use as sizes, and they are
		 * null when unset.
		 */
		private String height;
		private String width;
		/**
		 * isLiked is a string rather than a boolean; no conversion happens here, so it means
		 * whatever value was stored.
		 */
		private String isLiked;
		private String cityName;
		private String content;
		/**
		 * These lists hold FriendsTrendBean's nested element objects, not TrendInfo instances; a
		 * non-empty list can only be Java-serialized if those element classes are Serializable.
		 */
		private ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrlList;
		private ArrayList<FriendsTrendBean.LikeInfo> likeList;
		/**
		 * Like isLiked, this flag is an unconverted string.
		 */
		private String isShowDate;
		private String likeCount;
		private String location;
		/**
		 * pageCount is stored on each trend rather than on the response, and like the other counts
		 * it is an unparsed string.
		 */
		private String pageCount;
		private String replyCount;
		private ArrayList<FriendsTrendBean.ReplyInfo> replyList;
		private String trendDate;
		private String trendId;
		private String userId;
		public String getHeight() {
			return height;
		}
		public void setHeight(String height) {
			this.height = height;
		}
		public String getWidth() {
			return width;
		}
		public void setWidth(String width) {
			this.width = width;
		}
		public String getIsLiked() {
			return isLiked;
		}
		public void setIsLiked(String isLiked) {
			this.isLiked = isLiked;
		}
		public String getCityName() {
			return cityName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		/**
		 * List getters return the stored list itself, not a copy, so edits made through a returned
		 * list change this bean.
		 */
		public ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> getContentImgUrlList() {
			return contentImgUrlList;
		}
		public void setContentImgUrlList(ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrlList) {
			this.contentImgUrlList = contentImgUrlList;
		}
		public ArrayList<FriendsTrendBean.LikeInfo> getLikeList() {
			return likeList;
		}
		public void setLikeList(ArrayList<FriendsTrendBean.LikeInfo> likeList) {
			this.likeList = likeList;
		}
		public String getIsShowDate() {
			return isShowDate;
		}
		public void setIsShowDate(String isShowDate) {
			this.isShowDate = isShowDate;
		}
		public String getLikeCount() {
			return likeCount;
		}
		public void setLikeCount(String likeCount) {
			this.likeCount = likeCount;
		}
		public String getLocation() {
			return location;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public String getPageCount() {
			return pageCount;
		}
		public void setPageCount(String pageCount) {
			this.pageCount = pageCount;
		}
		public String getReplyCount() {
			return replyCount;
		}
		public void setReplyCount(String replyCount) {
			this.replyCount = replyCount;
		}
		public ArrayList<FriendsTrendBean.ReplyInfo> getReplyList() {
			return replyList;
		}
		public void setReplyList(ArrayList<FriendsTrendBean.ReplyInfo> replyList) {
			this.replyList = replyList;
		}
		public String getTrendDate() {
			return trendDate;
		}
		public void setTrendDate(String trendDate) {
			this.trendDate = trendDate;
		}
		public String getTrendId() {
			return trendId;
		}
		public void setTrendId(String trendId) {
			this.trendId = trendId;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	public String getCarBrandName() {
		return carBrandName;
	}

	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}

	public String getRiderBgImage() {
		return riderBgImage;
	}

	public void setRiderBgImage(String riderBgImage) {
		this.riderBgImage = riderBgImage;
	}

	public String getTrendCount() {
		return trendCount;
	}

	public void setTrendCount(String trendCount) {
		this.trendCount = trendCount;
	}

	public ArrayList<TrendInfo> getTrendList() {
		return trendList;
	}

	public void setTrendList(ArrayList<TrendInfo> trendList) {
		this.trendList = trendList;
	}
}
