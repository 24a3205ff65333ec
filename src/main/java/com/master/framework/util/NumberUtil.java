/*
 * Tests whether a float is whole, and splits a numeric level string into counts where 36 levels
 * make a crown, 6 of the remainder make a diamond and what is left gives stars.
 */
package com.master.framework.util;

public class NumberUtil {
	/**
	 * 判断是否可以把Float 转换为int
	 */
	public static boolean floatToInt(float number) {

		// number % 1 is zero only for whole values, so 3.0f gives true and 3.5f gives false.
		return (number % 1) == 0 ? true : false;
	}
	/**
	 * 计算皇冠数量
	 * @param level
	 * @return
	 */
	public static int getCrownNum(String level) {
		// Integer.parseInt throws NumberFormatException for a non-numeric level.
		int levelNum=Integer.parseInt(level);
		int crownNum=levelNum/36;
		return crownNum;
	}
	/**
	 * 计算钻石数量数量
	 * @param level
	 * @return
	 */
	public static int getDiamondNum(String level) {
		int levelNum=Integer.parseInt(level);
		int crownNum=levelNum/36;
		int diamondNum=(levelNum-crownNum*36)/6;
		
		return diamondNum;
	}
	/**
	 * 计算星数量
	 * @param level
	 * @return
	 */
	public static int getStarNum(String level) {
		int levelNum=Integer.parseInt(level);
		int crownNum=levelNum/36;
		int diamondNum=(levelNum-crownNum*36)/6;
		// Level "47" gives 47 / 36 = 1 crown, (47 - 36) / 6 = 1 diamond and 47 - 36 - 6 = 5 stars.
		int starNum=levelNum-crownNum*36-diamondNum*6;
		return starNum;
	}
	
}
