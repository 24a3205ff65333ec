/*
 * Lists insurers for the user's current city and lets a row's call action open the dialer.
 * onCreate shows a loading dialog and starts location. The LocationBean event then either reports
 * a network problem, when no city was found, or calls getInsurerListData, which posts the city and
 * coordinates. The matching response closes the dialog and appends the insurers to listData, the
 * list the adapter displays.
 */
package com.talrivex.car.characteristicservice.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.characteristicservice.adapter.InsurerListAdapter;
import com.talrivex.car.characteristicservice.bean.InsurerInfo;
import com.talrivex.car.characteristicservice.bean.InsurerListRequestBean;
import com.talrivex.car.characteristicservice.bean.InsurerListResponseBean;
import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;
import com.master.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 保赔公司
 */
public class InsurerListActivity extends BaseActivity {

    // 保赔公司列表
    private ListView insurerList;

    // 定位获取城市和经纬度
    private BaiDuLocation mBaiDuLocation;

    // 保赔公司列表的adapter
    private InsurerListAdapter insurerListAdapter;

    // 数据Bean
    private ArrayList<InsurerInfo> listData = new ArrayList<InsurerInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面标题和layout
        setContentView(R.layout.insurer_list_activity, "保险");
        // 隐藏掉右侧的图标
        setRightImageGone();
        // The dialog stays up until either the location event finds no city or the insurer
        // response arrives.
        showLoadingDialog();
        mBaiDuLocation = new BaiDuLocation(this);
        mBaiDuLocation.startLocation();
        // 初始化控件
        initView();
        // 初始化事件
        initListener();
    }

    @Override
    protected void initView() {
        insurerList = (ListView) findViewById(R.id.insurer_list_view);
        insurerListAdapter = new InsurerListAdapter(this, listData, new InsurerListAdapter.cellListener() {

            @Override
            public void cell(int position) {
                // position indexes listData, the same list the adapter draws from.
                String cellStr = listData.get(position).getSalesPhone();
                if (cellStr != null && !("".equals(cellStr))) {
                    // 保存号码结果的集合
                    List<String> contacInfoList = new ArrayList<String>();
                    // 正则表达式
                    String regex = "((\\+?86)?1\\d{10})|((\\(?(0[12]\\d)\\)?|\\(?(0[3-9]\\d{2})\\)?)?-?[2-9]\\d{6,7})";
                    String tempStr = new String();
                    // The pattern matches a mobile number (optional "+86" or "86", then "1" and
                    // ten digits) or a landline (an optional area code "0" plus two digits from
                    // 0[12] or three digits from 0[3-9], optionally in parentheses, then an
                    // optional hyphen and 7–8 digits starting 2–9). For example, "(010)-62345678"
                    // matches as a landline.
                    Matcher m = Pattern.compile(regex).matcher(cellStr);
                    while (m.find()) {
                        tempStr = m.group(); // 当前正则式的匹配结果
                        // Only hyphens and parentheses are removed, so "(010)-62345678" becomes
                        // "01062345678" while a leading "+" is kept.
                        tempStr = tempStr.replaceAll("[-\\(\\)]", "");
                        contacInfoList.add(tempStr);
                    }
                    // A non-empty string with no number-like part, such as plain text, gives no
                    // match and no dial.
                    if (contacInfoList.size() == 0) {
                        Toast.makeText(InsurerListActivity.this.getApplication(), "无效的联系方式！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the first match is used, and ACTION_DIAL opens the dialer with the
                        // number filled in rather than placing the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacInfoList.get(0).toString()));
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(InsurerListActivity.this.getApplication(), "联系方式为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        insurerList.setAdapter(insurerListAdapter);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取保赔公司列表数据
     */
    private void getInsurerListData() {
        showLoadingDialog();
        InsurerListRequestBean bean = new InsurerListRequestBean();
        // The city comes from spUtil, while latitude and longitude are read from static fields on
        // BaseApplication.
        bean.setCityName(spUtil.getCurrentCity());
        bean.setLatitude(BaseApplication.latitude);
        bean.setLongitude(BaseApplication.longitude);
        mHttpExecutor.executePostRequest("insurerList", bean, InsurerListResponseBean.class, this, null);
    }

    /**
     * 保赔公司列表结果
     */
    public void onEventMainThread(InsurerListResponseBean event) {
        if (null != event) {
            // Only a response to an "insurerList" request posted from this class is accepted.
            if (event.requestParams.posterClass == getClass() && event.requestParams.funCode.equals("insurerList")) {
                closeLoadingDialog();
                setData(event.getInsurerList());
            }
        }
    }

    /**
     * 设置列表数据
     */
    private void setData(List<InsurerInfo> data) {
        // Rows are appended without clearing first, so a second accepted response would add its
        // rows after the first set.
        listData.addAll(data);
        insurerListAdapter.notifyDataSetChanged();
    }

    /**
     * 定位城市的返回结果
     */
    public void onEventMainThread(LocationBean bean) {
        // A blank located city is treated as a network failure: the dialog is closed and no list
        // request is sent.
        if (StringUtil.isBlank(BaseApplication.locationCity)) {
            closeLoadingDialog();
            Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            getInsurerListData();
        }
    }
}
