/*
 * Calls loadData every time the page becomes visible in a ViewPager and keeps the latest
 * visibility in isVisible.
 */
package com.master.framework.base;

/**
 * ViewPager里的页：页对用户可见时才加载数据（loadData），避免相邻页被预建时就发请求。
 * 子类在视图建好后也调一次loadData，并自己判断视图是否就绪、是否已加载过。
 * EventBus注册与mHttpExecutor来自BaseFragment。
 */
public abstract class ViewPagerItemFragment extends BaseFragment {

	/**
	 * 本页当前是否对用户可见
	 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible is set before loadData runs, so a subclass can already read it as true inside
		// loadData.
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			loadData();
		}
	}

	/**
	 * 加载本页数据
	 */
	protected abstract void loadData();
}
