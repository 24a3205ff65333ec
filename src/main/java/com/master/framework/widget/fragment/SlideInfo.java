/*
 * Plain holder for one slide, with no logic. imageUrl has a getter but no setter here; sceneType,
 * link and adsName have both.
 */
package com.master.framework.widget.fragment;

/**
 * One carousel slide: the home reply's adsList element, also kept in the local database.
 */
public class SlideInfo {
    private String imageUrl;
    private String sceneType;
    private String link;
    private String adsName;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAdsName() {
        return adsName;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }
}
