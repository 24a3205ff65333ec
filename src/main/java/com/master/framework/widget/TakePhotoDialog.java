package com.master.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.master.framework.R;
import com.master.framework.config.Constants;

import java.io.File;

/**
 * Asks for a picture from the camera or from the album and hands the caller the intent to start:
 * index 0 takes a photo into filePath/fileName (by default the starcar temp file of Constants),
 * index 1 picks a picture from MediaStore (the result's data is its uri).
 */
public class TakePhotoDialog extends Dialog implements View.OnClickListener {
    private OnDialogClickListener listener;
    private String filePath = Constants.file_str + Constants.cacheImgPath;
    private String fileName = Constants.imgTempName;

    public interface OnDialogClickListener {
        void clickListener(int index, Intent intent);
    }

    public TakePhotoDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        setContentView(R.layout.select_take_photo_dialog);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.photo_album).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Shows the choices across the bottom of the screen.
     */
    public void showDialog() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogAnimStyle);
        setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.take_photo) {
            File dir = new File(filePath);
            dir.mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
            listener.clickListener(0, intent);
        } else if (v.getId() == R.id.photo_album) {
            listener.clickListener(1, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        }
    }
}
