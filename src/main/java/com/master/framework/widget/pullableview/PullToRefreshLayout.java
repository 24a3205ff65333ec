/*
 * Drives pull-to-refresh and pull-to-load around one Pullable child. dispatchTouchEvent sees every
 * touch first. While the child reports it is at its top or end, finger moves become pullDownY or
 * pullUpY offsets instead of reaching the child, and changeState swaps the head's or foot's icons
 * and texts as the pull crosses the trigger distance. onLayout stacks head, content and foot at
 * those offsets, so a requestLayout after each change moves them. Releasing past the trigger
 * starts REFRESHING or LOADING and calls the listener, which later calls refreshFinish or
 * loadmoreFinish; hideAfterResult then resets everything after RESULT_SHOW_TIME.
 */
package com.master.framework.widget.pullableview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.framework.R;
import com.master.framework.util.ViewUtil;

/**
 * Holds a Pullable view between a head (layout refresh_head) and a foot (layout load_more). Pulling
 * the content down past the head's height and letting go refreshes; pulling it up past the foot's
 * height, while load-more is allowed, loads more. The head and foot stay shown until
 * refreshFinish or loadmoreFinish reports the result. A layout may hold the head and foot itself
 * (ids head_view and loadmore_view); otherwise they are added here.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Result code for refreshFinish and loadmoreFinish; it is compared only with their argument
     * and is separate from the state constants below.
     */
    public static final int SUCCEED = 0;

    /**
     * Pull states held in state: INIT, then RELEASE_TO_REFRESH or RELEASE_TO_LOAD while pulled
     * past the trigger distance, REFRESHING or LOADING after a release there, DONE while a result
     * shows, and back to INIT after RESULT_SHOW_TIME.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** The content follows the finger at this fraction of its travel. */
    private static final float RADIO = 2;
    /** How long a finished refresh or load shows its result. */
    private static final int RESULT_SHOW_TIME = 1000;

    private int state = INIT;
    private OnRefreshListener mListener;
    private boolean canLoadMore = true;
    /**
     * Downward offset of the content in pixels, 0 or more; pullUpY below is 0 or less, and
     * onLayout places the content at their sum.
     */
    private float pullDownY;
    private float pullUpY;
    /**
     * Y of the previous event, so each move adds only its own step.
     */
    private float lastY;

    private View refreshView;
    private View pullableView;
    private View loadmoreView;
    private View pullView, refreshingView;
    private ImageView refreshStateImageView;
    private TextView refreshStateTextView;
    private View pullUpView, loadingView;
    private ImageView loadStateImageView;
    private TextView loadStateTextView;
    /**
     * Runs the delayed reset after a result, on the looper of the thread that built this layout.
     */
    private Handler handler = new Handler();

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Runs only once, because it is called from onFinishInflate, onMeasure and the public
        // methods; a layout built in code therefore gets its head and foot before first use.
        if (refreshView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        refreshView = findViewById(R.id.head_view);
        if (refreshView == null) {
            refreshView = inflater.inflate(R.layout.refresh_head, this, false);
            // Index 0 puts the head first among the children; the foot is added last.
            addView(refreshView, 0);
        }
        loadmoreView = findViewById(R.id.loadmore_view);
        if (loadmoreView == null) {
            loadmoreView = inflater.inflate(R.layout.load_more, this, false);
            addView(loadmoreView);
        }
        // The loop keeps the last Pullable child it meets, and dispatchTouchEvent and onLayout act
        // on that one.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
            }
        }
        pullView = refreshView.findViewById(R.id.pull_icon);
        refreshingView = refreshView.findViewById(R.id.refreshing_icon);
        refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
        refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
        pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
        loadingView = loadmoreView.findViewById(R.id.loading_icon);
        loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
        loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
        // Applies the INIT texts and icons to the views just found.
        changeState(state);
    }

    /**
     * Shows the head as refreshing and calls onRefresh at once, as a pull down would.
     */
    public void autoRefresh() {
        initViews();
        pullUpY = 0;
        // Opening by exactly the head's height shows the whole head, as a release during a refresh
        // leaves it.
        pullDownY = getRefreshDist();
        changeState(REFRESHING);
        requestLayout();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * @param refreshResult SUCCEED, or any other value for a failure
     */
    public void refreshFinish(int refreshResult) {
        initViews();
        // Stops the rotating icon and shows the result icon and text in its place.
        refreshingView.clearAnimation();
        refreshingView.setVisibility(View.GONE);
        refreshStateImageView.setVisibility(View.VISIBLE);
        if (refreshResult == SUCCEED) {
            refreshStateImageView.setImageResource(R.drawable.icon_succeed);
            refreshStateTextView.setText("刷新成功");
        } else {
            refreshStateImageView.setImageResource(R.drawable.icon_failed);
            refreshStateTextView.setText("刷新失败");
        }
        hideAfterResult();
    }

    /**
     * @param refreshResult SUCCEED, or any other value for a failure
     */
    public void loadmoreFinish(int refreshResult) {
        initViews();
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        loadStateImageView.setVisibility(View.VISIBLE);
        if (refreshResult == SUCCEED) {
            loadStateImageView.setImageResource(R.drawable.icon_succeed);
            loadStateTextView.setText("加载成功");
        } else {
            loadStateImageView.setImageResource(R.drawable.icon_failed);
            loadStateTextView.setText("加载失败");
        }
        hideAfterResult();
    }

    private void hideAfterResult() {
        // DONE leaves the result showing: the move handling changes state only from INIT or a
        // release state, so pulling during this time does not start another refresh, and a release
        // springs back.
        state = DONE;
        // Drops a reset still pending from an earlier result, so only the one posted here runs, a
        // full RESULT_SHOW_TIME after this call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullDownY = 0;
                pullUpY = 0;
                changeState(INIT);
                requestLayout();
            }
        }, RESULT_SHOW_TIME);
    }

    /**
     * Only the views that differ per state are touched; DONE has no case, so the result set by
     * refreshFinish or loadmoreFinish stays, while INIT restores both head and foot.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                refreshStateImageView.setVisibility(View.GONE);
                refreshStateTextView.setText("下拉刷新");
                pullView.clearAnimation();
                pullView.setVisibility(View.VISIBLE);
                refreshingView.clearAnimation();
                refreshingView.setVisibility(View.GONE);
                loadStateImageView.setVisibility(View.GONE);
                loadStateTextView.setText("上拉加载更多");
                pullUpView.clearAnimation();
                pullUpView.setVisibility(View.VISIBLE);
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                refreshStateTextView.setText("释放立即刷新");
                pullView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
                break;
            case REFRESHING:
                pullView.clearAnimation();
                pullView.setVisibility(View.INVISIBLE);
                refreshStateImageView.setVisibility(View.GONE);
                refreshingView.setVisibility(View.VISIBLE);
                refreshingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
                refreshStateTextView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadStateTextView.setText("释放立即加载");
                pullUpView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
                break;
            case LOADING:
                pullUpView.clearAnimation();
                pullUpView.setVisibility(View.INVISIBLE);
                loadStateImageView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
                loadStateTextView.setText("正在加载...");
                break;
        }
    }

    private float getRefreshDist() {
        int height = refreshView.getMeasuredHeight();
        // Before the head is measured, for example when autoRefresh runs before the first layout,
        // its height is 0, so 60dp is used as the trigger distance.
        return height > 0 ? height : ViewUtil.dip2px(getContext(), 60);
    }

    private float getLoadmoreDist() {
        int height = loadmoreView.getMeasuredHeight();
        return height > 0 ? height : ViewUtil.dip2px(getContext(), 60);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves down.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                Pullable pullable = (Pullable) pullableView;
                // A pull down continues while the head is open (pullDownY > 0) and starts only on
                // a downward step when the foot is closed, no load runs and the content is at its
                // top; the pull-up branch below mirrors this.
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && pullable.canPullDown())) {
                    // Example: a 120-pixel downward step adds 60; an upward step can close the
                    // head, but max keeps the offset from going below 0.
                    pullDownY = Math.max(0, pullDownY + dy / RADIO);
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        // Only INIT and RELEASE_TO_REFRESH change here, so dragging during a
                        // refresh or a shown result moves the head without changing state.
                        changeState(pullDownY >= getRefreshDist() ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY < 0 || (dy < 0 && canLoadMore && state != REFRESHING && pullable.canPullUp())) {
                    // min keeps pullUpY at 0 or below, so the upward pull lifts the content and
                    // reveals the foot.
                    pullUpY = Math.min(0, pullUpY + dy / RADIO);
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(-pullUpY >= getLoadmoreDist() ? RELEASE_TO_LOAD : INIT);
                    }
                } else {
                    // When not pulling, the event reaches the content unchanged at the end.
                    break;
                }
                requestLayout();
                // The content does not scroll while it is being pulled.
                MotionEvent cancel = MotionEvent.obtain(ev);
                // A copy turned into ACTION_CANCEL ends the child's own handling of this gesture,
                // and returning true keeps the real move from reaching it.
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                // The copy from obtain goes back to the pool once dispatched.
                cancel.recycle();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past the trigger moves to the running state and calls the listener
                // once; a pull short of it is still INIT and only springs back.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                // A refresh or load in progress keeps its head or foot in view; any other pull
                // springs back.
                pullDownY = state == REFRESHING ? getRefreshDist() : 0;
                pullUpY = state == LOADING ? -getLoadmoreDist() : 0;
                requestLayout();
                break;
        }
        // Down and up events, and moves not used for pulling, still reach the children.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // initViews runs before measuring, so a head and foot added in code are measured with the
        // rest.
        initViews();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content's top edge: for example, a 150-high head with pullDownY 90 is laid out from
        // -60 to 90, its lower 90 pixels showing above the content.
        int top = (int) (pullDownY + pullUpY);
        int width = r - l;
        // Placement ignores RelativeLayout's rules: only head, content and foot are positioned,
        // stacked at their measured heights.
        refreshView.layout(0, top - refreshView.getMeasuredHeight(), width, top);
        pullableView.layout(0, top, width, top + pullableView.getMeasuredHeight());
        int bottom = top + pullableView.getMeasuredHeight();
        loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
    }
}
