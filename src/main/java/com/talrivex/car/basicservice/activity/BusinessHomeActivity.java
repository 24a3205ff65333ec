/*
 * Shows a merchant's home page. onCreate reads the merchant id, service type, service id and an
 * optional promotion StoreBean from the launching intent, along with the stored car kilometers and
 * user id, then posts a "businessHome" request. The response arrives in onEventMainThread, which
 * builds the page's fragments from it and places them into fixed layout containers in one
 * transaction. Which fragments appear, and in which slot, depends on whether a StoreBean arrived
 * and on serviceType. onActivityResult refreshes carKilometers and userId and repeats the request
 * once the user comes back with a car set.
 */
package com.talrivex.car.basicservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.BusinessHomeRequestBean;
import com.talrivex.car.basicservice.bean.BusinessHomeResponseBean;
import com.talrivex.car.basicservice.fragment.BusinessBasicInfoFragment;
import com.talrivex.car.basicservice.fragment.BusinessBusiDiscountFragment;
import com.talrivex.car.basicservice.fragment.BusinessBusiMaintainPlansFragment;
import com.talrivex.car.basicservice.fragment.BusinessBusiServiceFragment;
import com.talrivex.car.basicservice.fragment.BusinessCommentFragment;
import com.talrivex.car.config.Constants;
import com.talrivex.car.home.bean.StoreBean;
import com.talrivex.car.me.activity.AddCarActivity;
import com.master.framework.base.BaseFragmentActivity;
import com.master.framework.util.StringUtil;

/**
 * 商家主页
 */
public class BusinessHomeActivity extends BaseFragmentActivity{
	/**
	 * 商家基本信息界面
	 */
	private BusinessBasicInfoFragment businessBasicInfoFragment;
	/**
	 * 商家优惠界面
	 */
	private BusinessBusiDiscountFragment businessBusiDiscountFragment;
	/**
	 * 商家保养计划界面
	 */
	private BusinessBusiMaintainPlansFragment businessBusiMaintainPlansFragment;
	/**
	 * 商家服务界面
	 */
	private BusinessBusiServiceFragment businessBusiServiceFragment;
	/**
	 * 商家评论界面
	 */
	private BusinessCommentFragment businessCommentFragment;
	/**
	 * 管理Fragment的类
	 */
	private FragmentManager fragmentManager;
	/**
	 * 商家Bean，商家优惠使用
	 */
	private StoreBean storeBean;
	/**
	 * 服务类型，商家优惠时为""
	 */
	private String serviceType;
	/**
	 * 商家ID
	 */
	private String businessId;
	/**
	 * 服务Id
	 */
	private String serviceId;
	/**
	 * 车辆公里数
	 */
	private String carKilometers="";
	/**
	 * 用户ID
	 */
	private String userId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_home_activity, "商家主页");
		setRightButtonGone();
		// The order matters: getBusinessHomeData reads the fields that initBundleData fills, and
		// initView must set fragmentManager before the response handler uses it.
		initBundleData();
		initView();
		initListener();
		getBusinessHomeData();
	}
	
	private void initBundleData(){
		Intent intent= getIntent();
		// On the promotion path, businessId comes from the store and serviceType becomes empty. If
		// the string extras are present too, the next block runs afterwards and overwrites both.
		// serviceId is set only by that block, so here it stays null.
		if(intent.getSerializableExtra("promotionInfo")!=null){
			storeBean=(StoreBean)intent.getSerializableExtra("promotionInfo");
			serviceType="";
			businessId=storeBean.getStoreId();
		}
		// Both businessId and serviceType must be present for this block to run; serviceId may
		// still come back null from the intent.
		if(intent.getStringExtra("businessId")!=null&&intent.getStringExtra("serviceType")!=null){
			businessId=intent.getStringExtra("businessId");
			serviceType=intent.getStringExtra("serviceType");
			serviceId = intent.getStringExtra("serviceId");
		}
		// These values are copied into fields because getBusinessHomeData sends the fields, not
		// fresh spUtil reads.
		carKilometers=spUtil.getDefaultCarKilometers();
		userId=spUtil.getUserId();
	}
	
	@Override
	protected void initView() {
		// onEventMainThread uses this manager, so it must be set before any response can arrive.
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void initListener() {
		
	}
	/**
	 * 获取商家主页所有数据
	 */
	private void getBusinessHomeData(){
		showLoadingDialog();
		BusinessHomeRequestBean businessHomeRequestBean = new BusinessHomeRequestBean();  
		businessHomeRequestBean.setServiceType(serviceType);
		businessHomeRequestBean.setBusinessId(businessId);
		businessHomeRequestBean.setUserId(userId);
		businessHomeRequestBean.setCarKilometers(carKilometers);
		// The request runs asynchronously. Its reply comes back through onEventMainThread, tagged
		// with funCode "businessHome" and this class as poster.
		mHttpExecutor.executePostRequest("businessHome", businessHomeRequestBean,
				BusinessHomeResponseBean.class, BusinessHomeActivity.this, null);
	}
	
	/**
	 * Only replies posted by this activity class for "businessHome" are handled. A reply for
	 * another screen or another call is ignored even though it has the same bean type.
	 */
	public void onEventMainThread(BusinessHomeResponseBean event) {
		if (event != null
				&& event.requestParams.posterClass == getClass()) {
			if (event.requestParams.funCode.equals("businessHome")) {
				// A non-null storeBean takes priority over serviceType, even when serviceType was
				// also passed. This branch alone fills the discount container, and it builds the
				// service and plan fragments with Constants.allService instead of serviceType.
				if(storeBean!=null){//商家优惠
					businessBasicInfoFragment = BusinessBasicInfoFragment.newInstance(event);
					businessBusiDiscountFragment=BusinessBusiDiscountFragment.newInstance(storeBean);
					businessBusiServiceFragment = BusinessBusiServiceFragment.newInstance(Constants.allService,event,serviceId);
					businessBusiMaintainPlansFragment = BusinessBusiMaintainPlansFragment.newInstance(Constants.allService,event,serviceId);
					businessCommentFragment = BusinessCommentFragment.newInstance(event.getCommentList(),event.getBusinessId());
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.business_basic_Info, businessBasicInfoFragment);
					ft.replace(R.id.business_busi_discount, businessBusiDiscountFragment);
					ft.replace(R.id.business_busi_service1, businessBusiServiceFragment);
					ft.replace(R.id.business_busi_service2, businessBusiMaintainPlansFragment);
					ft.replace(R.id.business_comment, businessCommentFragment);
					// commitAllowingStateLoss lets the commit go through if the reply arrives
					// after the activity state was saved, instead of throwing
					// IllegalStateException. The cost is that the placement may be lost if the
					// activity is later restored.
					ft.commitAllowingStateLoss();
				}else if(Constants.washService.equals(serviceType)||Constants.beautyService.equals(serviceType)){//洗美
					businessBasicInfoFragment = BusinessBasicInfoFragment.newInstance(event);
					businessBusiServiceFragment = BusinessBusiServiceFragment.newInstance(serviceType,event,serviceId);
					businessBusiMaintainPlansFragment = BusinessBusiMaintainPlansFragment.newInstance(serviceType,event,serviceId);
					businessCommentFragment = BusinessCommentFragment.newInstance(event.getCommentList(),event.getBusinessId());
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.business_basic_Info, businessBasicInfoFragment);
					ft.replace(R.id.business_busi_service1, businessBusiServiceFragment);
					ft.replace(R.id.business_busi_service2, businessBusiMaintainPlansFragment);
					ft.replace(R.id.business_comment, businessCommentFragment);
					ft.commitAllowingStateLoss();
				}else if(Constants.maintainService.equals(serviceType)){//普通保养有保养方案在上面
					businessBasicInfoFragment = BusinessBasicInfoFragment.newInstance(event);
					businessBusiServiceFragment = BusinessBusiServiceFragment.newInstance(serviceType,event,serviceId);
					businessBusiMaintainPlansFragment = BusinessBusiMaintainPlansFragment.newInstance(serviceType,event,serviceId);
					businessCommentFragment = BusinessCommentFragment.newInstance(event.getCommentList(),event.getBusinessId());
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.business_basic_Info, businessBasicInfoFragment);
					ft.replace(R.id.business_busi_service1, businessBusiMaintainPlansFragment);
					ft.replace(R.id.business_busi_service2, businessBusiServiceFragment);
					ft.replace(R.id.business_comment, businessCommentFragment);
					ft.commitAllowingStateLoss();
				}else{
					businessBasicInfoFragment = BusinessBasicInfoFragment.newInstance(event);
					businessBusiServiceFragment = BusinessBusiServiceFragment.newInstance(serviceType,event,serviceId);
					businessBusiMaintainPlansFragment = BusinessBusiMaintainPlansFragment.newInstance(serviceType,event,serviceId);
					businessCommentFragment = BusinessCommentFragment.newInstance(event.getCommentList(),event.getBusinessId());
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.business_basic_Info, businessBasicInfoFragment);
					ft.replace(R.id.business_busi_service1, businessBusiServiceFragment);
					ft.replace(R.id.business_busi_service2, businessBusiMaintainPlansFragment);
					ft.replace(R.id.business_comment, businessCommentFragment);
					ft.commitAllowingStateLoss();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on; a cancelled child activity leaves the page as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1: if no default car kilometers are stored, AddCarActivity is opened under
			// request 2. For example, blank kilometers → AddCarActivity → OK → case 2 reloads the
			// page.
			case 1:
				if(StringUtil.isBlank(spUtil.getDefaultCarKilometers())){
					Intent intent = new Intent(this,AddCarActivity.class);
					startActivityForResult(intent, 2);
				}	
				else{
					carKilometers = spUtil.getDefaultCarKilometers();
					userId=spUtil.getUserId();
					getBusinessHomeData();
				}
				break;
			// Case 2 reloads without checking again, so it sends whatever kilometers are stored,
			// even blank.
			case 2://添加车辆返回
				carKilometers = spUtil.getDefaultCarKilometers();
				userId=spUtil.getUserId();
				getBusinessHomeData();
				break;
			default:
				break;
			}
		}
	}
}
