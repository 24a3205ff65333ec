/*
 * Shows a store's wash and beauty services as an expandable list of groups and sends the user on
 * to booking or ordering, going through login first when no user id is stored. onCreate runs four
 * steps in a fixed order: initIntentData unpacks the Serializable BusinessHomeResponseBean and
 * turns each service into a name/price/serviceId map, initView wires the list adapter with
 * reservation and pay callbacks, initData builds and orders the group beans, and initListener adds
 * a child-click toast. The callbacks store the tapped group name or service, so onActivityResult
 * can repeat the same launch once login returns RESULT_OK under request code 1 or 2.
 */
package com.talrivex.car.basicservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.CreateOrderActivity;
import com.talrivex.car.basicservice.activity.ReservationActivity;
import com.talrivex.car.basicservice.adapter.BasicServiceExpandableListAdapter;
import com.talrivex.car.basicservice.bean.BusinessHomeResponseBean;
import com.talrivex.car.basicservice.bean.BusinessServiceBean;
import com.talrivex.car.basicservice.bean.BusinessServiceGroupBean;
import com.talrivex.car.basicservice.bean.MaintainList;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.config.Constants;
import com.master.framework.base.BaseFragment;
import com.master.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店业务服务 Fragment
 */
public class BusinessBusiServiceFragment extends BaseFragment {

    private ExpandableListView expandableListView;
    private BasicServiceExpandableListAdapter adapter;
    //根据服务订单类型，子类型设置
    private List<BusinessServiceGroupBean> dataList = new ArrayList<>();
    /**
     * One HashMap per wash service, keyed "name", "price" and "serviceId", built in initIntentData
     * and sent as the "serviceS" extra of a wash reservation.
     */
    private List washDataList = new ArrayList<>();
    /**
     * Same map layout as washDataList, built from the beauty services and sent with beauty
     * reservations.
     */
    private List beautyDataList = new ArrayList<>();
    /**
     * Maintenance maps carry only the "name" and "serviceId" keys; no price is read from
     * MaintainList.
     */
    private List maintainDataList = new ArrayList<>();

    /**
     * Always created in initData, but it is given a name, children and a discount flag, and added
     * to dataList, only when washServiceList has entries.
     */
    private BusinessServiceGroupBean washServiceBean;
    private BusinessServiceGroupBean beautyServiceBean;
    private String reservationGroupName;//点击预约的分组名称
    private String serviceType;//服务类型
    private String serviceId;

    /**
     * Store data read from the arguments; it supplies the business fields copied into the
     * reservation and order intents.
     */
    private BusinessHomeResponseBean bean;


    private ArrayList<BusinessServiceBean> washServiceList;
    private ArrayList<BusinessServiceBean> beautyServiceList;
    /**
     * Packs the arguments that initIntentData reads back under the same keys; putSerializable
     * needs the bean to be Serializable so it can be stored in the arguments Bundle.
     */
    public static BusinessBusiServiceFragment  newInstance(String serviceType,BusinessHomeResponseBean bean,String serviceId){
        BusinessBusiServiceFragment fragment = new BusinessBusiServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serviceType", serviceType);
        bundle.putString("serviceId", serviceId);
        bundle.putSerializable("bean",bean);
        fragment.setArguments(bundle);
        return fragment;
    }
    private ArrayList<MaintainList> maintainServiceList;
    /**
     * Each field holds only the map most recently built by its loop; every list entry is its own
     * HashMap.
     */
    private Map<String, String> washMap;
    private Map<String, String> beautyMap;
    private Map<String, String> maintainMap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is required: initIntentData sets the layout and fills the service lists,
        // initView needs that layout for findViewById, and initData reads the lists and
        // serviceType and calls expandGroup on the view that initView found.
        initIntentData();
        initView();
        initData();
        initListener();

    }

    private void initIntentData() {
        // The layout is set here, before initView looks up expandable_list_view.
        setContentView(R.layout.business_busi_service_fragment);
        Bundle bundle=getArguments();
        bean= (BusinessHomeResponseBean) bundle.getSerializable("bean");
        washServiceList=bean.getWashServiceList();
        if(washServiceList.size()!=0){
            for (int i = 0; i < washServiceList.size(); i++) {
                // A new map is made on each pass; reusing one map would leave every list entry
                // pointing at the last service's values.
                washMap=new HashMap<>();
                washMap.put("name",washServiceList.get(i).getServiceName());
                washMap.put("price",washServiceList.get(i).getOffPrice());
                washMap.put("serviceId",washServiceList.get(i).getServiceId());
                washDataList.add(washMap);
            }
        }
        beautyServiceList=bean.getBeautyServiceList();
        if(beautyServiceList.size()!=0){
            for (int i = 0; i < beautyServiceList.size(); i++) {
                beautyMap=new HashMap<>();
                beautyMap.put("name",beautyServiceList.get(i).getServiceName());
                beautyMap.put("price",beautyServiceList.get(i).getOffPrice());
                beautyMap.put("serviceId",beautyServiceList.get(i).getServiceId());
                beautyDataList.add(beautyMap);
            }
        }
        maintainServiceList=bean.getMaintainServiceList();
        if(maintainServiceList.size()!=0){
            for (int i = 0; i < maintainServiceList.size(); i++) {
                maintainMap=new HashMap<>();
                maintainMap.put("name",maintainServiceList.get(i).getServiceName());
                maintainMap.put("serviceId",maintainServiceList.get(i).getServiceId());
                maintainDataList.add(maintainMap);
            }
        }
        // serviceType decides the group order in initData and is also forwarded as the serviceType
        // extra of reservations.
        serviceType = bundle.getString("serviceType");
        serviceId = bundle.getString("serviceId");
    }

    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_list_view);
        // dataList is still empty when it is handed to the adapter; initData adds the groups
        // afterwards.
        adapter = new BasicServiceExpandableListAdapter(getActivity(), dataList, bean, new BasicServiceExpandableListAdapter.ReserationClick() {
            @Override
            public void onClick(View item) {
                // The tapped row's group, kept so that request code 1 in onActivityResult opens
                // the same reservation after login.
                reservationGroupName = (String) item.getTag();
                //先判断有没有登陆
                if (!StringUtil.isBlank(spUtil.getUserId())) {//登陆了

                    // The reservation carries the services of the group whose row was tapped.
                    if ("洗车服务".equals(reservationGroupName)) {
                        Intent intent = new Intent(getActivity(), ReservationActivity.class);
                        intent.putExtra("businessName", bean.getBusinessName());
                        intent.putExtra("businessAddress", bean.getAddress());
                        intent.putExtra("rate", bean.getRate());
                        intent.putExtra("cell", bean.getBusinessPhone());
                        intent.putExtra("businessId", bean.getBusinessId());
                        intent.putExtra("serviceType", serviceType);//服务子类型
                        // The map list was built in initIntentData before initData appended its
                        // blank row, so it holds only real services.
                        intent.putStringArrayListExtra("serviceS", (ArrayList<String>) washDataList);
                        intent.putExtra("Latitude", bean.getBusinessLatitude());
                        intent.putExtra("Longitude", bean.getBusinessLongitude());
                        startActivity(intent);
                    } else if ("美容服务".equals(reservationGroupName)) {
                        Intent intent = new Intent(getActivity(), ReservationActivity.class);
                        intent.putExtra("businessName", bean.getBusinessName());
                        intent.putExtra("businessAddress", bean.getAddress());
                        intent.putExtra("rate", bean.getRate());
                        intent.putExtra("cell", bean.getBusinessPhone());
                        intent.putExtra("businessId", bean.getBusinessId());
                        intent.putExtra("serviceType", serviceType);//服务子类型
                        intent.putStringArrayListExtra("serviceS", (ArrayList<String>) beautyDataList);
                        intent.putExtra("Latitude", bean.getBusinessLatitude());
                        intent.putExtra("Longitude", bean.getBusinessLongitude());
                        startActivity(intent);
                    }

                } else {
                    // Request code 1 routes the login result to onActivityResult, which repeats
                    // this launch for the stored reservationGroupName.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }

            }
        }, new BasicServiceExpandableListAdapter.payClick() {
            @Override
            public void pay(BusinessServiceBean childBean) {
                // Kept for request code 2, so that the order can be created with this service
                // after login.
                businessServiceBean = childBean;
                //先判断有没有登陆
                if (!StringUtil.isBlank(spUtil.getUserId())) {//登陆了
                    Intent intent = new Intent(mContext, CreateOrderActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("businessId", bean.getBusinessId());
                    intent.putExtra("businessName", bean.getBusinessName());
                    intent.putExtra("serviceId", childBean.getServiceId());
                    intent.putExtra("serviceName", childBean.getServiceName());
                    intent.putExtra("offPrice", childBean.getOffPrice());
                    intent.putExtra("serviceDetails", childBean.getServiceDetail());
                    // Unlike the reservation intents, serviceType here comes from the bean, not
                    // from the fragment argument.
                    intent.putExtra("serviceType", bean.getServiceType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 2);
                }


            }
        });
        // Passing null removes the default expand/collapse arrow from the groups.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
    }

    private void initListener() {


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The toast shows the child's toString(); returning true marks the click as
                // handled.
                Toast.makeText(getActivity(), "你单击了：" + adapter.getChild(groupPosition, childPosition), Toast.LENGTH_LONG).show();
                return true;
            }
        });
    }

    private void initData() {


        //创建洗车服务一级分组数据源
        washServiceBean = new BusinessServiceGroupBean();
        // Groups are built only from non-empty lists; a null or empty list leaves its group bean
        // without a name or children.
        if (washServiceList != null && washServiceList.size() != 0) {
            // Appends an empty BusinessServiceBean as the last child. This runs after
            // initIntentData built washDataList, so reservations do not include it, but the
            // discount scan below does include it.
            washServiceList.add(new BusinessServiceBean());
            washServiceBean.setParentServiceName("洗车服务");
            for (int i = 0; i < washServiceList.size(); i++) {
                // The group is flagged "0" as soon as one child's isDiscount is "0": for children
                // "1", "0", "1" the loop stops at index 1. If no child matches, setIsDiscount is
                // not called.
                if ("0".equals(washServiceList.get(i).getIsDiscount())) {
                    washServiceBean.setIsDiscount("0");
                    break;
                }
            }
            washServiceBean.setChildServiceList(washServiceList);
        }

        //创建美容服务一级分组数据源
        beautyServiceBean = new BusinessServiceGroupBean();
        if (beautyServiceList != null && beautyServiceList.size() != 0) {
            beautyServiceList.add(new BusinessServiceBean());
            beautyServiceBean.setParentServiceName("美容服务");
            for (int i = 0; i < beautyServiceList.size(); i++) {
                if ("0".equals(beautyServiceList.get(i).getIsDiscount())) {
                    beautyServiceBean.setIsDiscount("0");
                    break;
                }
            }
            beautyServiceBean.setChildServiceList(beautyServiceList);
        }
        // serviceType picks the group order; a null or unknown type falls to the last branch,
        // because equals is called on the constant.
        if (Constants.washService.equals(serviceType)) {//洗车服务

            if(washServiceList != null && washServiceList.size() != 0){
                dataList.add(washServiceBean);
            }
            if(beautyServiceList != null && beautyServiceList.size() != 0){
                dataList.add(beautyServiceBean);
            }

            // Group 0 is the wash group only when wash entries exist, hence the repeated check;
            // with no wash entries the beauty group sits at index 0 but stays collapsed.
            if(washServiceList != null && washServiceList.size() != 0){
                expandableListView.expandGroup(0);//默认展开洗车服务
            }
        } else if (Constants.beautyService.equals(serviceType)) {//美容服务

            if(beautyServiceList != null && beautyServiceList.size() != 0){
                dataList.add(beautyServiceBean);
            }
            if(washServiceList != null && washServiceList.size() != 0){
                dataList.add(washServiceBean);
            }
            // Mirrors the wash case: the beauty group is at index 0, and is expanded, only when
            // the beauty list is non-empty.
            if(beautyServiceList != null && beautyServiceList.size() != 0){
                expandableListView.expandGroup(0);//默认展开美容服务
            }
        } else {

            // Any other service type lists beauty before wash and expands neither group.
            if(beautyServiceList != null && beautyServiceList.size() != 0) {
                dataList.add(beautyServiceBean);
            }
            if(washServiceList != null && washServiceList.size() != 0) {
                dataList.add(washServiceBean);
            }
        }


    }


    /**
     * Equals Activity.RESULT_OK, which is -1.
     */
    private static final int RESULT_OK = Activity.RESULT_OK;
    /**
     * Service from the latest pay tap; it is null until a pay callback runs, and request code 2
     * reads it.
     */
    BusinessServiceBean businessServiceBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login repeats the launch; a cancelled login returns to this list with
        // nothing started.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Replays the reservation launch from the adapter's click handler, for the group
                // whose row was tapped.
                case 1:

                    if ("洗车服务".equals(reservationGroupName)) {
                        Intent intent = new Intent(getActivity(), ReservationActivity.class);
                        intent.putExtra("businessName", bean.getBusinessName());
                        intent.putExtra("businessAddress", bean.getAddress());
                        intent.putExtra("rate", bean.getRate());
                        intent.putExtra("cell", bean.getBusinessPhone());
                        intent.putExtra("businessId", bean.getBusinessId());
                        intent.putExtra("serviceType", serviceType);//服务子类型
                        intent.putStringArrayListExtra("serviceS", (ArrayList<String>) washDataList);
                        intent.putExtra("Latitude", bean.getBusinessLatitude());
                        intent.putExtra("Longitude", bean.getBusinessLongitude());
                        startActivity(intent);
                    } else if ("美容服务".equals(reservationGroupName)) {
                        Intent intent = new Intent(getActivity(), ReservationActivity.class);
                        intent.putExtra("businessName", bean.getBusinessName());
                        intent.putExtra("businessAddress", bean.getAddress());
                        intent.putExtra("rate", bean.getRate());
                        intent.putExtra("cell", bean.getBusinessPhone());
                        intent.putExtra("businessId", bean.getBusinessId());
                        intent.putExtra("serviceType", serviceType);//服务子类型
                        intent.putStringArrayListExtra("serviceS", (ArrayList<String>) beautyDataList);
                        intent.putExtra("Latitude", bean.getBusinessLatitude());
                        intent.putExtra("Longitude", bean.getBusinessLongitude());
                        startActivity(intent);
                    }
                    break;

//2、登录成功,订单
                case 2:
                    // Rebuilds the CreateOrderActivity intent from businessServiceBean, the
                    // service that the pay callback stored before login.
                    Intent intent = new Intent(mContext, CreateOrderActivity.class);
                    Bundle bundle = new Bundle();

                    intent.putExtra("businessId", bean.getBusinessId());
                    intent.putExtra("businessName", bean.getBusinessName());
                    intent.putExtra("serviceId", businessServiceBean.getServiceId());
                    intent.putExtra("serviceName", businessServiceBean.getServiceName());
                    intent.putExtra("offPrice", businessServiceBean.getOffPrice());
                    intent.putExtra("serviceDetails", businessServiceBean.getServiceDetail());
                    intent.putExtra("serviceType", bean.getServiceType());
                    intent.putExtras(bundle);
                    startActivity(intent);

                    break;
            }

        }

    }
}
