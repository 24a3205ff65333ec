/*
 * Shows one business's basic details (image, name, rank icons, rating, address, opening state and
 * hours, collection state) from the bean passed in its arguments, and handles the user's actions
 * on them. onCreate binds the views, fills them from the bean, then attaches listeners, in that
 * order. Clicking collection toggles the ifCollection flag and the icon at once, then posts a
 * collect or cancel request whose response event repaints the same state. The phone, image and
 * address clicks hand off to the dialer, an image pager and a location screen, each fed from
 * fields set in initData.
 */
package com.talrivex.car.basicservice.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessLocationActivity;
import com.talrivex.car.basicservice.bean.BusinessHomeResponseBean;
import com.talrivex.car.basicservice.bean.CancleRequestBean;
import com.talrivex.car.basicservice.bean.CancleResponseBean;
import com.talrivex.car.basicservice.bean.CollectionRequestBean;
import com.talrivex.car.basicservice.bean.CollectionResponseBean;
import com.talrivex.car.common.activity.LoginActivity;
import com.master.framework.base.BaseFragment;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商家详情活动,基本信息界面
 */
public class BusinessBasicInfoFragment extends BaseFragment {
	/**是否收藏*/
	private boolean ifCollection;
	/**
	 * Shared loader used with mOptions; both are set in initView before initData displays the
	 * first image.
	 */
	private ImageLoader mImageLoader;
	/**显示图片的控件*/
	private ImageView imageView;
	/**收藏图标*/
	private ImageView collectionImageView;
	/**打电话图标*/
	private ImageView phoneImageView;
	/**商家图片列表*/
	private List<BusinessHomeResponseBean.ImageUrl> imageUrlList;
	private TextView addressTextView,businessNameTextView,isWorkTextView,collectionTextView,rateTextView,beginWorktimeTextView,
			endWorktimeTextView,imageSizeTextView;
	/**
	 * Failed loads and empty URLs both show icon_bg_s; images are cached in memory and on disc and
	 * scaled EXACTLY.
	 */
	private DisplayImageOptions mOptions;
	/**收藏布局*/
	private RelativeLayout collectionLayout;
	/**
	 * Container that receives the crown, diamond and star icons built in initData.
	 */
	private LinearLayout rankLayout;
	/**
	 * contacInfo holds the raw phone text from the bean and is parsed only when the phone icon is
	 * clicked.
	 */
	private String contacInfo,isCollection;
	/**评分*/
	private RatingBar rateRatingBar;
	/**商家图片集合*/
	private String []urls;
	/**页面上收到的实体bean*/
	private BusinessHomeResponseBean bean;
	/**
	 * The bean is stored under "data"; initData reads it back from the arguments, so the fragment
	 * must carry that argument.
	 */
	public static BusinessBasicInfoFragment newInstance(BusinessHomeResponseBean bean) {
		BusinessBasicInfoFragment fragment = new BusinessBasicInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", bean);
		fragment.setArguments(args);
		return fragment;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData fills them, and listeners are attached last because
        // they read bean and urls set by initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_basic_info_fragment);
        initView();
        initData();
        initListener();
    }
    private void initView(){
    	imageView = (ImageView) findViewById(R.id.imageUrlListImgView);
    	imageSizeTextView = (TextView) findViewById(R.id.urlListSizeTextView);
    	businessNameTextView = (TextView) findViewById(R.id.businessNameTextView);
    	rankLayout = (LinearLayout) findViewById(R.id.rankLayout);
    	rateRatingBar = (RatingBar) findViewById(R.id.ratingbar);
    	rateTextView = (TextView) findViewById(R.id.rateTextView);
    	collectionImageView = (ImageView) findViewById(R.id.isCollectionImgView);
    	collectionTextView = (TextView) findViewById(R.id.isCollectionTextView);
    	collectionLayout = (RelativeLayout) findViewById(R.id.collectionLayout);
    	addressTextView = (TextView) findViewById(R.id.addressTextView);
    	isWorkTextView = (TextView) findViewById(R.id.isWorkTextView);
    	beginWorktimeTextView = (TextView) findViewById(R.id.beginWorktimeTextView);
    	endWorktimeTextView = (TextView) findViewById(R.id.endWorktimeTextView);
    	phoneImageView = (ImageView) findViewById(R.id.phoneImageView);
    	mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.icon_bg_s)
				.showImageForEmptyUri(R.drawable.icon_bg_s).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
    }
    private void initListener(){
    	//收藏布局监听
    	collectionLayout.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// A blank stored user id is treated as not logged in: the login screen opens with
    			// request code 1 and no collection request is sent.
    			if(StringUtil.isBlank(spUtil.getUserId())){
    				Intent intent = new Intent(getActivity(),LoginActivity.class);
    				startActivityForResult(intent, 1);
    			}
    			else{
    				//利用标志位ifCollection判断是收藏还是取消收藏操作
    				if(ifCollection == false){
        				// ifCollection false means the page currently shows the business as
        				// collected, so this click shows it as not collected at once, flips the
        				// flag and sends the cancel request.
        				collectionTextView.setText("收藏");
        				collectionImageView.setImageResource(R.drawable.collection_no_selected);
        				ifCollection = true;
        				getCancleData();
        			}
        			else{
        				// Reverse case: the page showed not collected, so it now shows collected
        				// and posts the collect request.
        				collectionTextView.setText("已收藏");
        				collectionImageView.setImageResource(R.drawable.collection_selected);
        				ifCollection = false;
        				getCollectionData();
        			}
    			}
    		}
    	});
    	//电话图标监听
    	phoneImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//将页面的联系方式内容通过正则表达式解析，如果解析成功，直接拨打电话
				if(contacInfo == null || "".equals(contacInfo)){
					Toast.makeText(getActivity(), "联系方式为空", Toast.LENGTH_SHORT).show();
				}
				else{
					List<String> contacInfoList = new ArrayList<String>();
					String tempStr = new String();
					// Matches either an 11-digit mobile number starting with 1, optionally
					// prefixed by +86 or 86, or a landline whose local part starts with 2-9 and
					// has 7 or 8 digits, with an optional area code in parentheses and an optional
					// dash. For "(010)-62345678" the match has its dashes and parentheses
					// stripped, giving "01062345678".
					Pattern  p = Pattern.compile("((\\+?86)?1\\d{10})|((\\(?(0[12]\\d)\\)?|\\(?(0[3-9]\\d{2})\\)?)?-?[2-9]\\d{6,7})");
					Matcher m = p.matcher(contacInfo);
					while (m.find()) {
						tempStr = m.group().replaceAll("[-\\(\\)]","");
						contacInfoList.add(tempStr);
					}
					// The text was not empty but held no number in either form.
					if(contacInfoList.size() == 0){
						Toast.makeText(getActivity(), "无效的联系方式！", Toast.LENGTH_SHORT).show();
					}
					else{
						// Only the first match is used; ACTION_DIAL opens the dialer with the
						// number filled in rather than placing the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacInfoList.get(0).toString()));  
				        startActivity(intent);  
					}
				}
				
			}
		});
    	//点击图片查看详情监听
    	imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// urls holds every image URL in list order, and the pager opens on the first one.
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", 0);
				mContext.startActivity(intent);  
			}
		});
    	//点击地址查看详情定位监听
    	addressTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Passes the business coordinates, address and name from the bean to the location
				// screen.
				Intent intent = new Intent(getActivity(),BusinessLocationActivity.class);
				intent.putExtra("Latitude", bean.getBusinessLatitude());
				intent.putExtra("Longitude", bean.getBusinessLongitude());
				intent.putExtra("Address", bean.getAddress());
				intent.putExtra("businessName", bean.getBusinessName());
				startActivity(intent);
			}
		});
    }
    /**取消收藏的方法*/
    private void getCancleData(){
    	CancleRequestBean requestBean = new CancleRequestBean();
    	requestBean.setUserId(spUtil.getUserId());
    	requestBean.setBusinessId(bean.getBusinessId());
    	// The function code "cancelCollection" is what onEventMainThread(CancleResponseBean)
    	// checks before acting.
    	mHttpExecutor.executePostRequest("cancelCollection", requestBean, CancleResponseBean.class, this, null);
    }
  
    /**
     * Ignores any response whose request came from another class or under another function code,
     * so only this fragment's cancel repaints the icon. The icon is set to not collected again,
     * matching what the click already showed.
     */
    public void onEventMainThread(CancleResponseBean event){
    	if(null != event){
    		if(event.requestParams.posterClass != getClass() 
        			|| !event.requestParams.funCode.equals("cancelCollection")){
    			return ;
    		}
    		collectionTextView.setText("收藏");
			collectionImageView.setImageResource(R.drawable.collection_no_selected);
    	}
    }
    /**收藏的方法*/
    private void getCollectionData(){
    	CollectionRequestBean requestBean = new CollectionRequestBean();
    	requestBean.setUserId(spUtil.getUserId());
    	requestBean.setBusinessId(bean.getBusinessId());
    	// The function code "collectionBusiness" is what the matching response handler checks.
    	mHttpExecutor.executePostRequest("collectionBusiness",requestBean,CollectionResponseBean.class,this,null);
    }
    /**
     * Same filter as the cancel handler; a matching response sets the collected text and icon.
     */
    public void onEventMainThread(CollectionResponseBean event){
    	if(null != event){
    		if(event.requestParams.posterClass != getClass() 
        			|| !event.requestParams.funCode.equals("collectionBusiness")){
    			return ;
    		}
    		collectionTextView.setText("已收藏");
			collectionImageView.setImageResource(R.drawable.collection_selected);
    	}
    	
    }

    /**
     * 页面数据初始化
     */
	private void initData(){
		//获取到商家实体对象
		bean = (BusinessHomeResponseBean) getArguments().getSerializable("data");
		// The image list must hold at least one entry, because its first URL is displayed directly
		// below.
		imageUrlList = bean.getImageUrlList();
		isCollection = bean.getIsCollection();
		int size = bean.getImageUrlList().size();
		urls = new String[size];
		//获取到商家的url地址，放入数组便于图片切换一览
		for(int i=0;i<size;i++){
			urls[i] = bean.getImageUrlList().get(i).getImageUrl();
		}
		//图片首次显示
		mImageLoader.displayImage(imageUrlList.get(0).getImageUrl(), imageView, mOptions);
		imageSizeTextView.setText(imageUrlList.size()+"张");
		//店铺名显示
		businessNameTextView.setText(bean.getBusinessName());
		if(!StringUtil.isBlank(bean.getRank())){
			int count =0;
			//获取店铺等级，并将对应的等级图标显示
			int crownNum = NumberUtil.getCrownNum(bean.getRank());
			int diamondNum = NumberUtil.getDiamondNum(bean.getRank());
			int starNum = NumberUtil.getStarNum(bean.getRank());
			// Icons are inserted at increasing indices before any existing children: with 1 crown
			// and 2 diamonds they land at 0, 1 and 2, so crowns always come first, then diamonds,
			// then stars.
			for (int i = 0; i < crownNum; i++) {
				ImageView iView = new ImageView(mContext);
				iView.setImageResource(R.drawable.star_level_crown_a);
				rankLayout.addView(iView, count++);
			}
			for (int i = 0; i < diamondNum; i++) {
				ImageView iView = new ImageView(mContext);
				iView.setImageResource(R.drawable.star_level_diamond_a);
				rankLayout.addView(iView, count++);
			}
			for (int i = 0; i < starNum; i++) {
				ImageView iView = new ImageView(mContext);
				iView.setImageResource(R.drawable.star_level_blue_a);
				rankLayout.addView(iView, count++);
			}
		}
		// Rate arrives as a fraction: "0.5" becomes 50.0, and when NumberUtil.floatToInt reports a
		// whole value it is shown without decimals as "50%好评率".
		float rate = Float.parseFloat(bean.getRate())*100;
		//好评率显示
		if(NumberUtil.floatToInt(rate)){
			rateTextView.setText((int)rate+"%好评率");
		}
		else{
			rateTextView.setText(rate+"%好评率");
		}
		// Dividing by 20 maps 0–100 onto 0–5, so 50% sets a rating of 2.5.
		rateRatingBar.setRating(rate/20);
		//地址显示
		addressTextView.setText(bean.getAddress());
		//营业时间显示(营业中还是已打烊)
		if(!StringUtil.isBlank(bean.getBeginWorktime())){
			// Both times must be "hour:minute" text; endWorktime is read whenever beginWorktime is
			// present.
			String[] startDate = bean.getBeginWorktime().split(":");
			String[] endDate = bean.getEndWorktime().split(":");
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int startHour = Integer.parseInt(startDate[0]);
			int startMinute = Integer.parseInt(startDate[1]);
			int endHour = Integer.parseInt(endDate[0]);
			int endMinute = Integer.parseInt(endDate[1]);
			// Hours past midnight, e.g. 18:00-02:00: the end and the small hours up to it count on
			// the next day.
			if(endHour < startHour){
				if(hour <= endHour){
					hour += 24;
				}
				endHour += 24;
			}
			//当前小时和分钟对比开始时间和结束时间来判断是处于"营业中"、"未营业"还是"已打烊"状态
			if(hour < startHour || (hour == startHour && minute < startMinute)){
				isWorkTextView.setText("未营业");
				isWorkTextView.setBackgroundColor(getResources().getColor(R.color.gray_btn_background));
			}
			else if((hour > startHour && hour < endHour) || (hour == startHour && minute >= startMinute) 
					|| (hour == endHour && minute < endMinute)){
				isWorkTextView.setText("营业中");
				isWorkTextView.setBackgroundColor(getResources().getColor(R.color.green_btn_background));
			}
			else if(hour > endHour || (hour == endHour && minute >= endMinute)){
				isWorkTextView.setText("已打烊");
				isWorkTextView.setBackgroundColor(getResources().getColor(R.color.gray_btn_background));
			}
			beginWorktimeTextView.setText(bean.getBeginWorktime()+"-");
			endWorktimeTextView.setText(bean.getEndWorktime());
		}
		//收藏或者未被收藏的状态显示
		if("1".equals(bean.getIsCollection())){
			// A value of "1" shows the not-collected state and sets ifCollection true, so the next
			// click sends a collect request; any other value, including null, shows collected.
			collectionTextView.setText("收藏");
			collectionImageView.setImageResource(R.drawable.collection_no_selected);
			ifCollection = true;
		}
		else{
			collectionTextView.setText("已收藏");
			collectionImageView.setImageResource(R.drawable.collection_selected);
			ifCollection = false;
		}
		//联系电话显示
		contacInfo = bean.getBusinessPhone();
	}
}
