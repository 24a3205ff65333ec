/*
 * Gives each subclass activity a shared screen shell. onCreate sets a title-bar layout, looks up
 * the title, content, loading and network-error views, wires the left button to back navigation,
 * and registers the activity with EventBus and AppManager; onDestroy undoes both. Subclasses then
 * put their own layout into the content container through setContentView(layout, title) and drive
 * the title bar and overlays through the protected helpers. Network results arrive as EventBus
 * events on the main thread, where the handlers close the loading dialog and overlay and show a
 * toast. The HTTP executor is read from the application object, which must therefore be a
 * BaseApplication.
 */
package com.master.framework.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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
public abstract class BaseActivity extends Activity {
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
     * 处理动画界面布局
     */
    protected LinearLayout handleLayout;

    /**
     * 网络异常布局
     */
    protected LinearLayout networkExceptionLayout;

    /**
     * 加载动画布局
     */
    protected RelativeLayout loadingLayout;

    /**
     * Created on the first showLoadingDialog call and reused afterwards, so every show and close
     * call in this activity acts on the same dialog.
     */
    private LoadingDialog mProgressDialog;

    /**
     * 上下文对象
     */
    protected Context mContext;

    /**
     *  本地存储工具
     */
    protected AppSharedPreferencesUtil spUtil;

    /**
     * 网络访问
     */
    protected HttpExecutor mHttpExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title layout must be set before addView runs, since addView finds every title,
        // content and overlay view inside it; looked up earlier, those fields would be null.
        setContentView(R.layout.title);
        // From here on, each onEventMainThread method below receives events from the default bus;
        // the matching unregister in onDestroy keeps events from reaching a destroyed activity.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        // The cast throws ClassCastException unless the application object is a BaseApplication or
        // a subclass of it.
        BaseApplication app = (BaseApplication) getApplicationContext();
        mHttpExecutor = app.httpExecutor;

        //获取本地存储工具
        spUtil = AppSharedPreferencesUtil.getInstance(this);

        // addView must come before addListener, because the click listener is attached to ll_left,
        // which addView looks up.
        addView();
        addListener();
    }

    /**
     * Neither abstract hook is called by this class, so a subclass has to invoke them itself.
     */
    protected abstract void initView();

    protected abstract void initListener();

    /**
     * Only usable after super.onCreate, since contentContainer and tv_title are set by addView.
     * The layout is inflated with no parent and appended, so a second call adds another view next
     * to the first instead of replacing it, and contentView then points at the newest one.
     */
    protected void setContentView(int layoutResID, String title) {
        contentView = getLayoutInflater().inflate(layoutResID, null);
        contentContainer.addView(contentView);
        tv_title.setText(title);
    }

    /**
     * Same as the String overload, except the title comes from a string resource ID.
     */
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
        // The image is looked up inside loadingLayout, while the text view is found through the
        // whole activity tree.
        ImageView mImageView = (ImageView) loadingLayout.findViewById(R.id.loadingIv);
        TextView mLoadingTv = (TextView) findViewById(R.id.loadingTv);

        // The loading image's background must be an AnimationDrawable or this cast fails. Starting
        // it is posted to the view's queue because an AnimationDrawable started during onCreate,
        // before the view is attached to a window, may not animate.
        final AnimationDrawable mAnimation = (AnimationDrawable) mImageView.getBackground();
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
                // The title's left button simply calls onBackPressed, so a subclass that overrides
                // onBackPressed also changes what this button does.
                onBackPressed();
            }
        });
    }
	
    /**
     * 显示加载布局
     */
    protected void showLoadingLayout() {
        // The backdrop and spinner are shown together and the error panel is hidden, so at most
        // one overlay is visible.
        handleLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        networkExceptionLayout.setVisibility(View.GONE);
    }
    /**
     * 关闭加载布局
     */
    protected void closeLoadingLayout() {
        // networkExceptionLayout is left as it is, so an error panel shown earlier stays visible
        // after the loading overlay closes.
        handleLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载对话框
     */
    protected void showLoadingDialog() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(this);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            // A dialog shown for an activity that is finishing can fail with a window error; the
            // isFinishing check skips that case, and any exception is swallowed so the caller
            // never crashes here.
            if(!isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception e){}
    }

    /**
     * 显示加载对话框
     */
    protected void showLoadingDialog(String loadingMessage) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(this);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            // The message is set on the shared dialog instance just before it is shown.
            mProgressDialog.setLoadingMessage(loadingMessage);
            if(!isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception e){}
    }

    /**
     * 关闭加载对话框
     */
    protected void closeLoadingDialog() {
        try {
            // The dialog is null if it was never shown, so closing then does nothing; exceptions
            // from close are swallowed.
            if (mProgressDialog != null)
                mProgressDialog.close();
        }catch (Exception e) {

        }
    }

    public void showNetworkErrorLayout() {
        // Unlike showLoadingLayout, this hides handleLayout and shows the error panel alone.
        handleLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkExceptionLayout.setVisibility(View.VISIBLE);
    }

    public void closeNetworkErrorLayout() {
        handleLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkExceptionLayout.setVisibility(View.GONE);
    }

    /**
     * 方法名：onEventMainThread</br>
     * 详述：网络访问异常的回调，　运行在 UI 线程下, 　每个activity都需要被调用 </br>
     * </br>
     */
    public void onEventMainThread(NoNetworkEvent event) {
        // 关闭对话框
        closeLoadingDialog();
        // 关闭动画
        closeLoadingLayout();
        // There is no check of who posted the event, so every registered instance resets its
        // loading UI and shows this toast.
        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
    /**
     * 方法名：onEventMainThread</br>
     * 详述：网络访问返回的回调，　运行在 UI 线程下,  </br>
     * </br>
     */
    public void onEventMainThread(ResponseStrBean event) {
        // True only when the poster extends BaseActivity directly. For a poster MainActivity
        // extends BaseActivity, getSuperclass() is BaseActivity and the names match; for one
        // extending an intermediate class they differ and nothing happens. The test reads the
        // poster, not this instance, so every registered activity that receives a matching event
        // closes its own loading UI and toasts. getRequestParams() and posterClass must be
        // non-null here.
        boolean isActivityComing = BaseActivity.class.getName().equals(event.getRequestParams().posterClass.getSuperclass().getName());
        if (isActivityComing) {
            // 关闭对话框
            closeLoadingDialog();
            // 关闭动画
            closeLoadingLayout();
            // The toast text is the result remark carried by the response.
            Toast.makeText(mContext, event.getResultRemark(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 方法名：onEventMainThread</br>
     * 详述：网络访问返回的回调，　运行在 UI 线程下,  </br>
     * </br>
     */
    public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
        // A success closes the loading UI whoever posted. An error uses the same direct-subclass
        // filter as above, and any other status is ignored.
        switch (requestStatusEvent.requestStatus) {
            // 请求完成
            case RequestStatusEvent.STATUS_REQUEST_END_SUCCESS:
                // 关闭对话框
                closeLoadingDialog();
                // 关闭动画
                closeLoadingLayout();
                break;
            // 服务器异常
            case RequestStatusEvent.STATUS_REQUEST_END_ERROR:
                boolean isActivityComing = BaseActivity.class.getName().equals(requestStatusEvent.requestParams.posterClass.getSuperclass().getName());
                if (isActivityComing) {
                    // 关闭对话框
                    closeLoadingDialog();
                    // 关闭动画
                    closeLoadingLayout();
                    // A fixed text is shown here instead of any message from the server.
                    Toast.makeText(mContext, "服务异常～～", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * These helpers act directly on the views found in addView, so they only work after onCreate
     * has run.
     */
    protected void setLeftTextVisible() {
        tv_left.setVisibility(View.VISIBLE);
    }

    protected void setLeftTextGone() {
        tv_left.setVisibility(View.GONE);
    }

    protected void setLeftImageVisible() {
        iv_left.setVisibility(View.VISIBLE);
    }

    protected void setLeftImageGone() {
        iv_left.setVisibility(View.GONE);
    }

    protected void setRightTextVisible() {
        tv_right.setVisibility(View.VISIBLE);
    }

    protected void setRightTextGone() {
        tv_right.setVisibility(View.GONE);
    }

    protected void setRightImageVisible() {
        iv_right.setVisibility(View.VISIBLE);
    }

    protected void setRightImageGone() {
        iv_right.setVisibility(View.GONE);
    }

    protected void setTitleLayoutVisible() {
        rl_title.setVisibility(View.VISIBLE);
    }

    protected void setTitleLayoutGone() {
        rl_title.setVisibility(View.GONE);
    }

    protected void setLeftButtonGone() {
        ll_left.setVisibility(View.GONE);
    }

    protected void setRightButtonGone() {
        ll_right.setVisibility(View.GONE);
    }

    protected void setLeftButtonVisible() {
        ll_left.setVisibility(View.VISIBLE);
    }

    protected void setRightBUttonVisible() {
        ll_right.setVisibility(View.VISIBLE);
    }

    protected void setLeftImage(int resId) {
        iv_left.setImageResource(resId);
    }

    protected void setLeftText(int resId) {
        tv_left.setText(resId);
    }

    protected void setLeftText(String text) {
        tv_left.setText(text);
    }

    /**
     * The value goes to TextView.setTextColor(int), which takes a packed ARGB color, so a color
     * resource ID must be resolved before it is passed in.
     */
    protected void setLeftTextColor(int colorId) {
        tv_left.setTextColor(colorId);
    }

    protected void setRightImage(int resId) {
        iv_right.setImageResource(resId);
    }

    protected void setRightText(int resId) {
        tv_right.setText(resId);
    }

    protected void setRightText(String text) {
        tv_right.setText(text);
    }

    protected void setRightTextColor(int colorId) {
        tv_right.setTextColor(colorId);
    }

    protected void setTitleText(int resId) {
        tv_title.setText(resId);
    }

    protected void setTitleText(String text) {
        tv_title.setText(text);
    }
	
	protected void setTitleIconVisible() {
        iv_title_down.setVisibility(View.VISIBLE);
    }

    protected void setTitleIconInvisible() {
        // INVISIBLE keeps the icon's space in the title row, whereas the other hide helpers use
        // GONE.
        iv_title_down.setVisibility(View.INVISIBLE);
    }
	
    @Override
    protected void onDestroy() {
        // The activity unregisters from the bus and leaves AppManager before super.onDestroy runs.
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
