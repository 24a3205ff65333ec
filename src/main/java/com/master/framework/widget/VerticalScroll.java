/*
 * Stacks its children vertically, each as tall as this view, and scrolls through them as a finger
 * drags. Layout computes the scroll limit that touch handling then enforces.
 */
package com.master.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class VerticalScroll extends ViewGroup {

	private Scroller scroller;
	private float startY;
	private float heightScrollY;
	private int height;

	public VerticalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { // l=left,t=top,r=right,b=bottom

		height = getMeasuredHeight();
		// The maximum scroll is one view height per child after the first. For example, 3 children
		// at 800 px give 1600.
		heightScrollY = height * (getChildCount() - 1);

		// Children are placed in this view's own coordinates, from its top left corner.
		t = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			childView.layout(0, t, r - l, t + height);
			t += height;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		VelocityTracker velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = event.getY();
			// This is positive when the finger moves up. It is measured from the previous move,
			// because startY is reset below.
			float scrollDistance = startY - currentY;
			int scrollY = getScrollY();

			if (scrollDistance > 0) { // 手指向上移动
				// The value is clamped so scrollY stays between 0 and heightScrollY. At scrollY
				// 1550 with a limit of 1600, a 100 px move becomes 50.
				if (scrollY + scrollDistance > heightScrollY) {
					scrollDistance = heightScrollY - scrollY;
				}
			} else { // 手指向下移动
				if (scrollY + scrollDistance < 0) {
					scrollDistance = 0 - scrollY;
				}
			}

			scrollBy(0, (int) scrollDistance);
			startY = currentY;
			break;
		}

		postInvalidate();
		velocityTracker.recycle();

		return true;
	}
}
