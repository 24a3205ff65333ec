/*
 * Shows a photo passed in as raw bytes under "bitImageBytes" and, when the title bar's "发送" is
 * tapped, posts those same bytes as "uploadHeaderImg". On the matching reply it returns the bytes
 * to the caller under "BitImageBytes" and finishes.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.UploadHeaderRequestBean;
import com.talrivex.car.me.bean.UploadHeaderResponseBean;
import com.master.framework.base.BaseActivity;

public class PreviewPhotoActivity extends BaseActivity {

    /**传过来的图片bytes**/
    private byte[] imgByte;
    /**图片容器**/
    private ImageView imgView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.album_preview_activity, "拍照上传");
        setRightImageGone();
        setRightTextVisible();
        setRightText("发送");
        initListener();
        initView();
    }

    @Override
    protected void initView() {
        imgByte = getIntent().getByteArrayExtra("bitImageBytes");
        imgView = (ImageView) findViewById(R.id.imgview);
        // The "bitImageBytes" extra must be present; its length is read directly to decode the
        // preview.
        Bitmap myBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        imgView.setImageBitmap(myBitmap);
    }

    @Override
    protected void initListener() {
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreviewData();
            }
        });
    }

    private void getPreviewData() {
        UploadHeaderRequestBean bean = new UploadHeaderRequestBean();
        bean.setUserId(spUtil.getUserId());
        // The raw bytes are sent unchanged; the preview bitmap is only for display.
        bean.setUserImgUrl(imgByte);
        mHttpExecutor.executePostRequest("uploadHeaderImg",bean, UploadHeaderResponseBean.class,this,null);
    }

    public void onEventMainThread(UploadHeaderResponseBean event){
        if (event != null && event.requestParams.posterClass == this.getClass() && event.requestParams.funCode.equals("uploadHeaderImg")) {
            Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // The result key starts with a capital B, unlike the incoming "bitImageBytes", so
            // callers must read this exact key.
            intent.putExtra("BitImageBytes", imgByte);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
