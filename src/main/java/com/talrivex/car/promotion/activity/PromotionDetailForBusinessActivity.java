/*
 * Shows one promotion's coupon details and lets a logged-in user claim the coupon. onCreate binds
 * the views and posts a "promotionDetail" request. The matching onEventMainThread handler fills
 * the views, stores couponId and status, and sets the button's label and enabled state from date
 * checks against the screen's creation time. Only after that does it attach the click listener,
 * which reads status. A click from a logged-out user opens login, and returning from it
 * re-requests the detail; a "getCoupon" response relabels the button and rewires it to open the
 * coupon list.
 */
package com.talrivex.car.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.me.activity.MyCouponListActivity;
import com.talrivex.car.promotion.bean.CouponRequestBean;
import com.talrivex.car.promotion.bean.CouponResponseBean;
import com.talrivex.car.promotion.bean.PromotionDetailRequestBean;
import com.talrivex.car.promotion.bean.PromotionDetailResponseBean;
import com.master.framework.base.BaseActivity;
import com.master.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PromotionDetailForBusinessActivity extends BaseActivity {

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private ImageView mPromotionDetailUrl;
    private TextView mPromotionDetailPrice;
    private TextView mPromotionDetailTitle;
    private TextView mPromotionDetailTime;
    private TextView mPromotionDetailExplain;
    private Button mPromotionDetailLink;
    // 传递过来的活动ID
    private String promotionId;
    // 对应服务器返回的优惠券ID
    private String couponId;
    // 活动服务器返回的状态值0：已领取，1：立即领取
    private String status;
    private String activityEndTime;
    private String activityStartTime;
    private String curTime;
    private int curYear;
    private int curMonth;
    private int curDay;
    /**
     * Captured once in initView and never reset, so every date check, including those after
     * returning from login, compares against when the screen was created.
     */
    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_detail_for_business_activity, "活动详情");
        setRightImageGone();
        initView();
        getPromotionDetailData();
    }

    @Override
    protected void initView() {
        // Throws if the launching intent carries no extras, since getExtras() then returns null;
        // the id is sent with the detail request.
        promotionId = getIntent().getExtras().getString("promotionId");
        mPromotionDetailUrl = (ImageView) findViewById(R.id.image_view);
        mPromotionDetailPrice = (TextView) findViewById(R.id.price_text_view);
        mPromotionDetailTitle = (TextView) findViewById(R.id.title_text_view);
        mPromotionDetailTime = (TextView) findViewById(R.id.time_text_tiew);
        mPromotionDetailExplain = (TextView) findViewById(
                R.id.promotion_explain_text_view);
        mPromotionDetailLink = (Button) findViewById(R.id.promotion_link_btn);

        mImageLoader = ImageLoader.getInstance();
        // With null placeholders the image view is left without a fallback drawable when loading
        // fails or the URI is empty.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(null)
                .showImageForEmptyUri(null)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        currentTime = System.currentTimeMillis();
    }

    @Override
    protected void initListener() {
        // Attached from the detail handler once status is set, because onClick dereferences
        // status.
        mPromotionDetailLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty user id means not logged in; request code 1 is not checked, since
                // onActivityResult re-requests the detail for any result.
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getApplication(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // "1" claims the coupon and "0" opens the user's coupon list; any other status
                    // makes the click do nothing.
                    if (status.equals("1")) {
                        getCouponData();
                    } else {
                        if (status.equals("0")) {
                            Intent intent = new Intent(
                                    PromotionDetailForBusinessActivity.this,
                                    MyCouponListActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 领取优惠券
     */
    private void getCouponData() {
        CouponRequestBean requestBean = new CouponRequestBean();
        requestBean.setUserId(spUtil.getUserId());
        requestBean.setCouponId(couponId);
        // The response comes back to the CouponResponseBean onEventMainThread overload below;
        // passing this sets the posterClass that handler checks.
        mHttpExecutor.executePostRequest("getCoupon", requestBean,
                CouponResponseBean.class, this, null);

    }

    public void onEventMainThread(CouponResponseBean responseBean) {
        // Responses whose posterClass is another class are ignored, so only requests posted by
        // this activity are handled.
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.requestParams.funCode.equals("getCoupon")) {
                // The result remark is shown as a toast, and the listener is replaced so further
                // clicks open the coupon list instead of claiming again.
                mPromotionDetailLink.setText("已领取，去查看");
                Toast.makeText(PromotionDetailForBusinessActivity.this, responseBean.getResultRemark(),
                        Toast.LENGTH_SHORT).show();
                mPromotionDetailLink.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PromotionDetailForBusinessActivity.this,
                                MyCouponListActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 获取详情信息
     */
    private void getPromotionDetailData() {
        PromotionDetailRequestBean requestBean = new PromotionDetailRequestBean();
        requestBean.setUserId(spUtil.getUserId());
        requestBean.setPromotionId(promotionId);
        mHttpExecutor.executePostRequest("promotionDetail", requestBean,
                PromotionDetailResponseBean.class, this, null);
    }

    public void onEventMainThread(PromotionDetailResponseBean responseBean)
            throws ParseException {
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.requestParams.funCode.equals("promotionDetail")) {
                couponId = responseBean.getCouponId();
                status = responseBean.getStatus();
                activityEndTime = responseBean.getEndTime();
                activityStartTime = responseBean.getStartTime();
                Log.e("时间", activityEndTime + "-" + activityStartTime);
                // The offsets 0-4, 5-7 and 8-10 pick year, month and day from a string laid out as
                // yyyy-MM-dd..., joined into yyyyMMdd for parsing; a shorter string throws
                // StringIndexOutOfBoundsException.
                String activityEndYear = activityEndTime.substring(0, 4);
                String activityEndMonth = activityEndTime.substring(5, 7);
                String activityEndDay = activityEndTime.substring(8, 10);
                String activityEndStr = activityEndYear + activityEndMonth + activityEndDay;

                String activityStarYear = activityStartTime.substring(0, 4);
                String activityStarMonth = activityStartTime.substring(5, 7);
                String activityStarDay = activityStartTime.substring(8, 10);
                String activityStarStr = activityStarYear + activityStarMonth + activityStarDay;
                mImageLoader.displayImage(responseBean.getImageUrl(), mPromotionDetailUrl,
                        mOptions);
                mPromotionDetailPrice.setText("￥" + responseBean.getPrice());
                mPromotionDetailTitle.setText(responseBean.getCouponName());
                mPromotionDetailExplain.setText(responseBean.getPromotionExplain());
                // 截取优惠券时间
                String startTimeCoupon = responseBean.getCouponStartDate().substring(0, 10);
                String startYearCoupon = startTimeCoupon.substring(0, 4);
                String startMouthCoupon = startTimeCoupon.substring(5, 7);
                String startTodayCoupon = startTimeCoupon.substring(8, 10);
                String endTimeCoupon = responseBean.getCouponEndDate().substring(0, 10);
                String endYearCoupon = endTimeCoupon.substring(0, 4);
                String endMouthCoupon = endTimeCoupon.substring(5, 7);
                String endTodayCoupon = endTimeCoupon.substring(8, 10);
                String couponStrEnd = endYearCoupon + endMouthCoupon + endTodayCoupon;
                mPromotionDetailTime.setText("有效期 : " + startYearCoupon + "/" + startMouthCoupon
                        + "/" + startTodayCoupon + "—" + endYearCoupon + "/" + endMouthCoupon
                        + "/" + endTodayCoupon);

                // Each parsed value is midnight at the start of that day in the device's default
                // time zone, and a malformed date throws ParseException out of this handler.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                long couponEndLong = sdf.parse(couponStrEnd).getTime();
                long activityEndLong = sdf.parse(activityEndStr).getTime();
                long activityStarLong = sdf.parse(activityStarStr).getTime();

                // Checked in order: coupon expired, activity not yet started, activity ended; only
                // if none applies does the button stay enabled and take its label from status.
                if (currentTime > couponEndLong) {
                    mPromotionDetailLink.setEnabled(false);
                    mPromotionDetailLink.setText("已超期");
                    mPromotionDetailLink.setBackgroundResource(R.color.coupon_line_color);
                } else if (currentTime < activityStarLong) {
                    long distance = activityStarLong - currentTime;
                    // 距离活动开始还有的天数，不足一天按一天算
                    long oneDay = 24L * 60 * 60 * 1000;
                    // Ceiling division counts a partial day as a whole one: 1.5 days is 129600000
                    // ms, and (129600000 + 86399999) / 86400000 = 2, while exactly one day gives
                    // 1.
                    String distanceStr = String.valueOf((distance + oneDay - 1) / oneDay);
                    mPromotionDetailLink.setEnabled(false);
                    mPromotionDetailLink.setText("距离活动开始还有" + distanceStr + "天");
                    mPromotionDetailLink.setBackgroundResource(R.color.coupon_line_color);
                } else if (currentTime > activityEndLong) {
                    mPromotionDetailLink.setEnabled(false);
                    mPromotionDetailLink.setText("距离已结束");
                    mPromotionDetailLink.setBackgroundResource(R.color.coupon_line_color);
                } else {
                    // An unrecognised status gets the same label as "1", but clicks on it do
                    // nothing because the listener only acts on "1" or "0".
                    if (status.equals("1")) {
                        mPromotionDetailLink.setText("立即领取");
                    } else if (status.equals("0")) {
                        mPromotionDetailLink.setText("已领取，去查看");
                    } else {
                        mPromotionDetailLink.setText("立即领取");
                    }
                }
                // The first three branches disable the button, so this listener only receives
                // clicks in the claimable branch.
                initListener();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-requesting after login refreshes status so that the button reflects the now-known
        // user.
        getPromotionDetailData();
    }
}
