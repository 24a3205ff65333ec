/*
 * Lists the user's coupons and, when started with a service id, lets one be picked for that
 * service and returned to the caller. onCreate reads the user id and the optional serviceId,
 * builds the list and sends a "myCouponList" request under a loading dialog. The reply is appended
 * to listData, and an empty result shows the placeholder image. A tap returns the coupon under
 * "coupon" only when it passes the eligibility check; the no-coupon button returns OK with no
 * extra.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrivex.car.R;
import com.talrivex.car.me.adapter.MyCouponListAdapter;
import com.talrivex.car.me.bean.CouponBean;
import com.talrivex.car.me.bean.MyCouponListRequestBean;
import com.talrivex.car.me.bean.MyCouponListResponseBean;
import com.master.framework.base.BaseActivity;
import com.master.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：MyCouponListActivity
 *      我的优惠券Activity<br>
 */
public class MyCouponListActivity extends BaseActivity {

    /**
     * 优惠券List
     */
    private ListView couponList;
    /**
     * 优惠券数据集
     */
    private List<CouponBean> listData = new ArrayList<CouponBean>();
    /**
     * 用户编号
     */
    private String userId = "";
    /**
     * 优惠券适配器
     */
    private MyCouponListAdapter myCouponListAdapter;
    /**
     * 优惠券图片
     */
    private ImageView couponImageCoupon;
    /**
     * 不使用优惠券button
     */
    private Button nonuseCoupon;
    /**
     * 业务编号，用于是否可使用优惠券判断
     */
    private String serviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_list_activity, "优惠券");
        setRightButtonGone();
        userId = spUtil.getUserId();
        // serviceId keeps its empty default when the extra is missing or blank, so later checks
        // only need isBlank.
        if (!StringUtil.isBlank(getIntent().getStringExtra("serviceId"))) {
            serviceId = getIntent().getStringExtra("serviceId");
        }
        initView();
        initListener();
        getMyCouponListData();

    }

    @Override
    protected void initView() {
        couponImageCoupon = (ImageView) findViewById(R.id.coupon_image_no_coupon);
        couponList = (ListView) findViewById(R.id.coupon_list_view);
        nonuseCoupon = (Button) findViewById(R.id.nonuse_coupon_btn);

        if (StringUtil.isBlank(serviceId)) { // 未指定业务时隐藏不使用优惠券按钮
            nonuseCoupon.setVisibility(View.GONE);
        }

        // The adapter also receives serviceId, the same value the tap check compares against.
        myCouponListAdapter = new MyCouponListAdapter(this, listData, serviceId);
        couponList.setAdapter(myCouponListAdapter);
    }

    @Override
    protected void initListener() {
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CouponBean bean = listData.get(i);
                // For example, with serviceId "5": a 待使用 coupon for "5" is returned, one for "3"
                // does nothing, and any coupon for "0" is returned whatever its status. With no
                // serviceId, only "0" coupons can be returned.
                if ("0".equals(bean.getServiceId()) || ("待使用".equals(bean.getCouponSts()) && !StringUtil
                        .isBlank(serviceId) && serviceId.equals(bean.getServiceId()))) {
                    // 业务编号为0，或状态待使用且优惠劵业务与指定业务相同的优惠券可选使用
                    Intent intent = new Intent();
                    intent.putExtra("coupon", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        nonuseCoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 不使用优惠券
                Intent intent = new Intent();
                // An OK result without the "coupon" extra means no coupon was chosen; backing out
                // instead gives the default cancelled result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 方法描述：getMyCouponListData 查询优惠券列表
     */
    private void getMyCouponListData() {
        showLoadingDialog();
        MyCouponListRequestBean myCouponListRequestBean = new MyCouponListRequestBean();
        myCouponListRequestBean.setUserId(userId);
        mHttpExecutor.executePostRequest("myCouponList", myCouponListRequestBean, MyCouponListResponseBean.class,
                this, null);
    }

    /**
     * 方法描述：onEventMainThread 响应优惠券列表
     * 
     * @param event
     */
    public void onEventMainThread(MyCouponListResponseBean event) {
        if (event == null) {
            return;
        }
        // Only a reply to this class's myCouponList request closes the dialog and fills the list.
        if (event.requestParams.posterClass == getClass()) {
            if (event.requestParams.funCode.equals("myCouponList")) {
                closeLoadingDialog();
                setData(event.getCouponList());
            }
        }
    }

    /**
     * 方法描述：setData
     * 
     * @param list
     */
    public void setData(List<CouponBean> list) {
        // The size is checked after appending, so the placeholder shows only when nothing at all
        // has loaded, for example when the first reply holds zero coupons.
        listData.addAll(list);
        if (listData.size() == 0) {
            couponImageCoupon.setVisibility(View.VISIBLE);
        } else {
            myCouponListAdapter.notifyDataSetChanged();
        }
    }
}
