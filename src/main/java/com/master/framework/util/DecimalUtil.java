/*
 * Checks decimal text typed into an input for more than two fractional digits or a leading point,
 * and moves an EditText's cursor to the end of its text.
 */
package com.master.framework.util;

import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

/**
 * 
 * 输入框小数点
 * 
 * 
 */
public class DecimalUtil {

	/**
	 * 返回1表示小数点后超过两位，返回0表示以小数点开头，否则返回-1
	 */
	public static int decimalFormat(CharSequence value) {
		int result = -1;
		String textValue = value.toString();
		if (TextUtil.isEmpty(textValue))
			return result;

		int index = textValue.indexOf('.');
		if (index > 0) {
			// The substring keeps the point itself, so "1.234" gives ".234" of length 4 and
			// returns 1, while "1.23" gives length 3 and stays -1.
			String beHindPoint = textValue.substring(index);
			if (beHindPoint.length() > 3) {
				result = 1;				
			} 
		} else if (index == 0) {
			result = 0;
		} 
		return result;
	}

	public static void setEditTextSelection(EditText et) {
		CharSequence text = et.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
