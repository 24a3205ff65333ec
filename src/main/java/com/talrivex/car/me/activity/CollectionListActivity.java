/*
 * Lists the user's saved businesses and opens a business's home screen on tap. onCreate starts a
 * location fix. When the LocationBean event arrives with a known city, a "collectionList" request
 * is sent with the user id and the application's stored longitude and latitude; otherwise a
 * network toast is shown. The reply is appended to listData, and a placeholder image shows when
 * the list stays empty. Each return through onRestart clears the list and queries again, so it is
 * rebuilt from the server.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessHomeActivity;
import com.talrivex.car.me.adapter.CollectionListAdapter;
import com.talrivex.car.me.bean.CollectionInfo;
import com.talrivex.car.me.bean.CollectionListRequestBean;
import com.talrivex.car.me.bean.CollectionListResponseBean;
import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;
import com.master.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends BaseActivity {

    /**
     * 收藏子data
     */
    private ArrayList<CollectionInfo> listData = new ArrayList<CollectionInfo>();
    /**
     * list
     */
    private ListView subList;
    /**
     * 适配器
     */
    private CollectionListAdapter adapter;
    /**
     * 收藏图片
     */
    private ImageView collImageColl;

    /** 百度定位 */
    private BaiDuLocation mBaiDuLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_activity, "我的收藏");
        setRightImageGone();
        // Location starts before the views are built; the first collection query waits for the
        // location event, because it sends the stored coordinates.
        mBaiDuLocation = new BaiDuLocation(this);
        mBaiDuLocation.startLocation();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        subList = (ListView) findViewById(R.id.basic_service_business_list);
        adapter = new CollectionListAdapter(this, listData);
        subList.setAdapter(adapter);
        collImageColl = (ImageView) findViewById(R.id.coll_image_no_coll);
    }

    @Override
    protected void initListener() {
        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the business id is passed, with an empty service type.
                Intent intent = new Intent(getApplication(), BusinessHomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("businessId", listData.get(position).getBusinessId());
                bundle.putString("serviceType", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 方法描述：getCollectionData 查询收藏列表
     */
    private void getCollectionData() {
        CollectionListRequestBean bean = new CollectionListRequestBean();
        bean.setUserId(spUtil.getUserId());
        // The coordinates are the static values on BaseApplication at the moment the request is
        // built, not values taken from the location event.
        bean.setLongitude(BaseApplication.longitude);
        bean.setLatitude(BaseApplication.latitude);
        mHttpExecutor.executePostRequest("collectionList", bean, CollectionListResponseBean.class, this, null);
    }

    /**
     * 方法描述：onEventMainThread 响应收藏列表
     * 
     * @param event
     */
    public void onEventMainThread(CollectionListResponseBean event) {
        if (event == null) {
            return;
        }
        // Only a reply to this class's collectionList request is used.
        if (event.requestParams.posterClass == getClass()) {
            if (event.requestParams.funCode.equals("collectionList")) {
                closeLoadingDialog();
                setData(event.getAttentionList());
            }
        }
    }

    /**
     * 方法描述：setData
     * 
     * @param data
     */
    private void setData(List<CollectionInfo> data) {
        listData.addAll(data);
        // The empty check comes after addAll, so it looks at the whole list. When the list is
        // empty the placeholder image is shown (onRestart has notified the cleared list);
        // otherwise it is hidden again.
        if (listData.size() == 0) {
            collImageColl.setVisibility(View.VISIBLE);
        } else {
            collImageColl.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Success is judged by whether BaseApplication.locationCity is blank; the incoming bean itself
     * is not read.
     */
    public void onEventMainThread(LocationBean bean) {
        if (StringUtil.isBlank(BaseApplication.locationCity)) { // 定位失败
            closeLoadingDialog();
            Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        } else { // 定位成功
            getCollectionData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The old rows are cleared before querying again, because setData appends and would
        // otherwise show each collection twice; the list is told at once.
        listData.clear();
        adapter.notifyDataSetChanged();
        // onRestart queries directly, without waiting for a new location, and uses the coordinates
        // already stored.
        getCollectionData();
    }
}
