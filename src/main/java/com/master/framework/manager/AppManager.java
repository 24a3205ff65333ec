/*
 * Singleton that holds open activities in the order they were added, so currentActivity is the
 * most recent one. The finishActivity overloads remove each matched activity and finish it, and
 * getActivityStack hands out the live stack itself.
 */
package com.master.framework.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：每个页面创建时入栈，结束时出栈
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 当前Activity（最后入栈的），栈空时为null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束指定的Activity并将其移出栈
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// Skips finish for an activity that is already finishing, so calling this from that
			// activity's own finish path does not finish it twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy, because finishActivity removes from activityStack and would
		// otherwise throw a ConcurrentModificationException in the loop.
		for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
			// Only an exact class match counts, so subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束类名为className的所有Activity
	 */
	public void finishActivity(String className) {
		for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
			if (activity.getClass().getName().equals(className)) {
				finishActivity(activity);
			}
		}
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}
}
