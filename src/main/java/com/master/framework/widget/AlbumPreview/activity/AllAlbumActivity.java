/*
 * Shows the album folders in a grid through FolderAdapter and returns the tapped folder to the
 * caller as a "position" index and a "folderName".
 */
package com.master.framework.widget.AlbumPreview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.master.framework.R;
import com.master.framework.base.BaseActivity;
import com.master.framework.widget.AlbumPreview.adapter.FolderAdapter;

public class AllAlbumActivity extends BaseActivity {
    private GridView allAlbumGridView;
    private FolderAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_album_activity, "选择相册");
        setRightButtonGone();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        allAlbumGridView = (GridView) findViewById(R.id.fileGridView);
        folderAdapter = new FolderAdapter(this);
        allAlbumGridView.setAdapter(folderAdapter);
    }

    @Override
    protected void initListener() {
        allAlbumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The grid position is used directly as an index into AlbumActivity.contentList,
                // which must already be loaded; AlbumActivity uses the same index to pick the
                // bucket.
                String folderName = AlbumActivity.contentList.get(position).bucketName;
                intent.putExtra("folderName", folderName);
                intent.putExtra("position", position);
                // RESULT_OK is required, because AlbumActivity ignores every other result code.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
