/*
 * Screen for writing and publishing a post made of text, pictures and a located city. Pictures
 * come from the launching intent, the album, the preview screen (request 1) or the camera (request
 * 4), and are all kept in imgDataList, which the grid adapter is given at setup. The publish click
 * turns each picture's bitmap into a quality-50 JPEG in Base64 and sends a "publishTrend" request.
 * The matching response event rebuilds the post locally as a FriendsTrendBean, posts it on
 * EventBus and closes the screen. Location events fill location and cityName, and a text watcher
 * keeps content in step with the edit text and toggles the publish button.
 */
package com.talrivex.car.friends.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.config.Constants;
import com.talrivex.car.friends.adapter.PublishFriendTrendGridViewAdapter;
import com.talrivex.car.friends.bean.ContentImgBean;
import com.talrivex.car.friends.bean.FriendsTrendBean;
import com.talrivex.car.friends.bean.PublishFriendTrendRequestBean;
import com.talrivex.car.friends.bean.PublishFriendTrendResponseBean;
import com.talrivex.car.friends.utils.KeyBoardUtils;
import com.talrivex.car.friends.view.FaceRelativeLayout;
import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;
import com.master.framework.util.Base64;
import com.master.framework.util.SoftKeyBoardListener;
import com.master.framework.util.StringUtil;
import com.master.framework.util.ViewUtil;
import com.master.framework.widget.AlbumPreview.activity.AlbumActivity;
import com.master.framework.widget.AlbumPreview.activity.PreviewActivity;
import com.master.framework.widget.AlbumPreview.util.ImageItem;
import com.master.framework.widget.TakePhotoDialog;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 发布朋友圈
 */
public class PublishFriendsTrendActivity extends BaseActivity {

    private EditText contentEditText;
    private GridView contentImgGridView;
    private Button locationButton;
    private PublishFriendTrendGridViewAdapter adapter;
    /**
     * Street address from the latest location event, sent unchanged in the request; it stays empty
     * until an event for this class arrives.
     */
    private String location = "";

    /**
     * Copy of the edit text kept by the text watcher; the publish check, the request and the local
     * post all read it rather than the view.
     */
    private String content = "";
    /**
     * City sent with the post and shown in the local copy; the location handler forces it to the
     * app's current city.
     */
    private String cityName = "";

    /**
     * Selected pictures in display order. The grid adapter receives this list in initView, and
     * every change below is followed by notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<ImageItem> imgDataList = new ArrayList<ImageItem>();
    /**
     * Bitmaps gathered on each publish click so the response handler can recycle them once the
     * upload is done.
     */
    private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
    private String publishDate;
    BaiDuLocation baiDuLocation;
    LinearLayout ll_face_input_bottom_xml;
    Button expression_btn_right_bottom_xml;
    private Button expression_btn_bottom_xml;
    FaceRelativeLayout publish_FaceRelativeLayout;
    LinearLayout ll_popwindow;
    Button expression_btn;
    /**
     * Folder and file name handed to the photo dialog before the camera starts; request 4 rebuilds
     * the file path from these two, so both must be set by the add-picture tap first.
     */
    private String photoPath, photoImageName;

    /**
     * Reacts only to responses whose request came from this class with funCode "publishTrend";
     * responses for other posters or functions on the same bus are ignored.
     */
    public void onEventMainThread(PublishFriendTrendResponseBean event) {
        if (event != null && event.requestParams.posterClass == this.getClass() && event.requestParams.funCode.equals("publishTrend")) {
            this.closeLoadingDialog();
            // Frees every bitmap collected by publish clicks; the list itself is not cleared.
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bitmap = bitmapList.get(i);
                bitmap.recycle();
            }
            // Builds the new post on the device so subscribers to FriendsTrendBean can show it
            // without another request: the server's trend id, the stored user profile, not liked,
            // zero likes and the date text "刚刚".
            FriendsTrendBean friendsTrendBean = new FriendsTrendBean();
            FriendsTrendBean.TrendUser trendUser = friendsTrendBean.new TrendUser();
            FriendsTrendBean.TrendInfo trendInfo = friendsTrendBean.new TrendInfo();
            trendUser.setNickName(spUtil.getNickName());
            trendUser.setUserId(spUtil.getUserId());
            trendUser.setCarBrandName(spUtil.getDefaultCarBrandName());
            trendUser.setCarModelName("");
            trendUser.setHeadUrl(spUtil.getUserIcon());
            trendInfo.setTrendId(event.getTrendId());
            trendInfo.setIsLiked("false");
            // width and height are set on publish only when exactly one picture was sent; with
            // several pictures they keep 0 or an earlier single-picture value.
            trendInfo.setHeight(height + "");
            trendInfo.setWidth(width + "");
            trendInfo.setContent(content);
            trendInfo.setCityName(cityName);
            trendInfo.setTrendDate("刚刚");
            trendInfo.setLikeCount("0");
            friendsTrendBean.setIsDefault("Y");
            ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrlList = new ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl>();
            for (int i = 0; i < imgDataList.size(); i++) {
                FriendsTrendBean.TrendInfo.ContentImgUrl contentImgUrl = (friendsTrendBean.new TrendInfo()).new ContentImgUrl();
                contentImgUrl.setImgUrl("file://" + imgDataList.get(i).getImagePath());
                contentImgUrlList.add(contentImgUrl);
            }
            trendInfo.setContentImgUrlList(contentImgUrlList);
            friendsTrendBean.setTrendInfo(trendInfo);
            friendsTrendBean.setTrendUser(trendUser);
            EventBus.getDefault().post(friendsTrendBean);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_friends_trend_activity, "写心情");
        // When the keyboard opens, the face panel hides and the input bar shows; when it closes,
        // the bar is hidden unless the face panel is up. Both close branches disable the right
        // expression button. The views used here are looked up later in initView, before any
        // keyboard change can fire.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                ll_face_input_bottom_xml.setVisibility(View.GONE);
                ll_popwindow.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                if (ll_face_input_bottom_xml.getVisibility() == View.VISIBLE) {
                    expression_btn_right_bottom_xml.setEnabled(false);
                } else {
                    ll_popwindow.setVisibility(View.GONE);
                    expression_btn_right_bottom_xml.setEnabled(false);
                }
            }
        });
        // Starts locating at once; the result arrives later as a LocationBean event tagged with
        // this class name, which onEventMainThread(LocationBean) matches.
        baiDuLocation = new BaiDuLocation(PublishFriendsTrendActivity.this, PublishFriendsTrendActivity.class.getName());
        baiDuLocation.startLocation();
        setRightTextVisible();
        setRightText("发表");
        setRightImageGone();
        // A picked list (selectData) and a single photo are both appended, so when both are
        // present the grid shows the list followed by the photo.
        if (getIntent().getSerializableExtra("selectData") != null) {
            imgDataList.addAll((ArrayList<ImageItem>) getIntent().getSerializableExtra("selectData"));
        }
        if (getIntent().getSerializableExtra("photo") != null) {
            imgDataList.add((ImageItem) getIntent().getSerializableExtra("photo"));
        }
        // initView must run before initListener, since the listeners are attached to views that
        // initView looks up.
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        contentEditText = (EditText) this.findViewById(R.id.trend_content_edit_text);
        contentImgGridView = (GridView) this.findViewById(R.id.content_image_grid_view);
        locationButton = (Button) this.findViewById(R.id.location_select_item);
        ll_face_input_bottom_xml = (LinearLayout) findViewById(R.id.ll_face_input_bottom_xml);
        expression_btn_bottom_xml = (Button) findViewById(R.id.expression_btn_bottom_xml);
        expression_btn_right_bottom_xml = (Button) findViewById(R.id.expression_btn_right_bottom_xml);
        publish_FaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.publish_FaceRelativeLayout);
        publish_FaceRelativeLayout.setEditText(contentEditText);
        ll_popwindow = (LinearLayout) findViewById(R.id.ll_popwindow_input);
        expression_btn = (Button) findViewById(R.id.xml_publish_friendtrend_expression_btn);
        locationButton.setText("定位中");
        // The adapter is built on imgDataList, the same list the handlers below change.
        adapter = new PublishFriendTrendGridViewAdapter(PublishFriendsTrendActivity.this, imgDataList);
        contentImgGridView.setAdapter(adapter);
        // The publish button starts grey; setOnClickListener in initListener makes it clickable,
        // and the text watcher keeps it so while there is text or a picture.
        ll_right.setClickable(false);
        setLeftTextColor(R.color.coupon_line_color);
        // isShowPhoto defaults to true; when false the grid is hidden and the edit text is made
        // 100dp tall instead of 50dp.
        if (!getIntent().getBooleanExtra("isShowPhoto", true)) {
            contentImgGridView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(mContext, 100));
            contentEditText.setLayoutParams(lp);
        } else {
            contentImgGridView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(mContext, 50));
            contentEditText.setLayoutParams(lp);
        }
    }

    @Override
    protected void initListener() {
        // Swaps the face panel for the keyboard and the input bar.
        expression_btn_bottom_xml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_face_input_bottom_xml.setVisibility(View.GONE);
                KeyBoardUtils.openKeybord(contentEditText, PublishFriendsTrendActivity.this);
                ll_popwindow.setVisibility(View.VISIBLE);
            }
        });

        expression_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, pauses this thread for 100 ms, then shows the face panel in
                // place of the input bar.
                KeyBoardUtils.closeKeybord(contentEditText, PublishFriendsTrendActivity.this);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ll_face_input_bottom_xml.setVisibility(View.VISIBLE);
                ll_popwindow.setVisibility(View.GONE);
                expression_btn_right_bottom_xml.setEnabled(false);
            }
        });
        contentImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size, one past the last picture, opens the
                // camera/album dialog; any other position opens the preview with deleting allowed.
                if (position == imgDataList.size()) {
                    TakePhotoDialog takePhotoDialog = new TakePhotoDialog(PublishFriendsTrendActivity.this, new TakePhotoDialog.OnDialogClickListener() {

                        @Override
                        public void clickListener(int item, Intent intent) {
                            // Item 0 starts the dialog's camera intent for request 4; item 1 opens
                            // the album with the current selection and this class name, and no
                            // result is awaited here.
                            if (item == 0) {
                                startActivityForResult(intent, 4);
                            } else if (item == 1) {
                                intent = new Intent(PublishFriendsTrendActivity.this, AlbumActivity.class);
                                intent.putExtra("selectData", imgDataList);
                                intent.putExtra("packageName", PublishFriendsTrendActivity.class.getName());
                                startActivity(intent);
                            }
                        }
                    });
                    // A fresh file name is made on each tap from the current milliseconds plus
                    // ".jpg", so every capture gets its own file.
                    photoPath = Constants.file_str + "/starcar";
                    takePhotoDialog.setFilePath(photoPath);
                    photoImageName = System.currentTimeMillis() + ".jpg";
                    takePhotoDialog.setFileName(photoImageName);
                    takePhotoDialog.showDialog();
                } else {
                    Intent intent = new Intent(PublishFriendsTrendActivity.this, PreviewActivity.class);
                    intent.putExtra("isDelete", true);
                    intent.putExtra("position", position);
                    intent.putExtra("selectData", imgDataList);
                    // Request 1 returns the edited selection, which replaces the list in
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                }

            }
        });
        contentEditText.addTextChangedListener(textWatcher);
        // Touching the text opens the keyboard and the input bar; returning false lets the edit
        // text still handle the touch itself.
        contentEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        KeyBoardUtils.openKeybord(contentEditText, PublishFriendsTrendActivity.this);
                        ll_popwindow.setVisibility(View.VISIBLE);
                        expression_btn_right_bottom_xml.setEnabled(false);
                        break;

                    default:
                        break;
                }

                return false;
            }

        });
        ll_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final ArrayList<ContentImgBean> contentImgBeans = new ArrayList<ContentImgBean>();
                // Each picture's bitmap is compressed to JPEG at quality 50 and Base64-encoded
                // into the request; the encoding is done even when the empty check below then
                // stops the send.
                for (int i = 0; i < imgDataList.size(); i++) {
                    ImageItem item = imgDataList.get(i);
                    ContentImgBean bean = new ContentImgBean();
                    Bitmap bitmap = item.getBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] bitmapBytes = baos.toByteArray();
                    String bitStr = Base64.encode(bitmapBytes);
                    // Size is recorded only for a single picture, e.g. a 1080x1920 bitmap is sent
                    // as width 1080 and height 1920.
                    if (imgDataList.size() == 1) {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                    bean.setContentImgUrl(bitStr);
                    contentImgBeans.add(bean);
                    bitmapList.add(bitmap);
                }
                // The test is exact emptiness of content, so whitespace-only text passes; with no
                // text and no pictures only a prompt is shown.
                if (content.equals("") && contentImgBeans.size() == 0) {
                    Toast.makeText(getApplication(), "请输入文字或上传图片", Toast.LENGTH_SHORT).show();
                } else {
                    showLoadingDialog();
                    publishDate = formatter.format(new Date());
                    PublishFriendTrendRequestBean bean = new PublishFriendTrendRequestBean();
                    bean.setContent(content);
                    bean.setLocation(location);
                    bean.setPublishDate(publishDate);
                    bean.setUserId(spUtil.getUserId());
                    bean.setUserNickName(spUtil.getNickName());
                    bean.setContentImgUrlList(contentImgBeans);
                    bean.setCityName(cityName);
                    bean.setHeight(height + "");
                    bean.setWidth(width + "");
                    // The reply is matched by onEventMainThread(PublishFriendTrendResponseBean)
                    // through the "publishTrend" code and this class as poster.
                    mHttpExecutor.executePostRequest("publishTrend", bean, PublishFriendTrendResponseBean.class, PublishFriendsTrendActivity.this, null);
                }
            }

        });
        locationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the label and replaces the locator, so the location handler reads address
                // and city from the newest lookup.
                locationButton.setText("定位中");
                baiDuLocation = new BaiDuLocation(PublishFriendsTrendActivity.this, PublishFriendsTrendActivity.class.getName());
                baiDuLocation.startLocation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard tied to the content field as the screen goes away.
        KeyBoardUtils.closeKeybord(contentEditText, this);
    }

    /**
     * 根据输入内容切换发表按钮的可点击状态
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the latest text for the publish click and the response handler.
            content = s.toString();
            if (StringUtil.isBlank(content)) {
                // Pictures alone may still be published.
                ll_right.setClickable(!imgDataList.isEmpty());
                // The left text colour follows typed text only, even when pictures keep the button
                // clickable.
                setLeftTextColor(R.color.coupon_line_color);
            } else {
                ll_right.setClickable(true);
                setLeftTextColor(R.color.mainorange);
            }
        }
    };
    /**
     * Picture size sent with the post; both start at 0 and change only when exactly one picture is
     * published.
     */
    int width = 0;
    int height = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are used; a cancelled camera or preview leaves the list as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    imgDataList.clear();
                    // The preview returns the whole selection after deletions, so the list is
                    // replaced rather than merged.
                    imgDataList.addAll((ArrayList<ImageItem>) (data.getSerializableExtra("selectData")));
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    // First decode reads only the bounds; the second uses a sample size of
                    // height/300 truncated, e.g. 1920/300 = 6.4 gives 6 and a bitmap about 320
                    // pixels tall, while heights under 300 give 0, raised to 1.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    File file = new File(photoPath + "/" + photoImageName);
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    options.inJustDecodeBounds = false;
                    int sampleSize = (int) (options.outHeight / 300f);
                    sampleSize = sampleSize <= 0 ? 1 : sampleSize;
                    options.inSampleSize = sampleSize;
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    // The new item gets only the file path of the captured photo.
                    ImageItem item = new ImageItem();
                    item.setImagePath(file.getAbsolutePath());
                    imgDataList.add(item);
                    adapter.notifyDataSetChanged();
                    // A new picture allows publishing even when no text has been typed.
                    ll_right.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(LocationBean bean) {
        // Acts only on location events tagged with this class name; the address goes both to the
        // request and the button label.
        if (PublishFriendsTrendActivity.class.getName().equals(bean.getActivityName())) {
            location = baiDuLocation.address;
            cityName = baiDuLocation.city;
            // Blank or differing cities are replaced by the app's current city, so cityName always
            // ends equal to BaseApplication.currentCity, e.g. a located "A" with current city "B"
            // gives "B".
            if (StringUtil.isBlank(cityName) || !BaseApplication.currentCity.equals(cityName)) {
                cityName = BaseApplication.currentCity;
            }
            locationButton.setText(baiDuLocation.address);
        }
    }
}
