/*
 * Lists the maintenance-package items of the business whose id arrives in the intent. One
 * "maintainDetail" request goes out in onCreate, carrying the stored user id and the default car's
 * kilometres. Each matching reply is appended to listData, which the adapter wraps, and then the
 * list is refreshed. initView must run before any reply arrives, because setData notifies the
 * adapter.
 */
package com.talrivex.car.basicservice.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.adapter.MaintainComboAdapter;
import com.talrivex.car.basicservice.bean.MaintainCobmoRequestBean;
import com.talrivex.car.basicservice.bean.MaintainCobmoResponseBean;
import com.talrivex.car.basicservice.bean.MaintainList;
import com.master.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养套餐说明
 */
public class MaintainComboActivity extends BaseActivity {


    /** 保养项目列表 */
    private ListView subList;
    /** 保养套餐适配器 */
    private MaintainComboAdapter adapter;
    /** 业务id */
    private String businessIdStr;
    /**
     * This list is shared with the adapter, so items added here show after notifyDataSetChanged.
     */
    private ArrayList<MaintainList> listData = new ArrayList<MaintainList>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.maintain_combo_activity, "保养套餐");
        setRightImageGone();
        initIntentData();
        initListener();
        initView();
        // The request is sent last so that the adapter already exists when the reply comes back.
        getMaintainComboData();
    }

    private void initIntentData() {
        businessIdStr = getIntent().getStringExtra("businessId");
    }

    @Override
    protected void initView() {
        subList = (ListView) findViewById(R.id.maintain_combo_list);
        adapter = new MaintainComboAdapter(this, listData);
        subList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }


    /**
     * listview 获取数据
     */
    private void getMaintainComboData() {
        MaintainCobmoRequestBean rbean = new MaintainCobmoRequestBean();
        rbean.setUserId(spUtil.getUserId());
        rbean.setBusinessId(businessIdStr);
        rbean.setCarKilometers(spUtil.getDefaultCarKilometers());
        rbean.setServiceType("");
        mHttpExecutor.executePostRequest("maintainDetail", rbean, MaintainCobmoResponseBean.class, this, null);
    }






    public void onEventMainThread(MaintainCobmoResponseBean event) {
        // Replies aimed at other screens or other function codes are dropped.
        if (event == null || event.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (!event.requestParams.funCode.equals("maintainDetail")) {
            return;
        }
        closeLoadingDialog();
        setData(event.getMaintainList());
    }

    private void setData(List<MaintainList> data) {
        // Items are appended rather than replaced, so each accepted reply adds to whatever is
        // already listed.
        listData.addAll(data);
        adapter.notifyDataSetChanged();
    }


}
