package com.master.framework.util;

/**
 * dp与像素的换算，即ViewUtil的同名方法（继承而来）。
 */
public class DensityUtil extends ViewUtil {
}
