/*
 * Carries no data; its type alone marks a photo tap posted on the event bus.
 */
package com.master.framework.widget.AlbumPreview.bean;

public class PhotoClickBean {
    //单击事件
    public PhotoClickBean(){}
}
