/*
 * Plain holder for one dictionary entry, with public fields that are not checked.
 */
package com.master.framework.bean;

/**
 * 字典项：id,name[,flag]
 */
public class DictUnit {

	public int id;
	public String name;
	public int flag;
}
