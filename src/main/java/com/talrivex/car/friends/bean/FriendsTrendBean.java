/*
 * Models one friends-circle trend in four parts: TrendInfo for the content and its pictures,
 * TrendUser for the author, likeList for the likers and replyList for the comments. Every nested
 * class is an inner, not static, class, so each instance holds a hidden reference to its outer
 * object; ContentImgUrl reaches the bean through its TrendInfo. Unlike the service-screen beans,
 * every part here has setters, so a trend can be changed after it is received, for example its
 * likes or replies.
 */
package com.talrivex.car.friends.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车友圈的一条动态：内容、发布人、点赞和评论（isDefault为"Y"时是自己的动态）
 */
public class FriendsTrendBean implements Serializable {

	/**
	 * Each part is null until set. The setters store the given object itself, so later changes to
	 * that object show through this bean.
	 */
	private TrendInfo trendInfo;
	private TrendUser trendUser;
	private ArrayList<LikeInfo> likeList;
	private ArrayList<ReplyInfo> replyList;
	/**
	 * isDefault is a text flag; test it with "Y".equals(isDefault), which also gives false when it
	 * is null.
	 */
	private String isDefault;

	/**
	 * 动态内容
	 */
	public class TrendInfo implements Serializable {

		private String trendId;
		private String content;
		private String cityName;
		private String trendDate;
		/**
		 * likeCount and isLiked are strings kept apart from likeList. Nothing here keeps likeCount
		 * equal to likeList.size(), so a caller that changes one has to update the other itself.
		 */
		private String likeCount;
		private String isLiked;
		/**
		 * width and height are text as well; parse them before any arithmetic.
		 */
		private String width;
		private String height;
		/**
		 * Creating a picture entry needs the TrendInfo it belongs to, as in info.new
		 * ContentImgUrl().
		 */
		private ArrayList<ContentImgUrl> contentImgUrlList;

		/**
		 * 动态中的一张图片
		 */
		public class ContentImgUrl implements Serializable {

			private String imgUrl;

			public String getImgUrl() {
				return imgUrl;
			}

			public void setImgUrl(String imgUrl) {
				this.imgUrl = imgUrl;
			}
		}

		public String getTrendId() {
			return trendId;
		}

		public void setTrendId(String trendId) {
			this.trendId = trendId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getTrendDate() {
			return trendDate;
		}

		public void setTrendDate(String trendDate) {
			this.trendDate = trendDate;
		}

		public String getLikeCount() {
			return likeCount;
		}

		public void setLikeCount(String likeCount) {
			this.likeCount = likeCount;
		}

		public String getIsLiked() {
			return isLiked;
		}

		public void setIsLiked(String isLiked) {
			this.isLiked = isLiked;
		}

		public String getWidth() {
			return width;
		}

		public void setWidth(String width) {
			this.width = width;
		}

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public ArrayList<ContentImgUrl> getContentImgUrlList() {
			return contentImgUrlList;
		}

		public void setContentImgUrlList(ArrayList<ContentImgUrl> contentImgUrlList) {
			this.contentImgUrlList = contentImgUrlList;
		}
	}

	/**
	 * 动态的发布人
	 */
	public class TrendUser implements Serializable {

		private String userId;
		private String nickName;
		private String headUrl;
		private String carBrandName;
		private String carModelName;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}

		public String getCarBrandName() {
			return carBrandName;
		}

		public void setCarBrandName(String carBrandName) {
			this.carBrandName = carBrandName;
		}

		public void setCarModelName(String carModelName) {
			this.carModelName = carModelName;
		}
	}

	/**
	 * 一个点赞人
	 */
	public class LikeInfo implements Serializable {

		/**
		 * A liker is recorded by user id and nickname only.
		 */
		private String userId;
		private String nickName;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
	}

	/**
	 * 一条评论
	 */
	public class ReplyInfo implements Serializable {

		/**
		 * A reply holds its own user id and nickname, separate from TrendUser, plus its text and
		 * date, all as strings.
		 */
		private String replyUserId;
		private String replyUserNickName;
		private String content;
		private String replyDate;

		public String getReplyUserId() {
			return replyUserId;
		}

		public void setReplyUserId(String replyUserId) {
			this.replyUserId = replyUserId;
		}

		public String getReplyUserNickName() {
			return replyUserNickName;
		}

		public void setReplyUserNickName(String replyUserNickName) {
			this.replyUserNickName = replyUserNickName;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getReplyDate() {
			return replyDate;
		}

		public void setReplyDate(String replyDate) {
			this.replyDate = replyDate;
		}
	}

	public TrendInfo getTrendInfo() {
		return trendInfo;
	}

	public void setTrendInfo(TrendInfo trendInfo) {
		this.trendInfo = trendInfo;
	}

	public TrendUser getTrendUser() {
		return trendUser;
	}

	public void setTrendUser(TrendUser trendUser) {
		this.trendUser = trendUser;
	}

	public ArrayList<LikeInfo> getLikeList() {
		return likeList;
	}

	public void setLikeList(ArrayList<LikeInfo> likeList) {
		this.likeList = likeList;
	}

	public ArrayList<ReplyInfo> getReplyList() {
		return replyList;
	}

	public void setReplyList(ArrayList<ReplyInfo> replyList) {
		this.replyList = replyList;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

}
