/*
 * Shows the order confirmation screen for one service and places the order. The service and
 * business fields come from intent extras, and the logged-in user's number is shown masked. Submit
 * posts a "createOrder" request through mHttpExecutor, and the reply arrives on the main thread in
 * onEventMainThread. There it is filtered by poster class and function code, and the server remark
 * is shown. Then any MyOrderListActivity on the app's activity stack is closed together with every
 * activity above it, and a new order list is opened before this screen finishes.
 * initDataFromIntent must run before initView, since the views are filled from those fields.
 */
package com.talrivex.car.basicservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.BasicServiceBusinessBean;
import com.talrivex.car.friends.bean.MySubmitOrderRequestBean;
import com.talrivex.car.friends.bean.MySubmitOrderResponseBean;
import com.talrivex.car.me.activity.MyOrderListActivity;
import com.master.framework.base.BaseActivity;
import com.master.framework.manager.AppManager;

import java.util.Stack;

/**
 * 新建订单
 */
public class CreateOrderActivity extends BaseActivity {

    /** 服务名称 */
    private TextView tvName;
    /** 服务费用 */
    private TextView tvMoney;
    /** 服务商家 */
    private TextView tvStoreName;
    /** 当前登录人电话 */
    private TextView tvTelphoneNum;
    /** 服务内容 */
    private TextView tvServiceContent;
    /** 提交 */
    private Button btnSubmit;

    private BasicServiceBusinessBean itemBean;
    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * 服务商家
     */
    private String businessName;
    /**
     * 服务内容
     */
    private String serviceDetails;
    /**
     * 服务费用
     */
    private String servicePrice;
    /**
     * 商家id
     */
    private String businessId;
    /**
     * 服务id
     */
    private String serviceId;
    /**
     * 服务类型
     */
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.create_order_activity, "提交订单");
        setRightImageGone();
        // This fills the fields that initView writes into the text views, so it has to come first.
        initDataFromIntent();

        initView();
        initListener();
    }

    private void initDataFromIntent() {
        Intent intent=getIntent();

        serviceName=intent.getStringExtra("serviceName");
        businessName=intent.getStringExtra("businessName");
        serviceDetails=intent.getStringExtra("serviceDetails");
        // The price shown and submitted is the "offPrice" extra.
        servicePrice=intent.getStringExtra("offPrice");
        businessId=intent.getStringExtra("businessId");
        serviceId= intent.getStringExtra("serviceId");
        serviceType=intent.getStringExtra("serviceType");

    }

    @Override
    protected void initView() {

        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(serviceName);

        tvMoney = (TextView) findViewById(R.id.tv_money);
        // The currency sign is prefixed to the raw price text, e.g. "128" becomes "￥128".
        tvMoney.setText("￥" + servicePrice);

        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreName.setText(businessName);

        tvServiceContent = (TextView) findViewById(R.id.tv_service_content);
        tvServiceContent.setText(serviceDetails);

        tvTelphoneNum = (TextView) findViewById(R.id.tv_telphone_num);


        /**
         * 隐藏手机号码中间四位用*代替
         */
        String userId = spUtil.getUserId();
        // The user id is the phone number. It keeps characters 0–2 and everything from index 7 on,
        // e.g. "13812345678" becomes "138****5678". An id shorter than 7 characters makes
        // substring throw.
        tvTelphoneNum.setText(userId.substring(0, 3) + "****" + userId.substring(7));

        btnSubmit = (Button) findViewById(R.id.btn_submit);

    }

    @Override
    protected void initListener() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button always submits with the loading dialog shown, and onEventMainThread
                // closes it.
                submitOrder(true);
            }
        });
    }

    /**
     * 提交数据
     *
     * @param isShowLoadingDialog 是否显示加载框
     */
    private void submitOrder(Boolean isShowLoadingDialog) {
        if (isShowLoadingDialog) {
            showLoadingDialog();
        }
        // The customer id is the same stored user id that was masked for display.
        MySubmitOrderRequestBean rbean = new MySubmitOrderRequestBean();
        rbean.setCustId(spUtil.getUserId());
        rbean.setPrice(servicePrice);
        rbean.setBusinessId(businessId);
        rbean.setBusinessName(businessName);
        rbean.setServId(serviceId);
        rbean.setServName(serviceName);
        // The request is asynchronous. The reply is posted as a MySubmitOrderResponseBean event
        // carrying these request params back.
        mHttpExecutor.executePostRequest("createOrder", rbean, MySubmitOrderResponseBean.class, this, null);
    }


    public void onEventMainThread(MySubmitOrderResponseBean event) {

        // Replies posted for other screens or other requests of this type are ignored.
        if (event == null || event.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (!event.requestParams.funCode.equals("createOrder")) {
            return;
        }
        // The dialog is closed and the server's remark shown for whatever result came back.
        // Navigation below then proceeds the same way.
        closeLoadingDialog();
        Toast.makeText(this, event.getResultRemark(), Toast.LENGTH_SHORT).show();

        Stack <Activity> activityStack = AppManager.getAppManager().getActivityStack();
        Activity activity;

        // This is the position of the first MyOrderListActivity from the bottom of the stack, or
        // -1 if none is open.
        int index = -1;
        for (int i = 0; i < activityStack.size(); i++) {
            activity = activityStack.get(i);
            if (activity.getClass() == MyOrderListActivity.class) {
                index = i;
                break;
            }
        }
        // Trace with stack [Main, OrderList, Detail, CreateOrder] and index 1: OrderList, Detail
        // and CreateOrder are finished in turn. The size drops to 1, and the loop stops.
        if (index >=0) {
            // finishActivity removes the entry, so the same index is finished repeatedly
            for (int i = index; i < activityStack.size(); i = index) {
                AppManager.getAppManager().finishActivity(activityStack.get(i));
            }
        }
        // A new order list is opened so the user lands on a list that includes the order just
        // placed.
        Intent intent = new Intent(this, MyOrderListActivity.class);
        startActivity(intent);
        finish();
    }

}
