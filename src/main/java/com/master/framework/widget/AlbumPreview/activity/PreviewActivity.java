/*
 * Pages through photos full-screen in one of two modes chosen by the "isDelete" extra. In delete
 * mode it shows the selection, and the right title button removes the current photo from both
 * dataList and BitmapHandle.tempSelectBitmap. In select mode it shows all of
 * AlbumActivity.contentList or one bucket, and a checkbox adds or removes the current photo from
 * the shared selection. currentPageNo follows the pager and is the index every handler uses.
 * Results leave either through setResult with "selectData" or by starting the "PUBLISHTREND"
 * action, and a PhotoClickBean event toggles the title bar.
 */
package com.master.framework.widget.AlbumPreview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.master.framework.R;
import com.master.framework.base.BaseFragmentActivity;
import com.master.framework.config.Constants;
import com.master.framework.manager.AppManager;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.AlbumPreview.adapter.PreviewPhotoAdapter;
import com.master.framework.widget.AlbumPreview.bean.PhotoClickBean;
import com.master.framework.widget.AlbumPreview.util.BitmapHandle;
import com.master.framework.widget.AlbumPreview.util.ImageItem;
import com.master.framework.widget.photoview.HackyViewPager;

import java.util.ArrayList;

public class PreviewActivity extends BaseFragmentActivity {
    /**
     * Starting page from the "position" extra, 0 by default.
     */
    private int postion;
    private HackyViewPager mPager;
    private PreviewPhotoAdapter adapter;
    private int currentPageNo = 0;
    private ArrayList<ImageItem> dataList = new ArrayList<>();
    /**
     * Non-null only when the caller sent a list; the back button uses this to decide whether to
     * return a result.
     */
    private ArrayList<ImageItem> selectData;
    /**
     * -1 means every bucket is shown; any other value indexes AlbumActivity.contentList.
     */
    private int albumPostion = -1;
    private boolean isDelete;
    private RelativeLayout bottomLayout;
    private CheckBox checkBox;
    private String activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview_activity, "");
        setRightImageGone();
        setRightTextVisible();
        Intent intent = getIntent();
        albumPostion = intent.getIntExtra("albumPosition", -1);
        postion = intent.getIntExtra("position", 0);
        isDelete = intent.getBooleanExtra("isDelete", false);
        selectData = (ArrayList<ImageItem>) intent.getSerializableExtra("selectData");
        currentPageNo = postion;
        activityName = getIntent().getStringExtra("packageName");
        dataList.clear();
        if (isDelete) {//预览,可删除照片
            if (selectData != null) {//从发送页面跳转过来
                // The shared selection is overwritten with the incoming list, so dataList and
                // tempSelectBitmap start with the same items in the same order, which the delete
                // handler's index-based removal depends on.
                BitmapHandle.tempSelectBitmap.clear();
                dataList.addAll(selectData);
                BitmapHandle.tempSelectBitmap.addAll(selectData);
            } else {//照片预览页面跳转过来
                dataList.addAll(BitmapHandle.tempSelectBitmap);
            }
        } else {//预览,不可删除照片
            if (albumPostion == -1) {//全部照片的预览
                // Same concatenation order as AlbumActivity's grid, so a grid position maps to the
                // same page here.
                for (int i = 0; i < AlbumActivity.contentList.size(); i++) {
                    dataList.addAll(AlbumActivity.contentList.get(i).imageList);
                }
            } else {//某个文件夹的预览
                dataList.addAll(AlbumActivity.contentList.get(albumPostion).imageList);
            }
        }
        // For example, starting position 2 with 8 photos gives the title "3/8".
        setTitleText((postion + 1) + "/" + dataList.size());
        if (isDelete) {
            setRightText("删除");
        } else {
            setRightText("完成" + "(" + BitmapHandle.tempSelectBitmap.size() + "/" + "9)");
        }
        setRightTextColor(getResources().getColor(R.color.main_color));
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        checkBox = (CheckBox) findViewById(R.id.choosedbt);
        mPager = (HackyViewPager) findViewById(R.id.hacky_viewpager);

        adapter = new PreviewPhotoAdapter(getSupportFragmentManager(), dataList);
        mPager.setAdapter(adapter);
        // The page-change and checkbox listeners are attached later in initListener, so the
        // initial page and check state set here do not fire them.
        mPager.setCurrentItem(currentPageNo);
        if (isDelete) {//可删除照片
            bottomLayout.setVisibility(View.GONE);
        } else {//不可删除照片
            if (BitmapHandle.tempSelectBitmap.contains(dataList.get(currentPageNo))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    protected void initListener() {

        // setOnPageChangeListener is the single-listener ViewPager call.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPageNo = position;
                if (!isDelete) {
                    // Registered after the checkbox listener would be triggered by setChecked, so
                    // each programmatic change here also runs onCheckedChanged; that handler
                    // returns early when the photo is already selected.
                    if (BitmapHandle.tempSelectBitmap.contains(dataList.get(position))) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    setTitleText((currentPageNo + 1) + "/" + dataList.size());
                } else {
                    // In delete mode the denominator is the selection size, which matches dataList
                    // because both lists are trimmed together.
                    setTitleText((currentPageNo + 1) + "/" + BitmapHandle.tempSelectBitmap.size());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDelete) {//可删除照片
                    // The same index is removed from both lists, relying on them being aligned as
                    // set up in onCreate.
                    dataList.remove(currentPageNo);
                    BitmapHandle.tempSelectBitmap.remove(currentPageNo);
                    // Once the last photo is deleted, the now-empty selection is returned and the
                    // screen closes.
                    if (BitmapHandle.tempSelectBitmap.size() == 0) {//表示删除完了
                        Intent intent = new Intent();
                        intent.putExtra("selectData", BitmapHandle.tempSelectBitmap);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {// 表示删除的不是所有照片
                        // Steps back one page unless already on the first, e.g. deleting index 2
                        // of 5 leaves 4 photos, shows index 1 and titles it "2/4".
                        if (currentPageNo != 0) {
                            currentPageNo = currentPageNo - 1;
                        }
                        // Setting the adapter again makes the pager rebuild its pages from the
                        // shortened dataList.
                        mPager.setAdapter(adapter);
                        mPager.setCurrentItem(currentPageNo);
                        setTitleText((currentPageNo + 1) + "/" + BitmapHandle.tempSelectBitmap.size());
                    }
                } else {//不可删除照片
                    Intent intent = new Intent("PUBLISHTREND");
                    intent.putExtra("selectData", BitmapHandle.tempSelectBitmap);
                    startActivity(intent);
                    // In select mode, done also closes AlbumActivity and any named caller, so the
                    // result screen comes back on top of whatever preceded them.
                    AppManager.getAppManager().finishActivity(AlbumActivity.class);
                    if (!StringUtil.isBlank(activityName)) {
                        AppManager.getAppManager().finishActivity(activityName);
                    }
                    finish();
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // already selected, e.g. when a page change restores the check state
                    if (BitmapHandle.tempSelectBitmap.contains(dataList.get(currentPageNo))) {
                        return;
                    }
                    // The limit check runs before adding; unchecking the box then re-enters this
                    // listener with isChecked false, and the remove call has nothing to remove
                    // because the photo was never added.
                    if (BitmapHandle.tempSelectBitmap.size() == Constants.previewPhotoCount) {
                        Toast.makeText(mContext, "您最多只能选择9张照片", Toast.LENGTH_SHORT).show();
                        checkBox.setChecked(false);
                        return;
                    }
                    BitmapHandle.tempSelectBitmap.add(dataList.get(currentPageNo));
                } else {
                    BitmapHandle.tempSelectBitmap.remove(dataList.get(currentPageNo));
                }
                // The label is refreshed after every add or remove, e.g. "完成(4/9)".
                setRightText("完成" + "(" + BitmapHandle.tempSelectBitmap.size() + "/" + "9)");
            }
        });
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a caller that passed selectData receives the possibly edited list;
                // AlbumActivity instead reads the shared list again in onResume.
                if (isDelete && selectData != null) {
                    Intent intent = new Intent();
                    intent.putExtra("selectData", BitmapHandle.tempSelectBitmap);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }

            }
        });

    }

    /**
     * 一个事件的消息响应方法
     */
    public void onEventMainThread(PhotoClickBean event) {
        // Each PhotoClickBean event flips the title bar between shown and hidden.
        if (rl_title.isShown()) {
            setTitleLayoutGone();
        } else {
            setTitleLayoutVisible();
        }
    }
}
