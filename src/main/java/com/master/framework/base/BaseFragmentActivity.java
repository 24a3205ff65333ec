/*
 * Provides the same screen shell as BaseActivity for FragmentActivity subclasses. onCreate sets
 * the title layout, looks up its views, wires the left button to back navigation, and registers
 * with EventBus and AppManager; onDestroy undoes both. Subclasses add their layout with
 * setContentView(layout, title) and use the helpers to set title text, icons and visibility, to
 * switch the loading and error overlays, and to find fragments by tag. Network outcomes arrive as
 * EventBus events on the main thread and close the dialog and overlays. The application object
 * must be a BaseApplication, because the HTTP executor is read from it.
 */
package com.master.framework.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.master.framework.R;
import com.master.framework.application.BaseApplication;
import com.master.framework.db.AppSharedPreferencesUtil;
import com.master.framework.http.HttpExecutor;
import com.master.framework.http.NoNetworkEvent;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.http.ResponseStrBean;
import com.master.framework.manager.AppManager;
import com.master.framework.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * 当Activity继承该类时，该Activity既享有标题样式
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * 自定义布局的父容器
	 */
	protected FrameLayout contentContainer;

	/**
	 * 自定义view
	 */
	protected View contentView;

	/**
	 * 标题：左边按钮的点击区域
	 */
	protected LinearLayout ll_left;

	/**
	 * 标题的左边按钮图实体：iv_left.setImageResource
	 */
	protected ImageView iv_left;

	/**
	 * 标题的左边按钮文字实体：tv_left.setText
	 */
	protected TextView tv_left;

	/**
	 * 标题：右边按钮的点击区域
	 */
	protected LinearLayout ll_right;

	/**
	 * 标题的右边按钮图实体：iv_right.setImageResource
	 */
	protected ImageView iv_right;

	/**
	 * 标题的右边按钮文字实体：tv_right.setText
	 */
	protected TextView tv_right;

	/**
	 * 标题的文字实体：tv_title.setText
	 */
	protected TextView tv_title;

	/**
	 * 标题：下拉图标
	 */
	protected ImageView iv_title_down;

	/**
	 * 标题布局的实体
	 */
	protected RelativeLayout rl_title;

	/**
	 * Spinner overlay found in addView; its animation is started once there.
	 */
	protected RelativeLayout loadingLayout;

	/**
	 * 网络异常布局
	 */
	protected LinearLayout networkExceptionLayout;

	/**
	 * 处理动画界面布局
	 */
	protected LinearLayout handleLayout;
	/**
	 * 加载对话框
	 */
	private LoadingDialog mProgressDialog;
	/**
	 * 上下文对象
	 */
	protected Context mContext;

	/**
	 * 网络访问
	 */
	protected HttpExecutor mHttpExecutor;

	/**
	 * 本地存储
	 */
	protected AppSharedPreferencesUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title layout must be set before addView, which looks up every view inside it.
		setContentView(R.layout.title);
		// Registering enables the onEventMainThread handlers below; onDestroy removes the
		// registration.
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(this);
		mContext = this;
		BaseApplication app = (BaseApplication) getApplicationContext();
		mHttpExecutor = app.httpExecutor;
		spUtil = AppSharedPreferencesUtil.getInstance(this);

		addView();
		addListener();
	}

	/**
	 * 设置标题样式的显示
	 * 
	 * @param isLeftImageVisible
	 *            左图片是否显示
	 * @param isLeftTextVisible
	 *            左文字是否显示
	 * @param isRightImageVisible
	 *            右图片是否显示
	 * @param isRightTextVisible
	 *            右文字是否显示
	 */
	protected void setTitleVisibility(boolean isLeftImageVisible,
			boolean isLeftTextVisible, boolean isRightImageVisible,
			boolean isRightTextVisible) {

		// Each flag shows or hides one title element independently: for example (true, false,
		// false, false) leaves only the left image visible. The containing ll_left and ll_right
		// areas are not touched.
		if (isLeftImageVisible) {
			setLeftImageVisible();
		} else {
			setLeftImageGone();
		}

		if (isLeftTextVisible) {
			setLeftTextVisible();
		} else {
			setLeftTextGone();
		}

		if (isRightImageVisible) {
			setRightImageVisible();
		} else {
			setRightImageGone();
		}

		if (isRightTextVisible) {
			setRightTextVisible();
		} else {
			setRightTextGone();
		}
	}

	/**
	 * Only usable after onCreate has set contentContainer; each call appends another inflated view
	 * rather than replacing the previous one.
	 */
	protected void setContentView(int layoutResID, String title) {
		contentView = getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(contentView);
		tv_title.setText(title);
	}

	protected void setContentView(int layoutResID, int titleID) {
		contentView = getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(contentView);
		tv_title.setText(titleID);

	}

	/**
	 * 添加布局
	 */
	private void addView() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		contentContainer = (FrameLayout) findViewById(R.id.fl_content);

		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_left = (TextView) findViewById(R.id.tv_left);

		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_right = (TextView) findViewById(R.id.tv_right);

		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_title_down = (ImageView) findViewById(R.id.iv_title_down);

		handleLayout = (LinearLayout) findViewById(R.id.view_bg);

		networkExceptionLayout = (LinearLayout) findViewById(R.id.network_exception_layout);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		// The image is found inside loadingLayout, the text through the whole activity tree.
		ImageView mImageView = (ImageView) loadingLayout
				.findViewById(R.id.loadingIv);
		TextView mLoadingTv = (TextView) findViewById(R.id.loadingTv);
		final AnimationDrawable mAnimation = (AnimationDrawable) mImageView
				.getBackground();
		// The background must be an AnimationDrawable; start is posted so it runs after the view
		// is attached, since an animation started during onCreate may not play.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中。。。");
	}

	/**
	 * 添加监听事件
	 */
	private void addListener() {
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button delegates to onBackPressed, so overriding that method also
				// changes the button.
				onBackPressed();
			}
		});
	}

	/**
	 * 显示对话框
	 */
	protected void showLoadingDialog() {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new LoadingDialog(this);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			// Skips showing on a finishing activity, where showing a dialog can fail with a window
			// error; exceptions are swallowed.
			if (!isFinishing()) {
				mProgressDialog.show();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 显示对话框
	 */
	protected void showLoadingDialog(String loadingMessage) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new LoadingDialog(this);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			// The message is set on the single reused dialog just before it is shown.
			mProgressDialog.setLoadingMessage(loadingMessage);
			if (!isFinishing()) {
				mProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭对话框
	 */
	protected void closeLoadingDialog() {
		try {
			// Does nothing if no dialog was ever created; exceptions from close are swallowed.
			if (mProgressDialog != null)
				mProgressDialog.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 显示加载动画
	 */
	public void showLoadingLayout() {
		handleLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		networkExceptionLayout.setVisibility(View.GONE);
	}

	/**
	 * 关闭加载动画
	 */
	public void closeLoadingLayout() {
		// Unlike BaseActivity, closing the loading overlay here also hides the error panel, so
		// every overlay is cleared.
		handleLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		networkExceptionLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示网络异常
	 */
	public void showNetworkErrorLayout() {
		// handleLayout stays visible behind the error panel, whereas both close helpers hide it.
		handleLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		networkExceptionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭网络异常
	 */
	public void closeNetworkErrorLayout() {
		handleLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		networkExceptionLayout.setVisibility(View.GONE);
	}

	/**
	 * 左边按钮文本显示
	 */
	protected void setLeftTextVisible() {
		tv_left.setVisibility(View.VISIBLE);
	}

	/**
	 * 左边按钮文本隐藏
	 */
	protected void setLeftTextGone() {
		tv_left.setVisibility(View.GONE);
	}

	/**
	 * 左边按钮图片显示
	 */
	protected void setLeftImageVisible() {
		iv_left.setVisibility(View.VISIBLE);
	}

	/**
	 * 左边按钮图片隐藏
	 */
	protected void setLeftImageGone() {
		iv_left.setVisibility(View.GONE);
	}

	/**
	 * 右边按钮文本显示
	 */
	protected void setRightTextVisible() {
		tv_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 右边按钮文本隐藏
	 */
	protected void setRightTextGone() {
		tv_right.setVisibility(View.GONE);
	}

	/**
	 * 右边按钮图片显示
	 */
	protected void setRightImageVisible() {
		iv_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 右边按钮图片隐藏
	 */
	protected void setRightImageGone() {
		iv_right.setVisibility(View.GONE);
	}

	/**
	 * 标题布局显示
	 */
	protected void setTitleLayoutVisible() {
		rl_title.setVisibility(View.VISIBLE);
	}

	/**
	 * 标题布局隐藏
	 */
	protected void setTitleLayoutGone() {
		rl_title.setVisibility(View.GONE);
	}

	/**
	 * 左边按钮隐藏
	 */
	protected void setLeftButtonGone() {
		ll_left.setVisibility(View.GONE);
	}

	/**
	 * 左边按钮显示
	 */
	protected void setLeftButtonVisible() {
		ll_left.setVisibility(View.VISIBLE);
	}

	/**
	 * 右边按钮显示
	 */
	protected void setRightBUttonVisible() {
		ll_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 右边按钮隐藏
	 */
	protected void setRightButtonGone() {
		ll_right.setVisibility(View.GONE);
	}

	/**
	 * 设置左边按钮图片
	 * 
	 * @param resId
	 *            图片资源ID
	 */
	protected void setLeftImage(int resId) {
		iv_left.setImageResource(resId);
	}

	/**
	 * 设置左边按钮显示的文字
	 * 
	 * @param resId
	 *            字符串资源id
	 */
	protected void setLeftText(int resId) {
		tv_left.setText(resId);
	}

	/**
	 * 设置左边按钮显示的文字
	 * 
	 * @param text
	 *            字符串
	 */
	protected void setLeftText(String text) {
		tv_left.setText(text);
	}

	/**
	 * 设置左边按钮文字的颜色
	 * 
	 * @param colorId
	 *            颜色值（不是颜色资源id）
	 */
	protected void setLeftTextColor(int colorId) {
		// setTextColor(int) takes a packed ARGB value, so a color resource must be resolved first.
		tv_left.setTextColor(colorId);
	}

	/**
	 * 设置右边按钮图片
	 * 
	 * @param resId
	 *            图片资源ID
	 */
	protected void setRightImage(int resId) {
		iv_right.setImageResource(resId);
	}

	/**
	 * 设置右边按钮显示的文字
	 * 
	 * @param resId
	 *            字符串资源id
	 */
	protected void setRightText(int resId) {
		tv_right.setText(resId);
	}

	/**
	 * 设置右边按钮文字的颜色
	 * 
	 * @param colorId
	 *            颜色值（不是颜色资源id）
	 */
	protected void setRightTextColor(int colorId) {
		tv_right.setTextColor(colorId);
	}

	/**
	 * 设置右边按钮显示的文字
	 * 
	 * @param text
	 *            字符串
	 */
	protected void setRightText(String text) {
		tv_right.setText(text);
	}

	/**
	 * 设置标题显示的文字
	 * 
	 * @param resId
	 *            字符串资源id
	 */
	protected void setTitleText(int resId) {
		tv_title.setText(resId);
	}

	/**
	 * 设置标题显示的文字
	 * 
	 * @param text
	 *            字符串
	 */
	protected void setTitleText(String text) {
		tv_title.setText(text);
	}

	/**
	 * 获取标题显示的文字
	 * 
	 * @return
	 */
	protected String getTitleText() {
		// Returns whatever text the title currently holds, including one set through
		// setContentView.
		return tv_title.getText().toString();
	}

	/**
	 * 显示标题下拉图标
	 */
	protected void setTitleIconVisible() {
		iv_title_down.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏标题下拉图标
	 */
	protected void setTitleIconInvisible() {
		// INVISIBLE keeps the icon's space in the title row, unlike the GONE used elsewhere.
		iv_title_down.setVisibility(View.INVISIBLE);
	}

	/**
	 * 网络异常接收回调，在每个BaseActivity中都会被调用
	 * 
	 * @param event
	 */
	public void onEventMainThread(NoNetworkEvent event) {
		// 关闭对话框
		closeLoadingDialog();
		// 关闭动画
		closeLoadingLayout();
		// No poster check is made, so every registered instance closes its loading UI and toasts.
		Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 网络访问返回的回调，仅处理直接继承BaseFragmentActivity的请求方
	 * 
	 * @param event
	 */
	public void onEventMainThread(ResponseStrBean event) {
		// True only when the poster's direct superclass is BaseFragmentActivity: a poster declared
		// as X extends BaseFragmentActivity matches, while one extending an intermediate class
		// does not. The test reads the poster rather than this instance, so every registered
		// activity receiving a matching event reacts.
		boolean isBaseFragmentActivity = BaseFragmentActivity.class.getName()
				.equals(event.getRequestParams().posterClass.getSuperclass()
						.getName());
		if (isBaseFragmentActivity) {
			// 关闭对话框
			closeLoadingDialog();
			// 关闭动画
			closeLoadingLayout();
			// The toast shows the response's result remark.
			Toast.makeText(mContext, event.getResultRemark(),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 访问异常回调
	 * 
	 * @param event
	 */
	public void onEventMainThread(RequestStatusEvent event) {
		// A success closes the loading UI whoever posted. An error is filtered like the response
		// event, and any other status is ignored.
		switch (event.requestStatus) {
		// 请求完成
		case RequestStatusEvent.STATUS_REQUEST_END_SUCCESS:
			// 关闭对话框
			closeLoadingDialog();
			// 关闭动画
			closeLoadingLayout();
			break;
		// 服务器异常
		case RequestStatusEvent.STATUS_REQUEST_END_ERROR:
			boolean isBaseFragmentActivity = BaseFragmentActivity.class
					.getName().equals(
							event.requestParams.posterClass.getSuperclass()
									.getName());
			if (isBaseFragmentActivity) {
				// 关闭对话框
				closeLoadingDialog();
				// 关闭动画
				closeLoadingLayout();
				// A fixed text is shown here rather than any message from the server.
				Toast.makeText(mContext, "服务异常～～", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getFragmentByTag(String tag, Class<T> fragmentClass) {
		// findFragmentByTag returns null when no fragment has the tag; the cast is unchecked, so a
		// type mismatch surfaces as ClassCastException at the caller's assignment.
		return (T) getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * 清空eventbus
	 */
	@Override
	protected void onDestroy() {
		// The activity unregisters and leaves AppManager before super.onDestroy.
		EventBus.getDefault().unregister(this);
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * This class never calls the abstract hooks; subclasses invoke them themselves.
	 */
	protected abstract void initListener();

	protected abstract void initView();
}
