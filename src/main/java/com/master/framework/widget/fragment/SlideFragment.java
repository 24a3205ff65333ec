/*
 * Shows a list of SlideInfo in a ViewPager with a CirclePageIndicator and advances the page on its
 * own. onCreateView builds the pager and its SlidePagerAdapter, resizes the container when
 * setWidthAndHeight changed the defaults, and starts a Timer. Every POLLING_INTERVAL milliseconds
 * the timer thread sends an empty message to handler, which moves the pager to the next page on
 * the handler's thread. onDestroyView cancels the timer, and the next onCreateView starts a new
 * one.
 */
package com.master.framework.widget.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.master.framework.R;
import com.master.framework.base.BaseFragment;
import com.master.framework.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SlideFragment extends BaseFragment {
    private List<SlideInfo> slideList = new ArrayList<SlideInfo>();
    private SlidePagerAdapter slidePagerAdapter;
    private ViewPager viewPager;
    private RelativeLayout rl_viewpager_container;
    // 轮询的间隔
    private static final int POLLING_INTERVAL = 4000;
    // wdith=" -1"为match_parent,"-2"为 warp_content
    private int widthDP = ViewGroup.LayoutParams.MATCH_PARENT;
    // height=" -1"为match_parent,"-2"为 warp_content
    private int heightDP = 150;
    // 是否填充满图片
    private boolean isFitXY = true;
    private Timer mTimer;
    private TimerTask mTask;
    private CirclePageIndicator pager_indicator;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment; the
     * TimerTask only posts here because it runs on the Timer's own thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            slidePagerAdapter.notifyDataSetChanged();
            int currentPage = pager_indicator.getmCurrentPage();
            // Moves one page forward and wraps from the last page back to 0; with 3 slides the
            // pages go 0, 1, 2, 0.
            if (currentPage == slideList.size() - 1) {
                viewPager.setCurrentItem(0);
            } else {
                // A current page equal to the list size, one past the last index, steps back to
                // the last page.
                if (currentPage == slideList.size()) {
                    viewPager.setCurrentItem(currentPage - 1);
                } else {
                    viewPager.setCurrentItem(currentPage + 1);
                }
            }
        }
    };

    public SlideFragment() {
    }

    /**
     * The list reference is shared with the pager adapter, so later changes to it show up at the
     * next tick's notifyDataSetChanged.
     */
    public SlideFragment(List<SlideInfo> slideList) {
        this.slideList = slideList;
    }

    public SlideFragment(List<SlideInfo> slideList, boolean isFitXY) {
        this.slideList = slideList;
        this.isFitXY = isFitXY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide, container, false);
        initView(view);
        // The container keeps its layout size unless either dimension differs from its default.
        if (widthDP != ViewGroup.LayoutParams.MATCH_PARENT || heightDP != 150) {
            setLayoutParams();
        }
        initListener();
        initTimer();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The timer drives this view's pager; onCreateView starts a new one for a new view.
        destroyTimer();
        super.onDestroyView();
    }

    private void initView(View view) {
        rl_viewpager_container = (RelativeLayout) view
                .findViewById(R.id.rl_viewpager_container);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        pager_indicator = (CirclePageIndicator) view
                .findViewById(R.id.pager_indicator);
        slidePagerAdapter = new SlidePagerAdapter(getActivity(), slideList,
                isFitXY);
        viewPager.setAdapter(slidePagerAdapter);
        pager_indicator.setViewPager(viewPager);
    }

    private void initListener() {

    }

    /**
     * 初始化时间线程
     */
    private void initTimer() {
        // Cancelling first keeps at most one timer running if this is reached again.
        destroyTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        };
        // The first page change comes 4000 ms after start, then every 4000 ms.
        mTimer.schedule(mTask, POLLING_INTERVAL, POLLING_INTERVAL);
    }

    /**
     * 销毁线程.
     */
    private void destroyTimer() {
        // Both the Timer and its task are cancelled and dropped, so a message already in the queue
        // may still run once more.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * @param widthDP wdith=" -1"为match_parent,"-2"为 warp_content
     * @param heightDP height=" -1"为match_parent,"-2"为 warp_content
     */
    public void setWidthAndHeight(int widthDP, int heightDP) {
        // Read only in onCreateView, so this must be called before the view is created; the values
        // go into LayoutParams unchanged, so positive numbers are taken as pixels.
        this.widthDP = widthDP;
        this.heightDP = heightDP;
    }

    private void setLayoutParams() {
        ViewGroup.LayoutParams lp = rl_viewpager_container.getLayoutParams();
        // Positive width is applied as is and WRAP_CONTENT sets wrap; MATCH_PARENT, zero and other
        // negative values leave the layout's width.
        if (widthDP > 0) {
            lp.width = widthDP;
            rl_viewpager_container.setLayoutParams(lp);
        } else if (widthDP < 0 && widthDP != ViewGroup.LayoutParams.MATCH_PARENT
                && widthDP == ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rl_viewpager_container.setLayoutParams(lp);
        }

        // Positive height is applied as is, and MATCH_PARENT or WRAP_CONTENT are set as given;
        // zero and other negatives change nothing. For example setWidthAndHeight(-1, 300) keeps
        // the width and sets the height to 300.
        if (heightDP > 0) {
            lp.height = heightDP;
            rl_viewpager_container.setLayoutParams(lp);
        } else if (heightDP < 0 || heightDP == ViewGroup.LayoutParams.MATCH_PARENT
                || heightDP == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (heightDP == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rl_viewpager_container.setLayoutParams(lp);
            } else if (heightDP == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rl_viewpager_container.setLayoutParams(lp);
            }

        }
    }
}
