/*
 * Tracks one pressed TouchableSpan over a touch gesture. Down records the span under the finger
 * and selects its text. A move off that span clears the press and the selection, and up or cancel
 * clear them as well. Only when a span is still pressed at the end is the event passed to
 * LinkMovementMethod, which fires the click on an up.
 */
package com.master.framework.util;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让TextView里的TouchableSpan在按下时显示按下状态，抬起时响应点击。
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

	private TouchableSpan mPressedSpan;

	@Override
	public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mPressedSpan = getPressedSpan(textView, spannable, event);
			if (mPressedSpan != null) {
				mPressedSpan.setPressed(true);
				Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
						spannable.getSpanEnd(mPressedSpan));
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// The press is dropped as soon as the finger reaches other text, so a later up does
			// not click.
			if (mPressedSpan != null && getPressedSpan(textView, spannable, event) != mPressedSpan) {
				mPressedSpan.setPressed(false);
				mPressedSpan = null;
				Selection.removeSelection(spannable);
			}
		} else {
			if (mPressedSpan != null) {
				mPressedSpan.setPressed(false);
				super.onTouchEvent(textView, spannable, event);
			}
			mPressedSpan = null;
			Selection.removeSelection(spannable);
		}
		// Always returns true so the TextView keeps receiving the gesture even when no span was
		// hit.
		return true;
	}

	private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
		// Turns view coordinates into layout coordinates by removing padding and adding scroll;
		// for example, a touch at x=50 with 16px of left padding and no scroll maps to x=34.
		int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
		int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
		int line = textView.getLayout().getLineForVertical(y);
		int off = textView.getLayout().getOffsetForHorizontal(line, x);
		// A zero-length range at the offset finds the spans covering that character; when spans
		// overlap, the first one returned wins.
		TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
		return link.length > 0 ? link[0] : null;
	}
}
