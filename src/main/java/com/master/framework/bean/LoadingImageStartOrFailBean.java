package com.master.framework.bean;

/**
 * 告诉主页面正在加载图片或者加载失败了
 * 
 */
public class LoadingImageStartOrFailBean {

}
