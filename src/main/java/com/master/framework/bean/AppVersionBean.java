/*
 * Response bean for one app version record, with every field kept as text exactly as received. It
 * extends BaseResponseBean, so it also carries the RequestParams of the request that fetched it,
 * and subscribers can match the record to that request.
 */
package com.master.framework.bean;

import com.master.framework.http.BaseResponseBean;

public class AppVersionBean extends BaseResponseBean {
    private String versionid;// APP版本ID
    /**
     * Version number as a string; any comparison with the installed version is left to the caller.
     */
    private String versionnum;// APP版本号
    private String versiondesc;// 版本信息
    private String remark;// 备注
    /**
     * A String rather than a boolean, so callers compare its text to decide on a forced update.
     */
    private String isforce;// 是否强制更新
    private String publishpath;// 安装包路径
    private String publishdate;// 发布时间

    public String getVersionid() {
        return versionid;
    }

    public void setVersionid(String versionid) {
        this.versionid = versionid;
    }

    public String getVersionnum() {
        return versionnum;
    }

    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }

    public String getVersiondesc() {
        return versiondesc;
    }

    public void setVersiondesc(String versiondesc) {
        this.versiondesc = versiondesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsforce() {
        return isforce;
    }

    public void setIsforce(String isforce) {
        this.isforce = isforce;
    }

    public String getPublishpath() {
        return publishpath;
    }

    public void setPublishpath(String publishpath) {
        this.publishpath = publishpath;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }
}
