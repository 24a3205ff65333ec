/*
 * Shows a business's reviews as three swipeable pages (all, good and bad) for the business id
 * passed in the launching intent. The three fragments are built once into fragmentList, and the
 * pager adapter serves them by position. Swiping the pager and tapping a tab label both go through
 * onPageSelected, which highlights the chosen label and greys the other two. onCreate's order
 * matters: the list is filled before initView attaches the adapter, and the first highlight is
 * painted only after the views exist.
 */
package com.talrivex.car.basicservice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.fragment.CommentFragmentAll;
import com.talrivex.car.basicservice.fragment.CommentFragmentBad;
import com.talrivex.car.basicservice.fragment.CommentFragmentGood;
import com.master.framework.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * 评价列表
 */
public class CommentListActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener {

    /** 全部评价 */
    private TextView allComment;
    /** 好评 */
    private TextView goodComment;
    /** 差评 */
    private TextView badComment;
    /** 业务id */
    private String businessId;
    /**
     * Page index 0, 1 and 2 lines up with both the fragmentList order and the three tab labels.
     */
    private ViewPager viewPager;
    /**
     * Holds the fragments in the order all, good, bad. The adapter reads this list directly, so a
     * pager position is the list index.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.comment_list_activity, "评价列表");
        setRightImageGone();
        // The id is passed as-is to every fragment. If the extra is absent, each fragment gets
        // null.
        businessId = getIntent().getStringExtra("businessId");

        // This must run before initView, because the adapter's getCount reads this list's size
        // once it is attached.
        setFragmentList();

        initView();
        initListener();
        // Attaching the listener does not report the initial page, so page 0's tab highlight is
        // painted here by hand.
        onPageSelected(0);
    }

    @Override
    protected void initView() {
        allComment = (TextView) findViewById(R.id.all_text_view);
        goodComment = (TextView) findViewById(R.id.good_text_view);
        badComment = (TextView) findViewById(R.id.bad_text_view);
        viewPager = (ViewPager) findViewById(R.id.view_page);
        // FragmentPagerAdapter asks getItem only for positions that have no fragment in the
        // manager yet, so each pre-built instance is handed over once.
        viewPager.setAdapter(new FrgAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);


    }

    @Override
    protected void initListener() {
        allComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Recolours the tabs at once. If the page actually changes, setCurrentItem
                // triggers the listener, which applies the same colours again.
                onPageSelected(0);
                viewPager.setCurrentItem(0);

            }
        });
        goodComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPageSelected(1);
                viewPager.setCurrentItem(1);

            }
        });
        badComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageSelected(2);
                viewPager.setCurrentItem(2);
            }
        });
    }

    private void setFragmentList(){
        fragmentList.add(CommentFragmentAll.newInstance(businessId));
        fragmentList.add(CommentFragmentGood.newInstance(businessId));
        fragmentList.add(CommentFragmentBad.newInstance(businessId));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 or 1 falls to the bad-review branch. With three pages, that is
        // only position 2.
        if (position == 0) {

            goodComment.setBackgroundColor(Color.WHITE);
            badComment.setBackgroundColor(Color.WHITE);
            goodComment.setTextColor(getResources().getColor(R.color.gray_text_color));
            badComment.setTextColor(getResources().getColor(R.color.gray_text_color));
            // The selected tab uses a colour resource as its background, and the other two get
            // plain white.
            allComment.setBackgroundResource(R.color.orange);
            allComment.setTextColor(Color.WHITE);

        } else if (position == 1) {

            allComment.setBackgroundColor(Color.WHITE);
            badComment.setBackgroundColor(Color.WHITE);
            allComment.setTextColor(getResources().getColor(R.color.gray_text_color));
            badComment.setTextColor(getResources().getColor(R.color.gray_text_color));
            goodComment.setBackgroundResource(R.color.orange);
            goodComment.setTextColor(Color.WHITE);
        } else {
            allComment.setBackgroundColor(Color.WHITE);
            goodComment.setBackgroundColor(Color.WHITE);
            allComment.setTextColor(getResources().getColor(R.color.gray_text_color));
            goodComment.setTextColor(getResources().getColor(R.color.gray_text_color));
            badComment.setBackgroundResource(R.color.orange);
            badComment.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class FrgAdapter extends FragmentPagerAdapter {
        public FrgAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            // Returns the instance stored at that index. pos ranges over 0 to getCount()-1, here 0
            // to 2.
            return fragmentList.get(pos);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
