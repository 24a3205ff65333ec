/*
 * Per-request options: two flags that both default to true, plus a target Type.
 */
package com.master.framework.http;

import java.lang.reflect.Type;

/**
 * 配置类型
 *
 */
public final class ConfigOption {
	public boolean showErrorTip = true;
	public boolean needResponse = true;
	public Type type;
}
