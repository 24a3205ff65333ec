/*
 * Shows one merchant's maintenance-package card from the BusinessHomeResponseBean passed through
 * the newInstance arguments, and routes taps to reservation, payment or the full package list.
 * onCreate reads the arguments into maintainServiceList and a matching list of
 * name/price/serviceId maps, then finds the views, fills or hides them in initData, and wires the
 * click listeners. The package content and action buttons appear only for the maintenance service
 * type, and only when a user id and default-car kilometers are stored and the map list is
 * non-empty. A tap with no stored user id opens login for a result, and onActivityResult then
 * repeats the reservation or payment launch chosen by the request code.
 */
package com.talrivex.car.basicservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.MaintainComboActivity;
import com.talrivex.car.basicservice.activity.PayOrderActivity;
import com.talrivex.car.basicservice.activity.ReservationActivity;
import com.talrivex.car.basicservice.bean.BusinessHomeResponseBean;
import com.talrivex.car.basicservice.bean.BusinessServiceBean;
import com.talrivex.car.basicservice.bean.MaintainList;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.config.Constants;
import com.talrivex.car.me.activity.AddCarActivity;
import com.master.framework.base.BaseFragment;
import com.master.framework.util.StringUtil;
import com.master.framework.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: BusinessBusiMaintainPlansFragment
 * @Function: 保养套餐
 */
public class BusinessBusiMaintainPlansFragment extends BaseFragment {
    private RelativeLayout explainLayout;// 保养说明布局
    private TextView serviceNameTextView;// 保养套餐名称
    private RelativeLayout serviceLayout;// 查看更多保养布局
    private LinearLayout serviceContentLayout;// 保养内容：保养香车包括布局
    private LinearLayout operationLayout;// 我要预约/我要买单布局
    private LinearLayout reservitionLayout;// 我要预约
    private LinearLayout payLayout;// 我要买单
    private TextView moreServiceTextView;// 更多服务
    private RelativeLayout recommendServiceLayout;// 推荐服务布局
    private View dividerView;// 横线
    private String serviceType;// 服务类型
    /**
     * A cancelled login returns another code and starts nothing.
     */
    private static final int RESULT_OK = Activity.RESULT_OK;
    private List washDataList = new ArrayList();
    private Map<String, String> washMap = new HashMap<String, String>();
    private List beautyDataList = new ArrayList();
    /**
     * Holds one map per maintenance service, built in initIntentData; it is sent as the "serviceS"
     * extra and checked for emptiness in initData.
     */
    private List maintainDataList = new ArrayList();
    /**
     * Reassigned on each loop pass in initIntentData, so it only ever refers to the last map
     * added.
     */
    private Map<String, String> beautyMap;
    private Map<String, String> maintainMap;
    /**
     * The bean's maintenance list; element 0 supplies the shown package name and content and the
     * serviceId and serviceName sent to payment.
     */
    private ArrayList<MaintainList> maintainServiceList;
    private ArrayList<BusinessServiceBean> washServiceList;
    private ArrayList<BusinessServiceBean> beautyServiceList;
    private BusinessHomeResponseBean bean;
    private String serviceId;

    /**
     * Puts all three values into the argument bundle under the keys initIntentData reads back; the
     * bean travels as a Serializable.
     */
    public static BusinessBusiMaintainPlansFragment newInstance(
            String serviceType, BusinessHomeResponseBean bean, String serviceId) {
        BusinessBusiMaintainPlansFragment fragment = new BusinessBusiMaintainPlansFragment();
        Bundle b = new Bundle();
        b.putSerializable("bean", bean);
        b.putString("serviceType", serviceType);
        b.putString("serviceId", serviceId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_busi_maintain_plans_fragment);
        // The order matters: initData needs the views from initView and the list from
        // initIntentData, and initListener sets listeners on views that initView found.
        initIntentData();
        initView();
        initData();
        initListener();
    }

    /**
     * Expects arguments built by newInstance with a non-null bean whose maintenance list is
     * non-null; a null at either point makes this method throw NullPointerException.
     */
    private void initIntentData() {
        Bundle b = getArguments();
        serviceType = b.getString("serviceType");
        serviceId = b.getString("serviceId");
        bean = (BusinessHomeResponseBean) b.getSerializable("bean");
        maintainServiceList = bean.getMaintainServiceList();

        // With two services, for example, two maps are appended in list order, each holding the
        // service name, an empty price and the serviceId.
        if (maintainServiceList.size() != 0) {
            for (int i = 0; i < maintainServiceList.size(); i++) {
                maintainMap = new HashMap<String, String>();
                maintainMap.put("name", maintainServiceList.get(i)
                        .getServiceName());
                maintainMap.put("price", "");
                maintainMap.put("serviceId", maintainServiceList.get(i)
                        .getServiceId());
                maintainDataList.add(maintainMap);
            }
        }
    }

    /*
     * 初始化视图
     */
    private void initView() {
        explainLayout = (RelativeLayout) findViewById(R.id.explain_layout);
        serviceNameTextView = (TextView) findViewById(R.id.serviceNameTextView);
        moreServiceTextView = (TextView) findViewById(R.id.moreServiceTextView);
        serviceLayout = (RelativeLayout) findViewById(R.id.serviceNameLayout);
        serviceContentLayout = (LinearLayout) findViewById(R.id.service_content_layout);
        operationLayout = (LinearLayout) findViewById(R.id.operation_layout);
        reservitionLayout = (LinearLayout) findViewById(R.id.reservation_layout);
        payLayout = (LinearLayout) findViewById(R.id.pay_layout);
        recommendServiceLayout = (RelativeLayout) findViewById(R.id.service_layout);
        dividerView = findViewById(R.id.maintain_divider_view);
    }

    /*
     * 初始化监听
     */
    private void initListener() {
        // 我要预约
        reservitionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A non-blank stored user id counts as logged in; without one, login opens with
                // request code 1 so onActivityResult can repeat this launch afterwards.
                if (!StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getActivity(),
                            ReservationActivity.class);
                    intent.putExtra("businessName",
                            bean.getBusinessName());
                    intent.putExtra("businessAddress", bean.getAddress());
                    intent.putExtra("rate", bean.getRate());
                    intent.putExtra("cell", bean.getBusinessPhone());
                    intent.putExtra("businessId", bean.getBusinessId());
                    intent.putExtra("serviceType", serviceType);
                    // Sends the list of service maps built in initIntentData.
                    intent.putStringArrayListExtra("serviceS",
                            (ArrayList<String>) maintainDataList);
                    intent.putExtra("Latitude", bean.getBusinessLatitude());
                    intent.putExtra("Longitude", bean.getBusinessLongitude());
                    startActivity(intent);
                } else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(it, 1);
                }
            }
        });

        // 我要买单
        payLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a stored user id, login opens with request code 2 so that payment
                // resumes in onActivityResult.
                if (!StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(mContext, PayOrderActivity.class);
                    intent.putExtra("businessId", bean.getBusinessId());
                    intent.putExtra("businessName", bean.getBusinessName());
                    // Uses the first service only; the button layout stays hidden unless the map
                    // list is non-empty, and get(0) on an empty list would throw
                    // IndexOutOfBoundsException.
                    intent.putExtra("serviceId", maintainServiceList.get(0).getServiceId());
                    intent.putExtra("serviceName", maintainServiceList.get(0).getServiceName());
                    intent.putExtra("serviceType", serviceType);
                    startActivity(intent);
                } else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(it, 2);
                }
            }
        });

        // 查看更多保养
        serviceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order: login first, then a default car with kilometers, then a
                // non-empty package list.
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // This login and the add-car screen below are started through the hosting
                    // activity, so their results go to the activity's onActivityResult and not to
                    // this fragment's.
                    getActivity().startActivityForResult(intent, 1);
                } else {
                    if (StringUtil.isBlank(spUtil.getDefaultCarKilometers())) {
                        Intent it = new Intent(getActivity(), AddCarActivity.class);
                        getActivity().startActivityForResult(it, 2);
                    } else {
                        // The null test never fails once initIntentData has run, because size()
                        // was already called on this list there.
                        if (maintainServiceList != null && maintainServiceList.size() != 0) {
                            Intent intent = new Intent(getActivity(), MaintainComboActivity.class);
                            intent.putExtra("businessId", bean.getBusinessId());
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "无更多保养套餐", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /*
     * 初始化数据:根据服务类型判断加办相应的服务
     */
    private void initData() {
        // 保养服务
        if (Constants.maintainService.equals(serviceType)) {
            // All four conditions must hold to show the first package; otherwise the else branch
            // hides the card and picks a hint text.
            if (!StringUtil.isBlank(spUtil.getUserId()) && !StringUtil.isBlank(spUtil.getDefaultCarKilometers())
                    && maintainDataList != null && maintainDataList.size() > 0 ) {
                // The divider is hidden only here, while the package content is shown.
                dividerView.setVisibility(View.GONE);

                MaintainList maintainService = maintainServiceList.get(0);// 保养服务
                serviceNameTextView.setText(maintainService.getServiceName());
                // Content items are separated by '#': "A#B##C" splits into "A", "B", "" and "C",
                // the blank entry is skipped, and three rows are added; a trailing '#' yields no
                // empty entry, because split drops trailing empty strings.
                String[] contentStrs = maintainService.getServiceContent()
                        .split("#");
                for (int i = 0; i < contentStrs.length; i++) {
                    if (!StringUtil.isBlank(contentStrs[i])) {
                        // 服务内容
                        TextView textView = new TextView(getActivity());
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.icon_service_text);
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                drawable, null, null, null);
                        // This padding is in pixels, while setTextSize(13) below is in scaled
                        // pixels.
                        textView.setCompoundDrawablePadding(10);
                        textView.setText(contentStrs[i]);
                        textView.setTextColor(getResources().getColor(
                                R.color.dark_gray_text_color));
                        textView.setTextSize(13);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each row's top margin is the pixel value ViewUtil.dip2px returns for 10.
                        lp.topMargin = ViewUtil.dip2px(getActivity(), 10);
                        serviceContentLayout.addView(textView, lp);
                    }
                }
            } else {
                // The package-name layout stays visible, so moreServiceTextView can show why there
                // is nothing to list.
                explainLayout.setVisibility(View.GONE);
                operationLayout.setVisibility(View.GONE);
                serviceContentLayout.setVisibility(View.GONE);
                recommendServiceLayout.setVisibility(View.GONE);

                // The hint follows the same order as the tap checks: login first, then car data,
                // then an empty list. If none of these applies, the text is left unchanged.
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    moreServiceTextView.setText("登陆查看推荐保养");
                } else if (StringUtil.isBlank(spUtil.getDefaultCarKilometers())) {
                    moreServiceTextView.setText("添加爱车查看推荐保养");
                } else if(maintainDataList == null || maintainDataList.size() == 0){
                    moreServiceTextView.setText("暂无推荐保养");
                }
            }
        } else {
            // Any other service type hides the whole maintenance card and its buttons.
            explainLayout.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            serviceContentLayout.setVisibility(View.GONE);
            recommendServiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK proceeds; any other result code does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // 登录返回预约界面
                    // Builds the same extras as the reservation tap, so keep the two in step when
                    // either one changes.
                    Intent intent = new Intent(getActivity(), ReservationActivity.class);
                    intent.putExtra("businessName", bean.getBusinessName());
                    intent.putExtra("businessAddress", bean.getAddress());
                    intent.putExtra("rate", bean.getRate());
                    intent.putExtra("cell", bean.getBusinessPhone());
                    intent.putExtra("businessId", bean.getBusinessId());
                    intent.putExtra("serviceType", serviceType);
                    intent.putStringArrayListExtra("serviceS", (ArrayList<String>) maintainDataList);
                    intent.putExtra("Latitude", bean.getBusinessLatitude());
                    intent.putExtra("Longitude", bean.getBusinessLongitude());
                    startActivity(intent);
                    break;
                case 2: // 登录成功跳转到买单页面
                    Intent it = new Intent(mContext, PayOrderActivity.class);
                    it.putExtra("businessId", bean.getBusinessId());
                    it.putExtra("businessName", bean.getBusinessName());
                    // As in the pay tap, this needs at least one maintenance service; get(0)
                    // throws if the list is empty.
                    it.putExtra("serviceId", maintainServiceList.get(0).getServiceId());
                    it.putExtra("serviceName", maintainServiceList.get(0).getServiceName());
                    it.putExtra("serviceType", serviceType);
                    startActivity(it);
                    break;
                default:
                    break;
            }
        }
    }
}
