/*
 * Each instance adds a global layout listener to the activity's decor view and compares the
 * visible window height with the last height it accepted. The first layout only records a
 * baseline. setListener creates such an instance and attaches the callback, and the view tree
 * observer is what keeps the instance alive; nothing here removes it.
 */
package com.master.framework.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出与收起的监听：窗口可见高度变化超过200px即视为软键盘弹出或收起，回调给出变化的高度。
 */
public class SoftKeyBoardListener {

	private final View rootView;
	private int rootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener listener;

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	public SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// Zero means no baseline has been recorded yet.
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = visibleHeight;
					return;
				}
				int change = rootViewVisibleHeight - visibleHeight;
				// Changes of 200px or less leave the baseline alone, so small shifts add up
				// against the old height until their total passes 200.
				if (listener == null || Math.abs(change) <= 200) {
					return;
				}
				// A smaller visible height means the keyboard covers part of the window; for
				// example, going from 1800 to 1100 reports keyBoardShow(700).
				if (change > 0) {
					listener.keyBoardShow(change);
				} else {
					listener.keyBoardHide(-change);
				}
				rootViewVisibleHeight = visibleHeight;
			}
		});
	}

	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		new SoftKeyBoardListener(activity).listener = listener;
	}
}
