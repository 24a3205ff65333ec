/*
 * Base fragment whose root view is inflated once by setContentView and returned from onCreateView,
 * with a lazily created loading dialog and an EventBus subscription that lasts from onAttach to
 * onDestroy. onAttach also reads the shared HTTP executor and preferences helper from the host's
 * application, which must be a BaseApplication.
 */
package com.master.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.master.framework.application.BaseApplication;
import com.master.framework.db.AppSharedPreferencesUtil;
import com.master.framework.http.HttpExecutor;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

	/**
	 * Must be set by setContentView before onCreateView dereferences it; the same view is kept and
	 * handed back each time the fragment's view is created.
	 */
	private View mRootView;

	protected Context mContext;
	/**
	 * 加载对话框
	 */
	private LoadingDialog mProgressDialog;

	protected AppSharedPreferencesUtil spUtil;

	public HttpExecutor mHttpExecutor;

	public BaseFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 根布局若已挂在旧的父布局上，先将其移除再返回
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	/**
	 * Uses getActivity(), so it only works once the fragment is attached.
	 */
	public void setContentView(int layoutResID) {
		mRootView = LayoutInflater.from(getActivity()).inflate(layoutResID,
				null);
	}

	public View findViewById(int id) {
		// Returns null until setContentView has been called.
		return mRootView == null ? null : mRootView.findViewById(id);
	}

	/**
	 * 显示加载对话框
	 */
	protected void showLoadingDialog() {
		// Created on first use against the host activity and reused afterwards.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(getActivity());
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	protected void closeLoadingDialog() {
		if (mProgressDialog != null)
		    mProgressDialog.close();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Registration happens on attach and is undone in onDestroy, so events arrive for the
		// whole attached life of the fragment.
		EventBus.getDefault().register(this);
		mContext = activity;
		BaseApplication app = (BaseApplication) getActivity()
				.getApplicationContext();
		spUtil = AppSharedPreferencesUtil.getInstance(getActivity());

		mHttpExecutor = app.httpExecutor;
	}

	/**
	 * 方法名：onEventMainThread</br>
	 * 详述：网络访问返回的回调，　运行在 UI 线程下,  </br>
	 * </br>
	 */
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// Only events posted by this exact class are handled, and then only when that class
		// extends BaseFragment directly. A success is ignored here.
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
			switch (requestStatusEvent.requestStatus) {
			// 服务器异常
			case RequestStatusEvent.STATUS_REQUEST_END_ERROR:
				boolean isBaseFragment = BaseFragment.class.getName().equals(requestStatusEvent.requestParams.posterClass.getSuperclass().getName());
				if (isBaseFragment) {
					// 关闭对话框
					closeLoadingDialog();
					Toast.makeText(mContext, "服务异常～～", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	@SuppressWarnings("unchecked")
    public <T> T getFragmentActivity(Class<T> activity) {
	    // The Class argument only fixes T for the caller; the cast is unchecked, so a wrong type
	    // fails with ClassCastException where the result is assigned.
	    return (T) getActivity();
    }

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
