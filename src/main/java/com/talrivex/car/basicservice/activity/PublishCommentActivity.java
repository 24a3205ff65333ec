/*
 * Lets the user rate an order's business with stars, write text and attach photos, then posts it
 * all as one "publishComment" request. onCreate reads the order from the launching Intent, then
 * builds the views, then attaches listeners; initView shows values that initIntentData filled in.
 * Photos come back through onActivityResult as JPEG data encoded in Base64 and are kept in
 * photoList. Each preview view holds its photo as its tag, so a removal can find that photo in the
 * list. The save button sends the request, and onEventMainThread closes the screen with RESULT_OK
 * when the reply for this class arrives.
 */
package com.talrivex.car.basicservice.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.CommentImgRequestBean;
import com.talrivex.car.basicservice.bean.PublishCommentRequestBean;
import com.talrivex.car.config.Constants;
import com.talrivex.car.me.bean.OrderListInfo;
import com.master.framework.base.BaseActivity;
import com.master.framework.http.BaseResponseBean;
import com.master.framework.util.Base64;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.AlbumPreview.util.BitmapHandle;
import com.master.framework.widget.CustomListNoTitleDialog;
import com.master.framework.widget.TakePhotoDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 点评界面
 *
 */
public class PublishCommentActivity extends BaseActivity{

  /**
   * 商家图标
   */
  private ImageView businessImg;

  /**
   * 商家名称文本控件
   */
  private TextView businessNameTextView;

  /**
   * 评价星级评论条
   */
  private RatingBar ratingBar;

  /**
   * 评价内容文本编辑框
   */
  private EditText commentContentEditText;

  /**
   * 保存按钮控件
   */
  private Button saveBtn;

  /**
   * 满意度提示语文本控件
   */
  private TextView satisfationTextView;

  /**
   * 相册点击包含图片的控件
   */
  private ImageView imageView1, imageView2, imageView3;

  /**
   * Shared image loader; initView initializes it with the default configuration before loading the
   * business icon through it.
   */
  private ImageLoader mImageLoader;
  /**
   * Icon display options: a placeholder drawable on failure or an empty URL, caching in memory and
   * on disc, and exact scaling.
   */
  private DisplayImageOptions mOptions;

  /**
   * 评论内容
   */
  private String commentContent = "";

  /**
   * 满意度
   */
  private String rate = "1";

  /**
   * 商家主键
   */
  private String businessId;

  /**
   * 商家图标URL
   */
  private String businessImgUrl;

  /**
   * 商家名称
   */
  private String businessName;

  /**
   * 订单项目名称
   */
  private String serviceName;

  /**
   * 用户主键
   */
  private String userId;

  /**
   * 用户昵称
   */
  private String userNickName;

  /**
   * 订单信息
   */
  private OrderListInfo orderInfo;

  /**
   * 订单主键
   */
  private String orderId;

  /**
   * 存储获得的Bitmap
   */
  private Bitmap myBitmap;

  /**
   * 保存图片集合
   */
  private ArrayList<CommentImgRequestBean> photoList = new ArrayList<CommentImgRequestBean>();

  /**
   * 弹出对话框选项
   */
  private String[] deleteDialogItem = {"删除"};

  /**
   * 点评时间
   */
  private String commentDate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.publish_comment_activity, "评价订单");
    setRightButtonGone();
    // Must run before initView, which displays the business name, service name and icon URL read
    // here.
    initIntentData();
    initView();
    initListener();
  }

  /**
   * Copies the order fields from the "orderInfo" Serializable extra; if that extra is missing,
   * orderInfo is null and the first getter call throws.
   */
  private void initIntentData(){
    orderInfo = (OrderListInfo) getIntent().getSerializableExtra("orderInfo");
    serviceName = orderInfo.getOrderName();
    orderId = orderInfo.getOrderId();
    businessId = orderInfo.getBusinessId();
    businessName = orderInfo.getBusinessName();
    businessImgUrl = orderInfo.getShopImage();
  }

  @Override
  protected void initView() {
    // The user id and nickname come from the stored preferences and are sent with the request in
    // saveData.
    userId = spUtil.getUserId();
    userNickName = spUtil.getNickName();
    mImageLoader = ImageLoader.getInstance();
    mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
    mOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.icon_bg_s)
            .showImageForEmptyUri(R.drawable.icon_bg_s)
            .cacheInMemory().cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY).build();
    businessImg = (ImageView) findViewById(R.id.business_img);
    businessNameTextView = (TextView) findViewById(R.id.business_name_text_view);
    ratingBar = (RatingBar) findViewById(R.id.rating_bar);
    commentContentEditText = (EditText) findViewById(R.id.content_edit_text);
    saveBtn = (Button) findViewById(R.id.save_button);
    satisfationTextView = (TextView) findViewById(R.id.satisfaction_text_view);
    imageView1 = (ImageView) findViewById(R.id.imgview1);
    imageView2 = (ImageView) findViewById(R.id.imgview2);
    imageView3 = (ImageView) findViewById(R.id.imgview3);
    mImageLoader.displayImage(businessImgUrl, businessImg, mOptions);
    // Shows the business and service names joined by a "+".
    businessNameTextView.setText(businessName + "+" + serviceName);
    // Starts at five stars with the matching label; rate keeps its default "1" because the rating
    // listener is only attached later, in initListener.
    ratingBar.setRating(5);
    satisfationTextView.setText("很好");
  }

  @Override
  protected void initListener() {
    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // rate is the star count as a fraction of five, turned into text: 4 stars gives "0.8", 5
        // gives "1.0". A value other than a whole 1 to 5 matches no branch below and leaves the
        // label unchanged.
        rate = (rating / 5) + "";

        if (rating == 1) {
          satisfationTextView.setText("很差");
        } else if (rating == 2) {
          satisfationTextView.setText("差");
        } else if (rating == 3) {
          satisfationTextView.setText("一般");
        } else if (rating == 4) {
          satisfationTextView.setText("好");
        } else if (rating == 5) {
          satisfationTextView.setText("很好");
        }
      }
    });

    imageView3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // While the list does not hold exactly three photos, tapping the third slot opens the
        // photo dialog; with three held, it offers only deletion of the photo in that slot.
        if (photoList.size()!=3){
          new TakePhotoDialog(PublishCommentActivity.this,
                  new TakePhotoDialog.OnDialogClickListener() {
                    @Override
                    public void clickListener(int flag, Intent intent) {
                      // Flag 0 maps to request code 1, where onActivityResult reads the file at
                      // Constants.imgFile; flag 1 maps to code 2, where it looks up the picked
                      // image in MediaStore.
                      if (flag == 0) {
                        startActivityForResult(intent, 1);
                      } else if (flag == 1) {
                        startActivityForResult(intent, 2);
                      }
                    }
                  }).showDialog();
        }else {
          new CustomListNoTitleDialog(PublishCommentActivity.this,
                  deleteDialogItem, new CustomListNoTitleDialog.OnItemClickListener() {
            @Override
            public void onItem(int id) {
              // The view stays visible; once the list drops to two, a tap opens the picker again,
              // and the next photo lands here because the list is back to three while views 1 and
              // 2 are still visible.
              imageView3.setImageBitmap(null);
              // Each view keeps the photo it shows as its tag.
              photoList.remove(imageView3.getTag());
            }
          }, R.color.cancle_dialog_color).showDialog();
        }
        // Tapping the first or second preview hides it and removes its photo from photoList. These
        // handlers are attached only inside the third slot's click, so they work after that slot
        // has been tapped once, and each such tap attaches them again.
        imageView1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            imageView1.setVisibility(View.GONE);
            photoList.remove(imageView1.getTag());
          }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            imageView2.setVisibility(View.GONE);
            photoList.remove(imageView2.getTag());
          }
        });
      }
    });

    saveBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the text is checked; the rating and photos may be left at their defaults or empty.
        commentContent = commentContentEditText.getText().toString();
        if (StringUtil.isBlank(commentContent)) {
          Toast.makeText(PublishCommentActivity.this, "请填写评价内容～", Toast.LENGTH_SHORT).show();
        } else {
          saveData();
        }
      }
    });

  }

  /**
   * 保存评价内容
   */
  private void saveData() {
    // The loading dialog stays up until onEventMainThread closes it when the reply arrives.
    showLoadingDialog();
    PublishCommentRequestBean requestBean = new PublishCommentRequestBean();
    requestBean.setUserId(userId);
    requestBean.setBusinessId(businessId);
    requestBean.setUserNickName(userNickName);
    requestBean.setOrderId(orderId);
    requestBean.setRate(rate);
    // The request carries the photos held in photoList at send time, each as Base64 JPEG text, in
    // the order they were added.
    requestBean.setCommentImgUrlList(photoList);
    requestBean.setCommentContent(commentContent);
    requestBean.setServiceName(serviceName);
    // The comment time is taken from the device clock at send time, as year-month-day and 24-hour
    // time.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //设置日期格式
    requestBean.setCommentDate(df.format(new Date()));  //设置时间

    // onEventMainThread matches the function code "publishComment" to recognize the reply to this
    // request.
    mHttpExecutor.executePostRequest("publishComment", requestBean,
            BaseResponseBean.class, this, null);
  }

  public void onEventMainThread(BaseResponseBean event) {
    // Replies arrive as events; only those posted for this activity class with the publishComment
    // code are acted on, and such a reply ends the screen with RESULT_OK.
    if (event != null && event.requestParams.posterClass == getClass()) {
      if (event.requestParams.funCode.equals("publishComment")) {
        closeLoadingDialog();
        setResult(RESULT_OK);
        Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
        finish();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored, and photoList stays as it was.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1:
          try {
            // For code 1 the picture is read from the path of Constants.imgFile, not from the
            // result Intent; a decoding error shows a toast and adds nothing.
            myBitmap = BitmapHandle.revitionImageSize(Constants.imgFile
                    .getAbsolutePath());
          } catch (IOException e) {
            Toast.makeText(PublishCommentActivity.this, "图片解析出错", Toast.LENGTH_SHORT).show();
            break;
          }
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          // The photo is compressed as JPEG at quality 50, and the Base64 text of those bytes is
          // what gets sent as the image.
          myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
          String bitStr = Base64.encode(baos.toByteArray());
          CommentImgRequestBean bean = new CommentImgRequestBean();
          bean.setCommentImgUrl(bitStr);
          photoList.add(bean);

          // The first free view takes the photo, and keeps it as its tag: imageView1, then
          // imageView2, then imageView3 for the third.
          if (imageView1.getVisibility() != View.VISIBLE) {
            imageView1.setVisibility(View.VISIBLE);
            imageView1.setImageBitmap(myBitmap);
            imageView1.setTag(bean);
          } else if (imageView2.getVisibility() != View.VISIBLE) {
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setImageBitmap(myBitmap);
            imageView2.setTag(bean);
          } else if (photoList.size() == 3) {
            imageView3.setImageBitmap(myBitmap);
            imageView3.setTag(bean);
          }

          break;
        case 2:
          try {
            // 获取相册图片

            String[] proj = {MediaStore.Images.Media.DATA};
            // Queries the picked URI for its DATA column and reads the file path from the first
            // row.
            Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
            int photocolumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String photoPath = cursor.getString(photocolumn);
            try {
              myBitmap = BitmapHandle.revitionImageSize(photoPath, 256);
            } catch (IOException e) {
              Toast.makeText(PublishCommentActivity.this, "图片解析出错", Toast.LENGTH_SHORT).show();
              break;
            }
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos1);
            String bitStr1 = Base64.encode(baos1.toByteArray());
            CommentImgRequestBean bean1 = new CommentImgRequestBean();
            bean1.setCommentImgUrl(bitStr1);
            photoList.add(bean1);

            if (imageView1.getVisibility() != View.VISIBLE) {
              imageView1.setVisibility(View.VISIBLE);
              imageView1.setImageBitmap(myBitmap);
              imageView1.setTag(bean1);
            } else if (imageView2.getVisibility() != View.VISIBLE) {
              imageView2.setVisibility(View.VISIBLE);
              imageView2.setImageBitmap(myBitmap);
              imageView2.setTag(bean1);
            } else if (photoList.size() == 3) {
              imageView3.setImageBitmap(myBitmap);
              imageView3.setTag(bean1);
            }
          } catch (Exception e) {
            Toast.makeText(PublishCommentActivity.this, "图片解析出错", Toast.LENGTH_SHORT).show();
          }

          break;
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // myBitmap holds only the bitmap from the latest photo, so that is the only bitmap recycled
    // here.
    if (myBitmap != null) {
      myBitmap.recycle();
    }
  }
}
