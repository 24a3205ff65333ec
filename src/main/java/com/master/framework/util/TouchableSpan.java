/*
 * Clickable span whose colors follow a pressed flag set by LinkTouchMovementMethod; the flag takes
 * effect only on the next redraw.
 */
package com.master.framework.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的文字片段，按下时换文字色和背景色，不加下划线。配合LinkTouchMovementMethod使用。
 */
public abstract class TouchableSpan extends ClickableSpan {

	private boolean mIsPressed;
	private final int mNormalTextColor;
	private final int mPressedTextColor;
	private final int mPressedBackgroundColor;

	public TouchableSpan(int normalTextColor, int pressedTextColor, int pressedBackgroundColor) {
		mNormalTextColor = normalTextColor;
		mPressedTextColor = pressedTextColor;
		mPressedBackgroundColor = pressedBackgroundColor;
	}

	public void setPressed(boolean isSelected) {
		mIsPressed = isSelected;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super applies the link color and underline first, and both are overridden below.
		super.updateDrawState(ds);
		ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
		// A background of 0 is fully transparent, so nothing is drawn behind the text when it is
		// not pressed.
		ds.bgColor = mIsPressed ? mPressedBackgroundColor : 0;
		ds.setUnderlineText(false);
	}
}
