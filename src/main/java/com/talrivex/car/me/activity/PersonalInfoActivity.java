/*
 * Lets the signed-in user view and edit their profile, meaning avatar, nickname, sex and
 * residence, all pre-filled from spUtil. Avatar changes run through a camera or gallery crop, then
 * the result is Base64-encoded and posted as "uploadHeaderImg". Tapping the title bar's right-hand
 * "保存" posts "savePersonalInfo". Both replies come back through the onEventMainThread overloads,
 * which filter on poster class and function code before writing to spUtil. Logging out clears the
 * stored profile and finishes the activity with extra "judge" set to "2", while a successful save
 * finishes with "1".
 */
package com.talrivex.car.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.config.Constants;
import com.talrivex.car.me.bean.MeFragmentResponseBean;
import com.talrivex.car.me.bean.PersonalInfoRequestBean;
import com.talrivex.car.me.bean.PersonalInfoResponseBean;
import com.talrivex.car.me.bean.UpLoadHeadImageRequestBean;
import com.talrivex.car.me.bean.UploadHeaderResponseBean;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;
import com.master.framework.util.Base64;
import com.master.framework.util.CameralUtil;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.EditLabelText;
import com.master.framework.widget.SelectItem;
import com.master.framework.widget.TakePhotoDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PersonalInfoActivity extends BaseActivity {

    /**
     * 用户头像显示layout
     **/
    private RelativeLayout headImgLayout;
    /**
     * 用户头像
     */
    private ImageView personalInfoIconImg;
    /**
     * 用户账号
     */
    private SelectItem personalInfoUserNum;
    /**
     * 用户昵称
     */
    private EditLabelText personalInfoNick;
    /**
     * 用户性别
     */
    private SelectItem personalInfoSex;
    /**
     * 用户住址
     */
    private ImageView personalInfoResidenceImg;
    /**
     * 住址编辑框
     */
    private EditText personalInfoResidenceEdit;
    /**
     * 退出控件
     */
    private Button personalInfoExitTxt;
    private MeFragmentResponseBean personalInfo;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    /**
     * 百度地图
     */
    BaiDuLocation baiDuLocation;

    /**
     * Holds the most recently cropped avatar bitmap. onDestroy recycles it unless the upload reply
     * has already cleared it.
     */
    Bitmap bmap;
    private PopupWindow popupwindow;


    /** 头像尺寸 */
    private int IMAGE_CROP_WIDTH_SCALE = 1;
    private int IMAGE_CROP_HEIGHT_SCALE = 1;
    /**
     * The crop aspect ratio above (1:1) and this output size of 80 by 80 are passed to every
     * CameralUtil.startPhotoZoom call, for both the camera and the gallery path.
     */
    private int zoomWidth = 80;
    private int zoomHeight = 80;
    /**
     * Index into the {"男", "女"} array used by the sex dialog: 0 for male, 1 for female. It is kept
     * in step with the label so the dialog opens with the current choice checked.
     */
    private int sexSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.personal_info_activity, "我的信息");
        setRightImageGone();
        setRightTextVisible();
        setRightText("保存");
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        // The "personalInfo" extra is optional; without it an empty bean is used, so this field is
        // never null after initView.
        if (getIntent().getSerializableExtra("personalInfo") != null) {
            personalInfo = (MeFragmentResponseBean) getIntent().getSerializableExtra(
                    "personalInfo");
        } else {
            personalInfo = new MeFragmentResponseBean();
        }
        headImgLayout = (RelativeLayout) findViewById(R.id.head_img_view);
        personalInfoIconImg = (ImageView) findViewById(R.id.icon_image_view);
        personalInfoUserNum = (SelectItem) findViewById(R.id.user_id_select_item);
        personalInfoUserNum.setValue(spUtil.getUserId());
        personalInfoNick = (EditLabelText) findViewById(R.id.user_nick_editlabel_text);
        personalInfoNick.setValue(spUtil.getNickName());
        personalInfoSex = (SelectItem) findViewById(R.id.gender_select_item);
        Log.e("sp", spUtil.getSex());
        // Stored sex may be the display label or the server code. "男" or "M" selects male, and
        // anything else, including "F" or an empty value after logout, falls through to female.
        if ("男".equals(spUtil.getSex()) ||"M".equals(spUtil.getSex())) {
            personalInfoSex.setValue("男");
            sexSelected=0;
        } else {
            personalInfoSex.setValue("女");
            sexSelected=1;
        }
        personalInfoResidenceImg = (ImageView) findViewById(R.id.personal_add_img);
        personalInfoResidenceEdit = (EditText) findViewById(R.id.personal_add_edt);
        personalInfoResidenceEdit.setText(spUtil.getAddress());

        personalInfoExitTxt = (Button) findViewById(R.id.exit_select_item);

        mImageLoader = ImageLoader.getInstance();

        // The shared ImageLoader is configured with library defaults every time this screen is
        // created.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // A failed or empty icon URL shows icon_default_promotion instead. Results are cached in
        // memory and on disk, so an icon already loaded is reused.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(
                        R.drawable.icon_default_promotion)
                .showImageForEmptyUri(
                        R.drawable.icon_default_promotion)
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
        mImageLoader.displayImage(spUtil.getUserIcon(), personalInfoIconImg,mOptions);
    }

    @Override
    protected void initListener() {
        headImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TakePhotoDialog(PersonalInfoActivity.this, new TakePhotoDialog.OnDialogClickListener() {
                    @Override
                    public void clickListener(int position, Intent intent) {
                        // Position 0 starts the dialog's own intent (the camera path), whose
                        // result under code 0 is then cropped. Position 1 replaces the intent with
                        // a crop request over the temp file and goes straight to code 6.
                        if (position == 0) {
                            startActivityForResult(intent, 0);
                        } else if (position == 1) {
                            // Both avatar paths exchange the image through this one fixed temp
                            // file, and onActivityResult reads the same path.
                            File tempFile = new File(Constants.file_str + "/starcar", "starcarTemp.png");
                            intent = CameralUtil.startPhotoZoom(Uri.fromFile(tempFile), IMAGE_CROP_WIDTH_SCALE, IMAGE_CROP_HEIGHT_SCALE, zoomWidth, zoomHeight, "CHOOSE_PHOTO");
                            startActivityForResult(intent, 6);
                        }
                    }
                }).showDialog();
            }
        });

        personalInfoSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PersonalInfoActivity.this);
                builder.setTitle("请选择性别");
                final String[] sex = {"男", "女"};
                builder.setSingleChoiceItems(sex, sexSelected,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The label and sexSelected are updated together, so the next time
                                // the dialog opens, the index passed to setSingleChoiceItems
                                // matches the label.
                                personalInfoSex.setValue(sex[which]);
                                sexSelected = which;
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });

        personalInfoResidenceImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This placeholder stays in the field until a LocationBean tagged for this
                // activity arrives.
                personalInfoResidenceEdit.setText("定位中.....");
                // The tag string must equal the one checked in onEventMainThread(LocationBean);
                // otherwise the location result is ignored and the placeholder remains.
                baiDuLocation = new BaiDuLocation(PersonalInfoActivity.this, "com.talrivex.car.me.activity.PersonalInfoActivity");
                baiDuLocation.startLocation();
            }
        });

        personalInfoExitTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PersonalInfoActivity.this);
                builder.setMessage("确认退出吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing these keys logs the user out; an empty user ID is the
                                // signal that nobody is logged in.
                                spUtil.setUserId("");//判断用户是否登录
                                spUtil.setUserIcon("");//用户头像URL
                                spUtil.setNickName("");//用户昵称
                                spUtil.setDefaultCarId("");//默认车ID
                                spUtil.setDefaultCarIcon("");//默认车头像URL
                                spUtil.setDefaultCarKilometers("");//默认车公里数
                                spUtil.setFriendHomeBg("");//用户车友会背景图URL
                                spUtil.setCustLevel("");
                                spUtil.setAddress("");
                                spUtil.setSex("");
                                spUtil.setDefaultCarBrandName("");
                                Intent intent = new Intent();
                                // Tells the caller that the user logged out, as opposed to "1" for
                                // a saved profile.
                                intent.putExtra("judge", "2");
                                setResult(RESULT_OK, intent);
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        // ll_right is the title bar's right-hand area, turned into the "保存" button in onCreate.
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveBtnData();
            }
        });
    }

    /**
     * 保存按钮请求事件
     */
    private void getSaveBtnData() {
        showLoadingDialog();
        PersonalInfoRequestBean bean = new PersonalInfoRequestBean();
        bean.setUserId(spUtil.getUserId());
        // A blank nickname is replaced by the user ID with characters 3 to 6 masked. For example,
        // "abcdefghijk" becomes "abc****hijk". substring(7) needs an ID at least 7 characters
        // long.
        if (StringUtil.isBlank(personalInfoNick.getValue())) {
            bean.setUserNick(spUtil.getUserId().substring(0,3)+"****"+spUtil.getUserId().substring(7));
        } else {
            // A nickname containing either reserved word is rejected locally: the loading dialog
            // is closed and nothing is sent.
            if (personalInfoNick.getValue().contains("星星车帮") || personalInfoNick.getValue().contains("官方")) {
                Toast.makeText(this, "昵称不能含有星星车帮以及官方字眼", Toast.LENGTH_SHORT).show();
                closeLoadingDialog();
                return;
            } else {
                bean.setUserNick(personalInfoNick.getValue());
            }
        }
        bean.setResidence(personalInfoResidenceEdit.getText().toString());
        // The label is mapped back to the server code: "女" becomes "F" and any other label becomes
        // "M".
        if ("女".equals(personalInfoSex.getValue())) {
            bean.setSex("F");
        } else {
            bean.setSex("M");
        }
        // The request is asynchronous. The loading dialog opened above stays up until the matching
        // PersonalInfoResponseBean reaches the handler below.
        mHttpExecutor.executePostRequest("savePersonalInfo", bean,
                PersonalInfoResponseBean.class, this, null);
    }

    public void onEventMainThread(PersonalInfoResponseBean event) {
        // Only replies to this class's "savePersonalInfo" request are handled, so responses of the
        // same type posted for other screens are ignored.
        if (event != null
                && event.requestParams.posterClass == this.getClass()
                && event.requestParams.funCode.equals("savePersonalInfo")) {
            closeLoadingDialog();
            // Local storage is updated only after the server replies, using the values in the
            // fields at that moment.
            spUtil.setNickName(personalInfoNick.getValue());
            spUtil.setAddress(personalInfoResidenceEdit.getText().toString());
            if ("女".equals(personalInfoSex.getValue())) {
                spUtil.setSex("F");
            } else {
                spUtil.setSex("M");
            }
            Intent intent = new Intent();
            intent.putExtra("judge", "1");
            setResult(RESULT_OK, intent);
            finish();
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 定位事件
     *
     * @param bean
     */
    public void onEventMainThread(LocationBean bean) {
        // BaiDuLocation results are shared by every screen that uses it. The activity-name tag set
        // at startLocation picks out this screen's result, and the text is read from this screen's
        // BaiDuLocation instance.
        if ("com.talrivex.car.me.activity.PersonalInfoActivity".equals(bean.getActivityName())) {
            personalInfoResidenceEdit.setText(baiDuLocation.address);
        }
    }

    /**
     * Inflates popview_item as a bottom sheet with "是", "否" and "取消" buttons. "是" clears the
     * stored profile and finishes with "judge" set to "2", while the other two only dismiss the
     * sheet.
     */
    public void initmPopupWindowView() {

        // // 获取自定义布局popview_item的视图
        View customView = getLayoutInflater().inflate(
                R.layout.popview_item, null, false);
        // // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // // 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
        popupwindow.setAnimationStyle(R.style.AnimationFade);
        // // 在屏幕底部显示
        popupwindow.showAtLocation((View) findViewById(R.id.exit_select_item), Gravity.BOTTOM, 0, 0);
        // Dims the activity window while the sheet is open; poponDismissListener brings it back to
        // full opacity.
        backgroundAlpha(0.7f);
        popupwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupwindow.setFocusable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new poponDismissListener());
        Button yesBtn = (Button) customView.findViewById(R.id.yes_btn);
        yesBtn.setText("是");
        Button noBtn = (Button) customView.findViewById(R.id.no_btn);
        noBtn.setText("否");
        Button cancleBtn = (Button) customView.findViewById(R.id.cancle_btn);
        cancleBtn.setText("取消");
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spUtil.setUserId("");//判断用户是否登录
                spUtil.setUserIcon("");//用户头像URL
                spUtil.setNickName("");//用户昵称
                spUtil.setDefaultCarId("");//默认车ID
                spUtil.setDefaultCarIcon("");//默认车头像URL
                spUtil.setDefaultCarKilometers("");//默认车公里数
                spUtil.setFriendHomeBg("");//用户车友会背景图URL
                spUtil.setCustLevel("");
                spUtil.setAddress("");
                spUtil.setSex("");
                Intent intent = new Intent();
                intent.putExtra("judge", "2");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on every dismissal, whether by button or otherwise, so the dimming from
     * initmPopupWindowView is always undone.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * img is the Base64 text of the PNG bytes, sent in the userImgUrl field. The reply is handled
     * by onEventMainThread(UploadHeaderResponseBean).
     */
    private void uploadHeadImg(String img) {
        showLoadingDialog();
        UpLoadHeadImageRequestBean bean = new UpLoadHeadImageRequestBean();
        bean.setUserId(spUtil.getUserId());
        bean.setUserImgUrl(img);
        mHttpExecutor.executePostRequest("uploadHeaderImg", bean, UploadHeaderResponseBean.class, this, null);
    }

    /**
     * Handles only "uploadHeaderImg" responses posted by this class. It stores the server's new
     * icon URL and drops its reference to the bitmap that was uploaded (the icon still shows it).
     */
    public void onEventMainThread(UploadHeaderResponseBean event) {
        if (event != null && event.requestParams.posterClass == this.getClass() && event.requestParams.funCode.equals("uploadHeaderImg")) {
            spUtil.setUserIcon(event.getUserIconUrl());
            bmap = null;

        }
    }


    /**
     * Request codes: 0 is a finished camera shot, which is then sent to cropping. 2 is the camera
     * crop, returned as a bitmap extra. 6 is the gallery crop, read from the temp file. Cancelled
     * results are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The camera wrote to the temp file, and this crops it in place using the same
                    // 1:1, 80 by 80 settings and returns under code 2.
                    File tempFile = new File(Constants.file_str + "/starcar", "starcarTemp.png");
                    Intent intent = CameralUtil.startPhotoZoom(Uri.fromFile(tempFile), IMAGE_CROP_WIDTH_SCALE, IMAGE_CROP_HEIGHT_SCALE, zoomWidth, zoomHeight, "TAKE_PHOTO");
                    startActivityForResult(intent, 2);
                    break;
                case 2:
                    // The cropped bitmap arrives in the "data" extra. It is shown at once, then
                    // compressed to PNG at quality 100 and uploaded.
                    bmap = data.getParcelableExtra("data");
                    personalInfoIconImg.setImageBitmap(bmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    uploadHeadImg(Base64.encode(baos.toByteArray()));
                    break;
                // Code 6 reads the cropped image back from the shared temp file instead of from
                // the result intent's extras. A missing or unreadable file leaves the icon as it
                // was and uploads nothing.
                case 6:
                    File tempFile1 = new File(Constants.file_str + "/starcar", "starcarTemp.png");
                    try (InputStream in = mContext.getContentResolver().openInputStream(Uri.fromFile(tempFile1))) {
                        bmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bmap == null) {
                        break;
                    }
                    personalInfoIconImg.setImageBitmap(bmap);
                    ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                    bmap.compress(Bitmap.CompressFormat.PNG, 100, baos1);
                    uploadHeadImg(Base64.encode(baos1.toByteArray()));
                    break;
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no upload reply has cleared bmap, the cropped bitmap is released here along with the
        // activity.
        if (bmap != null) {
            bmap.recycle();
        }
    }

}
