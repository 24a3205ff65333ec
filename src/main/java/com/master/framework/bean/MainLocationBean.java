package com.master.framework.bean;

/**
 * 仅仅只是一个标识而已
 * 
 */
public class MainLocationBean {

}
