/*
 * Serializable holder for one entry in the promotion list, with every field kept as a String,
 * counts included. PromotionListFragment reads sceneType to decide where a tapped item goes, then
 * passes link or promotionId on to the next screen.
 */
package com.talrivex.car.promotion.bean;

import java.io.Serializable;

public class PromotionInfo implements Serializable{

    private String promotionId;//活动id
    private String imageUrl;//活动图片url
    private String isCoupon;//是否有优惠券
    private String title;//标题
    private String publishTime;//发布时间
    private String link;//链接地址
    private String sceneType;//分类类型
    /**
     * useNum and total are text, so any arithmetic on claimed versus total counts must parse them
     * first.
     */
    private String useNum;//已领取数量
    private String total;//总数量

    /**
     * The value "SPECIAL_URL" sends a tap to the link page; any other value, null included, opens
     * the promotion detail screen.
     */
    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(String isCoupon) {
        this.isCoupon = isCoupon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
