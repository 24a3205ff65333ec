/*
 * Shows every image found by AlbumHelper in a grid and lets the user build a selection in the
 * shared list BitmapHandle.tempSelectBitmap. onCreate may first replace that selection with a
 * "selectData" extra. initView then loads the buckets into the static contentList and flattens
 * them into dataList for the adapter, whose callback runs updateButton. The folder button
 * round-trips through AllAlbumActivity with request code 1 to narrow the grid to one bucket. The
 * done button starts the "PUBLISHTREND" action with the selection, and onDestroy empties the
 * shared list.
 */
package com.master.framework.widget.AlbumPreview.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.master.framework.R;
import com.master.framework.base.BaseActivity;
import com.master.framework.manager.AppManager;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.AlbumPreview.adapter.AlbumGridViewAdapter;
import com.master.framework.widget.AlbumPreview.util.AlbumHelper;
import com.master.framework.widget.AlbumPreview.util.BitmapHandle;
import com.master.framework.widget.AlbumPreview.util.ImageBucket;
import com.master.framework.widget.AlbumPreview.util.ImageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 预览所有相片
 */
public class AlbumActivity extends BaseActivity {
    private GridView albumGridView;
    private Button allPhotoButton, previewButton;
    private TextView emptyTv;
    private AlbumGridViewAdapter albumGridViewAdapter;
    /**
     * Static so AllAlbumActivity and PreviewActivity can index the same buckets; it is only filled
     * once initView has run here, so those screens depend on this activity having been created
     * first.
     */
    public static List<ImageBucket> contentList;
    private ArrayList<ImageItem> dataList;
    private AlbumHelper helper;
    /**
     * -1 while the grid shows every bucket; onActivityResult replaces it with the chosen bucket
     * index and passes it on to the adapter.
     */
    private int albumPostion = -1;
    /**
     * Only read from the intent when "selectData" is present; when blank, the done button skips
     * finishing that activity.
     */
    private String activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity, "相机交卷");
        setLeftButtonVisible();
        setRightBUttonVisible();
        setRightImageGone();
        setRightTextVisible();
        setRightText("完成");
        setRightTextColor(Color.parseColor("#fed5b0"));
        // Done starts disabled; updateButton enables it once the selection holds at least one
        // item.
        ll_right.setClickable(false);
        // A passed-in selection replaces whatever the shared list held, so the grid opens with
        // those items already selected.
        if (getIntent().getSerializableExtra("selectData") != null) {
            BitmapHandle.tempSelectBitmap.clear();
            BitmapHandle.tempSelectBitmap.addAll((Collection<ImageItem>) getIntent().getSerializableExtra("selectData"));
            activityName = getIntent().getStringExtra("packageName");
        }
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        albumGridView = (GridView) findViewById(R.id.album_gridview);
        emptyTv = (TextView) findViewById(R.id.no_photo_textview);
        allPhotoButton = (Button) findViewById(R.id.all_photo_btn);
        previewButton = (Button) findViewById(R.id.preview_btn);

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<>();

        // Concatenates the buckets in list order, e.g. buckets of 3 and 5 images give 8 grid
        // cells, with the second bucket starting at index 3.
        for (int i = 0; i < contentList.size(); i++) {
            dataList.addAll(contentList.get(i).imageList);
        }
        // The adapter holds this same dataList instance, so onActivityResult can clear and refill
        // it in place and only needs notifyDataSetChanged.
        albumGridViewAdapter = new AlbumGridViewAdapter(this, dataList, albumPostion,
                new AlbumGridViewAdapter.UpdateBtnTextListener() {
                    @Override
                    public void update() {
                        updateButton();

                    }
                });
        albumGridView.setAdapter(albumGridViewAdapter);
        albumGridView.setEmptyView(emptyTv);
    }


    /**
     * Keeps the done and preview controls in step with the selection size, e.g. 3 selected items
     * show "预览(3/9)"; at zero both are made unclickable and drawn in the pale colour.
     */
    private void updateButton() {
        if (BitmapHandle.tempSelectBitmap.size() > 0) {
            ll_right.setClickable(true);
            setRightTextColor(getResources().getColor(R.color.main_color));
            previewButton.setClickable(true);
            previewButton.setTextColor(getResources().getColor(R.color.main_color));
            previewButton.setText("预览(" + BitmapHandle.tempSelectBitmap.size() + "/9)");
        } else {
            setRightTextColor(Color.parseColor("#fed5b0"));
            ll_right.setClickable(false);
            previewButton.setClickable(false);
            previewButton.setTextColor(Color.parseColor("#fed5b0"));
            previewButton.setText("预览");
        }

    }

    @Override
    protected void initListener() {
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The named activity is finished before the result screen is started, so it is not
                // left on the back stack behind it.
                if (!StringUtil.isBlank(activityName)) {
                    AppManager.getAppManager().finishActivity(activityName);
                }
                Intent intent = new Intent("PUBLISHTREND");
                // The shared list itself is the extra; this activity's finish() leads to
                // onDestroy, which clears that list.
                intent.putExtra("selectData", BitmapHandle.tempSelectBitmap);
                startActivity(intent);
                finish();
            }
        });
        allPhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlbumActivity.this, AllAlbumActivity.class);
                // Request code 1 is the only case onActivityResult handles.
                AlbumActivity.this.startActivityForResult(intent, 1);
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isDelete is true and no "selectData" is sent, so PreviewActivity pages through
                // the current tempSelectBitmap from the first item.
                Intent intent = new Intent(AlbumActivity.this, PreviewActivity.class);
                intent.putExtra("isDelete", true);
                intent.putExtra("position", 0);
                intent.putExtra("packageName", activityName);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, such as pressing back in AllAlbumActivity, leaves the grid as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The returned position indexes contentList, and 0 is used if the extra is
                    // absent; dataList is refilled with only that bucket's images.
                    albumPostion = data.getIntExtra("position", 0);
                    dataList.clear();
                    dataList.addAll(contentList.get(albumPostion).imageList);
                    albumGridViewAdapter.setAlbumPostion(albumPostion);
                    albumGridViewAdapter.notifyDataSetChanged();
                    allPhotoButton.setText(data.getStringExtra("folderName"));
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        // The selection does not outlive this screen, so the next time it opens it starts empty
        // unless "selectData" is passed again.
        BitmapHandle.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PreviewActivity edits the shared selection directly, so the grid and buttons are redrawn
        // on every return; this also runs right after onCreate, which sets the initial button
        // state.
        albumGridViewAdapter.notifyDataSetChanged();
        updateButton();
    }
}
