/*
 * Builds the home screen: an ad slideshow, a four-column grid of service shortcuts, two promotion
 * images, an all-businesses entry and a recommended-store list. On create it sets up views and
 * shows what the local database cached, or eight built-in shortcuts when none are cached. It then
 * wires the click handlers and, when a latitude is known, requests "getHomeInfo". The response
 * arrives as a main-thread event, refills the lists that the adapters and click handlers read by
 * position, and is written back to the database. Pull-down refresh and UpdateHomeDataBean events
 * repeat the request, and failure events end the refresh and show a toast.
 */
package com.talrivex.car.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BasicServiceBusinessListActivity;
import com.talrivex.car.basicservice.activity.BusinessHomeActivity;
import com.talrivex.car.common.adapter.HomeMenuItemAdapter;
import com.talrivex.car.common.bean.UpdateHomeDataBean;
import com.talrivex.car.config.Constants;
import com.talrivex.car.home.activity.SlidePagerActivity;
import com.talrivex.car.home.adapter.RecommendStoreAdapter;
import com.talrivex.car.home.bean.FunctionBean;
import com.talrivex.car.home.bean.HomeRequestBean;
import com.talrivex.car.home.bean.HomeResponseBean;
import com.talrivex.car.home.bean.PreferenceBean;
import com.talrivex.car.home.bean.StoreBean;
import com.talrivex.car.promotion.activity.PromotionDetailForBusinessActivity;
import com.master.framework.application.BaseApplication;
import com.master.framework.base.BaseFragment;
import com.master.framework.db.DataBaseManager;
import com.master.framework.http.NoNetworkEvent;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.util.DensityUtil;
import com.master.framework.util.PhoneUtil;
import com.master.framework.util.StringUtil;
import com.master.framework.util.ViewUtil;
import com.master.framework.widget.SelectItem;
import com.master.framework.widget.fragment.MenuItem;
import com.master.framework.widget.fragment.MenuItemFragment;
import com.master.framework.widget.fragment.OnSlidePageClickListener;
import com.master.framework.widget.fragment.SlideFragment;
import com.master.framework.widget.fragment.SlideInfo;
import com.master.framework.widget.fragment.SlidePagerAdapter;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment{
	private DataBaseManager dataBaseManager;
	private PullToRefreshLayout refreshLayout;//数据刷新的view
	private ScrollView scrollView;
	private FragmentManager manager;
	private SlideFragment slideFragment;//幻灯片
	private SlidePagerAdapter slidePagerAdapter;
	/**
	 * The slide click listener reads this list by position, so it must hold exactly what the
	 * slideshow shows.
	 */
	private List<SlideInfo> slideList = new ArrayList<SlideInfo>();//幻灯片数据
	
	/**
	 * Shared with menuItemAdapter and the grid click listener. Both index it by the same position.
	 */
	List<MenuItem> menuList = new ArrayList<MenuItem>();
	private GridView menuItemGridView;
	private HomeMenuItemAdapter menuItemAdapter;
	private MenuItemFragment menuItemFragment = new MenuItemFragment();//美容保养等基本服务栏目
	
	private LinearLayout promotionLayout;//热门优惠栏目
	private ImageView leftPromotionImageView;//左侧优惠图片
	private ImageView rightPromotionImageView;//右侧优惠图片
	/**
	 * Set by setPromotionData to whatever list arrived. The left image reads index 0 and the right
	 * image reads index 1.
	 */
	private List<PreferenceBean> promotionList;//热门优惠
	private SelectItem allBusinessItem;//全部商家
	
	private ListView storeListView;//推荐商家列表
	private RecommendStoreAdapter storeAdapter;
	/**
	 * Passed by reference to storeAdapter, so setStoreListData refills it in place rather than
	 * replacing it.
	 */
	private List<StoreBean> storeList = new ArrayList<StoreBean>();
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private HomeResponseBean localData;
	public static final int PULL_DOWN_TO_REFRESH = 0;//下拉刷新
	
	// 刷新模式(默认下拉刷新)
	private int mRefreshMode = PULL_DOWN_TO_REFRESH; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters. initView creates the views and dataBaseManager that getDataFromLocal
		// uses, and cached data is shown before any network request. Without a latitude no request
		// is sent, and the cache or defaults stay on screen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_fragment);
		initView();
		getDataFromLocal();
		initListener();
		if (!StringUtil.isBlank(BaseApplication.latitude)) {
			getHomeData();
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		dataBaseManager = DataBaseManager.getInstance(mContext);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		manager = getChildFragmentManager();
		slidePagerAdapter = new SlidePagerAdapter(mContext, slideList, true);
		promotionLayout = (LinearLayout) findViewById(R.id.promotion_content);
		leftPromotionImageView = (ImageView) findViewById(R.id.left_promotion_imageview);
		rightPromotionImageView = (ImageView) findViewById(R.id.right_promotion_imageview);
		
		storeListView = (ListView) findViewById(R.id.store_listview);
		storeAdapter = new RecommendStoreAdapter(getActivity(), storeList);
		storeListView.setAdapter(storeAdapter);
		
		allBusinessItem = (SelectItem) findViewById(R.id.all_business);
		
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_promotion)
				.showImageOnFail(R.drawable.icon_default_promotion)
				.showImageForEmptyUri(R.drawable.icon_default_promotion)
				.showStubImage(R.drawable.icon_default_promotion)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		menuItemGridView = (GridView) findViewById(R.id.gv_menu);
		// With four columns, the eight default shortcuts fill two rows.
		menuItemGridView.setNumColumns(4);
		menuItemGridView.setPadding(
				DensityUtil.dip2px(mContext,23), DensityUtil.dip2px(mContext,9),
				DensityUtil.dip2px(mContext,23), DensityUtil.dip2px(mContext,9));
		menuItemGridView.setHorizontalSpacing(DensityUtil.dip2px(mContext,35));
		menuItemGridView.setVerticalSpacing(DensityUtil.dip2px(mContext,17));
		menuItemAdapter = new HomeMenuItemAdapter(getActivity(), menuList);
		menuItemGridView.setAdapter(menuItemAdapter);
	}

	/**
	 * 从本地数据库中获取数据
	 */
	private void getDataFromLocal () {
		//获得本地首页数据
		slideInfos = dataBaseManager.selectAll(SlideInfo.class);
		functionBeans = dataBaseManager.selectAll(FunctionBean.class);
		preferenceBeans = dataBaseManager.selectAll(PreferenceBean.class);
		storeBeans = dataBaseManager.selectAll(StoreBean.class);
		// With no cached functions, only the eight built-in shortcuts are shown. Cached slides,
		// promotions and stores are not loaded in this branch, and the promotion layout and
		// all-business entry keep their layout visibility.
		if (functionBeans == null || functionBeans.size() == 0) {
			menuItemGridView.setVisibility(View.VISIBLE);
			FunctionBean functionBean = new FunctionBean();
			functionBean.setFunctionCode("WASH");
			functionBean.setFunctionName("洗车");
			FunctionBean functionBean1 = new FunctionBean();
			functionBean1.setFunctionCode("BEAUTY");
			functionBean1.setFunctionName("美容");
			FunctionBean functionBean2 = new FunctionBean();
			functionBean2.setFunctionCode("MAINTAIN");
			functionBean2.setFunctionName("保养");
			FunctionBean functionBean3 = new FunctionBean();
			functionBean3.setFunctionCode("RESCUE");
			functionBean3.setFunctionName("救援");
			FunctionBean functionBean4 = new FunctionBean();
			functionBean4.setFunctionCode("INSURANCE");
			functionBean4.setFunctionName("车险");
			FunctionBean functionBean5 = new FunctionBean();
			functionBean5.setFunctionCode("CARD");
			functionBean5.setFunctionName("加油卡");
			FunctionBean functionBean6 = new FunctionBean();
			functionBean6.setFunctionCode("MOVE");
			functionBean6.setFunctionName("挪车");
			FunctionBean functionBean7 = new FunctionBean();
			functionBean7.setFunctionCode("VIOLATION");
			functionBean7.setFunctionName("违章");
			functionBeans = new ArrayList<>();
			functionBeans.add(functionBean);
			functionBeans.add(functionBean1);
			functionBeans.add(functionBean2);
			functionBeans.add(functionBean3);
			functionBeans.add(functionBean4);
			functionBeans.add(functionBean5);
			functionBeans.add(functionBean6);
			functionBeans.add(functionBean7);
			initMenuFragment(functionBeans);
		}
		else {
			promotionLayout.setVisibility(View.VISIBLE);
			menuItemGridView.setVisibility(View.VISIBLE);
			allBusinessItem.setVisibility(View.VISIBLE);
			if(functionBeans!=null) {
				initMenuFragment(functionBeans);
			}
			if(slideInfos!=null) {
				setAdsListData(slideInfos);
			}
			if(preferenceBeans!=null) {
				setPromotionData(preferenceBeans);
			}
			if(storeBeans!=null) {
				setStoreListData(storeBeans);
			}
		}
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// 设置上拉加载不可用
		refreshLayout.setCanLoadMore(false);
		// A pull-down resets the mode and sends the request again. The refresh spinner is ended
		// later by the response, no-network or error handler.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 请求所有数据
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				getHomeData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		//幻灯片点击监听
		slidePagerAdapter.setOnSlidePageClickListener(new OnSlidePageClickListener() {
			@Override
			public void onClick(View v, int position) {
				// Only slides with scene type "AD_URL" react. They open the link in
				// SlidePagerActivity, titled with the ad name, and other scene types do nothing.
				SlideInfo  temp = slideList.get(position);
				if("AD_URL".equals(temp.getSceneType())){ // 外链
					Intent intent = new Intent(getActivity(), SlidePagerActivity.class);
					intent.putExtra("link", temp.getLink());
					intent.putExtra("adsName", temp.getAdsName());
					startActivity(intent);
				}
			}
		});
		//美容、保养、救援、更多汽车服务监听
		menuItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuItem menuItem=menuList.get(position);
				// Wash, beauty and maintain codes open the business list filtered by that code.
				// CARD and VIOLATION only show a toast. For any other code, for example "RESCUE",
				// the code itself becomes the Intent action, so the system picks the target by
				// intent filter.
				if(Constants.washService.equals(menuItem.getCode())||Constants.beautyService.equals(menuItem.getCode())||Constants.maintainService.equals(menuItem.getCode())){//洗车、美容、保养对应的是该列表
					Intent intent = new Intent(getActivity(), BasicServiceBusinessListActivity.class);
					intent.putExtra("serviceType", menuItem.getCode());
					startActivity(intent);
				} else if ("CARD".equals(menuItem.getCode())||"VIOLATION".equals(menuItem.getCode())) {
					Toast.makeText(getActivity(), "该功能尚未开放", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(menuItem.getCode());
					startActivity(intent);
				}
			}
		});
		leftPromotionImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left image needs at least one promotion, while the right one needs exactly
				// two. The promotion images are VISIBLE only when setPromotionData received
				// exactly two items.
				if (promotionList != null && promotionList.size() != 0) {
					PreferenceBean preferenceBean = promotionList.get(0);
					// A "SPECIAL_URL" promotion opens its link as a web page titled with the
					// promotion name. Any other scene type opens the promotion detail by its id.
					if ("SPECIAL_URL".equals(preferenceBean.getSceneType())) { // 外链
						Intent intent = new Intent(getActivity(), SlidePagerActivity.class);
						intent.putExtra("link", preferenceBean.getLink());
						intent.putExtra("adsName", preferenceBean.getPreferenceName());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), PromotionDetailForBusinessActivity.class);
						intent.putExtra("promotionId", preferenceBean.getPreferenceId());
						startActivity(intent);
					}
				}
			}
		});
		rightPromotionImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (promotionList != null && promotionList.size() == 2) {
					PreferenceBean preferenceBean = promotionList.get(1);
					if ("SPECIAL_URL".equals(preferenceBean.getSceneType())) { // 外链
						Intent intent = new Intent(getActivity(), SlidePagerActivity.class);
						intent.putExtra("link", preferenceBean.getLink());
						intent.putExtra("adsName", preferenceBean.getPreferenceName());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), PromotionDetailForBusinessActivity.class);
						intent.putExtra("promotionId", preferenceBean.getPreferenceId());
						startActivity(intent);
					}
				}
			}
		});

		//全部类型
		allBusinessItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same list as the grid shortcuts, but with Constants.allService, so no
				// single service type is chosen.
				Intent intent = new Intent(getActivity(), BasicServiceBusinessListActivity.class);
				intent.putExtra("serviceType", Constants.allService);
				startActivity(intent);
			}
		});
		
		//推荐商家列表
		storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into storeList, which the adapter shows in the same
				// order. The whole StoreBean is passed as the "promotionInfo" extra.
				StoreBean storeInfo = storeList.get(position);
				Intent intent = new Intent(getActivity(), BusinessHomeActivity.class);
				intent.putExtra("promotionInfo", storeInfo);
				startActivity(intent);

			}
		});
	}

	/**
	 * 收到首页数据更新事件时重新请求首页数据
	 * @param data
     */
	public void onEventMainThread(UpdateHomeDataBean data) {
		// Unlike onCreate, this sends the request without checking for a latitude. mRefreshMode
		// stays PULL_DOWN_TO_REFRESH, so the reply calls refreshFinish.
		getHomeData();
	}
	/**
	 * 请求首页接口
	 */
	private void getHomeData(){
		// The response comes back as a HomeResponseBean event whose requestParams carry this
		// fragment's class and "getHomeInfo". The handler below uses both to ignore replies to
		// other requests. The user id is sent empty.
		HomeRequestBean bean = new HomeRequestBean();
		bean.setLatitude(BaseApplication.latitude);
		bean.setLongitude(BaseApplication.longitude);
		bean.setCityName(spUtil.getCurrentCity());
		bean.setUserId("");
		mHttpExecutor.executePostRequest("getHomeInfo", bean, HomeResponseBean.class, this, null);
	}
	//首页本地缓存数据：幻灯片、快捷入口、热门优惠、推荐商家
	List<SlideInfo> slideInfos;
	/**
	 * Only getDataFromLocal assigns these fields. The response handler declares locals with the
	 * same names, so these fields keep the values read from the database.
	 */
	List<FunctionBean> functionBeans;
	List<PreferenceBean> preferenceBeans;
	List<StoreBean> storeBeans;
	public void onEventMainThread(HomeResponseBean data) {
		// 根据请求的requestParams，不是自己请求的，直接return
		if (data == null || data.requestParams.posterClass != getClass() 
				|| !data.requestParams.funCode.equals("getHomeInfo")) {
			return;
		}
		// mRefreshMode is only ever set to PULL_DOWN_TO_REFRESH in this class, so refreshFinish is
		// the branch taken. SUCCEED is passed for a received response and 1 in the failure handlers.
		if(mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		}else {
			refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
		//显示各栏目
		promotionLayout.setVisibility(View.VISIBLE);
		menuItemGridView.setVisibility(View.VISIBLE);
		allBusinessItem.setVisibility(View.VISIBLE);
		scrollView.smoothScrollTo(0, 0);
		
		List<SlideInfo> slideInfos = data.getAdsList();//广告轮循
		List<FunctionBean> functionBeans = data.getFunctionList();//美容保养等基本服务栏目
		List<PreferenceBean> preferenceBeans = data.getPreferenceList();//热门优惠栏目
		List<StoreBean> storeBeans = data.getStoreList();//推荐商家列表
		
		// The UI is refreshed before the database is written, so the screen shows the new data
		// even if caching is slow. The next getDataFromLocal reads these lists.
		setAdsListData(slideInfos);
		initMenuFragment(functionBeans);
		setPromotionData(preferenceBeans);
		setStoreListData(storeBeans);
		
		// 缓存数据
		dataBaseManager.insert(SlideInfo.class, slideInfos, true);
		dataBaseManager.insert(FunctionBean.class, functionBeans, true);
		dataBaseManager.insert(PreferenceBean.class, preferenceBeans, true);
		dataBaseManager.insert(StoreBean.class, storeBeans, true);
	}
	
	/**
	 * 网络不可用时调用
	 * @param event
	 */
	public void onEventMainThread(NoNetworkEvent event) {
		// Handled the same way as a failed request: close the dialog, end the refresh with code 1
		// and show the network-error toast.
		closeLoadingDialog();
		if(mRefreshMode == PULL_DOWN_TO_REFRESH){
			refreshLayout.refreshFinish(1);
		}else{
			refreshLayout.loadmoreFinish(1);
		}
		Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 请求状态处理（服务异常时提示）
	 * @param requestStatusEvent
	 */
	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// A successful end only closes the loading dialog. A failed end also ends the refresh with
		// code 1 and shows a toast. Any other status is ignored.
		switch (requestStatusEvent.requestStatus) {
			case RequestStatusEvent.STATUS_REQUEST_END_SUCCESS:
				closeLoadingDialog();
				break;

			case RequestStatusEvent.STATUS_REQUEST_END_ERROR:
				closeLoadingDialog();
				if(mRefreshMode == PULL_DOWN_TO_REFRESH){
					refreshLayout.refreshFinish(1);
				}else{
					refreshLayout.loadmoreFinish(1);
				}
				Toast.makeText(mContext, "服务异常～～", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
		}
	}

	
	/**
	 * 添加广告列表轮循页
	 */
	private void initSlideFragment(){
		// Each call builds a new SlideFragment over slideList and replaces the one in
		// ads_list_content. commitAllowingStateLoss lets the commit go through even after the
		// fragment's state was saved, instead of throwing.
		FragmentTransaction transaction;
		transaction = manager.beginTransaction();
		LinearLayout layout=(LinearLayout)findViewById(R.id.ads_list_content);
		slideFragment = new SlideFragment(slideList,true);
		// The slideshow spans the full screen width and is 76 dp high.
		slideFragment.setWidthAndHeight(PhoneUtil.getPhoneScreenWidth(), ViewUtil.dip2px(mContext,76));
		transaction.replace(R.id.ads_list_content, slideFragment);
		transaction.commitAllowingStateLoss();
	}
	//设置广告列表
	private void setAdsListData(List<SlideInfo> data) {
		// Cleared and refilled in place because the slide click listener reads this same list by
		// position. Null leaves the list empty.
		slideList.clear();
		if(data!=null){
			slideList.addAll(data);
		}
		// The slideshow fragment is rebuilt every time the slide data changes, whether from the
		// cache or from the network.
		initSlideFragment();
	}		
	//初始化美容保养等栏目
	private void initMenuFragment(List<FunctionBean> data) {
		// Cleared and refilled in place because the grid adapter and the click listener share
		// menuList. Null leaves the list empty.
		menuList.clear();
		for (FunctionBean category : data != null ? data : new ArrayList<FunctionBean>()) {
			MenuItem item = new MenuItem();
			item.setId(category.getFunctionId());
			item.setName(category.getFunctionName());
			item.setPic(category.getImageUrl());
			item.setCode(category.getFunctionCode());
			item.setLink(category.getLink());
			item.setShowMenuName(true);
			menuList.add(item);
		}
		// The grid redraws only here. Without this call, the grid would keep showing the old
		// items.
		menuItemAdapter.notifyDataSetChanged();
	}
	/**
	 * Fills menuList in the same way as initMenuFragment, but has no null guard, so null data
	 * throws NullPointerException. It also does not notify menuItemAdapter, so the caller has to.
	 */
	private void initMenuItem(List<FunctionBean> data) {
		menuList.clear();
		for (FunctionBean category : data) {
			MenuItem item = new MenuItem();
			item.setId(category.getFunctionId());
			item.setName(category.getFunctionName());
			item.setPic(category.getImageUrl());
			item.setCode(category.getFunctionCode());
			item.setLink(category.getLink());
			item.setShowMenuName(true);
			menuList.add(item);
		}
	}
	//设置热门优惠栏目
	private void setPromotionData(List<PreferenceBean> data) {
		promotionList = data;
		// Exactly two items are needed. With 0, 1 or 3 items, both images become INVISIBLE, which
		// keeps their space in the layout.
		if (data != null && data.size() == 2) {
			leftPromotionImageView.setVisibility(View.VISIBLE);
			rightPromotionImageView.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(data.get(0).getImageUrl(), leftPromotionImageView, mOptions);
			mImageLoader.displayImage(data.get(1).getImageUrl(), rightPromotionImageView, mOptions);
		} else {
			leftPromotionImageView.setVisibility(View.INVISIBLE);
			rightPromotionImageView.setVisibility(View.INVISIBLE);
		}
	}
	//设置推荐商家列表
	private void setStoreListData(List<StoreBean> data) {
		// Refilled in place because storeAdapter and the store click listener both hold this list.
		// Null data leaves it empty.
		storeList.clear();
		if(data!=null){
			storeList.addAll(data);
		}
		storeAdapter.notifyDataSetChanged();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);		
		// This can be called before onCreate has created the views, hence the null check on
		// scrollView.
		if (isVisibleToUser && scrollView != null) {
			//每次切换到首页的时候，都让scrollview滑到顶部
			scrollView.smoothScrollTo(0, 0);
		}
	}
}
