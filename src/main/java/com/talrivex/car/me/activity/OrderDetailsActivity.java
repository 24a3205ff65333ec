/*
 * Shows one order's details by combining values from the launching Intent (order object, price,
 * status code, id) with an "orderDetail" response requested during creation. The status code
 * decides which action panel appears: a pay button, a score display, or a link to write a review;
 * the pay and review actions each open another screen for a result. The response handler fills the
 * views, stores the business phone, id and location that the map, business and call listeners read
 * later, and works out an open or closed label from the business hours. A successful pay or review
 * result is passed back to the caller, and this screen then closes.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessHomeActivity;
import com.talrivex.car.basicservice.activity.BusinessLocationActivity;
import com.talrivex.car.basicservice.activity.PrayOrderActivity;
import com.talrivex.car.basicservice.activity.PublishCommentActivity;
import com.talrivex.car.me.bean.OrderDetailRequestBean;
import com.talrivex.car.me.bean.OrderDetailResponseBean;
import com.talrivex.car.me.bean.OrderListInfo;
import com.master.framework.base.BaseActivity;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.SelectItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
	private TextView orderDetailsServiceName;
	private TextView orderDetailsServiceAddress;
	private TextView orderDetailsServicePrice;
	private LinearLayout orderDetailsLinearPay;
	private Button orderDetailsConfrmPay;
	private RelativeLayout orderDetailsRelativeComment;
	private LinearLayout orderDetailsLinearComment;
	private TextView orderDetailIfComment;
	private RatingBar orderDetailsRatingBar;
	private ImageView orderDetailIfCommentImg;
	private SelectItem orderDetailsSelectInfo;
	/**
	 * Order received under "orderListInfo". It is forwarded to the pay and review screens and read
	 * for the order name when the response arrives, so the extra must be present.
	 */
	private OrderListInfo info ;
	/**
	 * Set from the detail response; until it arrives, the call button shows the empty-contact
	 * toast.
	 */
	private String phone;
	private String orderPriceIntent;
	private String orderStatusIdIntent;
	private String orderStatusIntent;
	private String orderIdIntent;
	private SelectItem orderDetailsSelectServiceXM;
	private SelectItem orderDetailsSelectServiceContent;
	private SelectItem orderDetailsSelectYLPhone;
	private LinearLayout orderDetailMap;
	private TextView orderDetailsServiceAddTxtView;
	private TextView orderDetailsServiceIsWorkTxtView;
	private TextView orderDetailsServiceWorkTimeTxtView;
	private ImageView orderDetailsServicephoneNum;
	private String orderScore;
	private TextView orderDetailsOrderNum;
	private TextView orderDetailsOrderState;
	private TextView orderDetailsOrderPayTime;
	private TextView orderDetailsOrderServiceXM;
	private TextView orderDetailsOrderServicePrice;
	/**
	 * This field and the four business fields below stay null until the response arrives, so taps
	 * made before then pass nulls to the business and map screens.
	 */
	private String businessId;
	private String businessLa;
	private String businessLg;
	private String businessAdd;
	private String businessName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_activity, "订单详情");
		setRightButtonGone();
		// getIntentData must run before initView, because initView reads orderPriceIntent to build
		// the pay button text.
		getIntentData();
		getOrderDetailData();
		initView();
		initListener();
	}
	/**
	 *  获取到intent传递的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		info = (OrderListInfo) intent.getSerializableExtra("orderListInfo");
		orderPriceIntent = intent.getStringExtra("orderPrice");
		orderStatusIdIntent = intent.getStringExtra("orderStatusId");
		orderStatusIntent = intent.getStringExtra("orderStatus");
		orderIdIntent = intent.getStringExtra("orderId");
		
	}
	@Override
	protected void initView() {
		orderDetailsServiceName = (TextView) findViewById(R.id.order_details_service_name);
		orderDetailsServiceAddress = (TextView) findViewById(R.id.order_details_service_address);
		orderDetailsServicePrice = (TextView) findViewById(R.id.order_details_service_price);
		orderDetailsLinearPay = (LinearLayout) findViewById(R.id.order_details_linear_pay);
		orderDetailsConfrmPay = (Button) findViewById(R.id.order_details_confirm_pay);
		// For example, a price of "35" gives "确定支付35元".
		orderDetailsConfrmPay.setText("确定支付"+orderPriceIntent+"元");
		orderDetailsRelativeComment = (RelativeLayout) findViewById(R.id.order_details_relative_comment);
		orderDetailsRatingBar = (RatingBar) findViewById(R.id.order_details_ratingbar);
		orderDetailIfCommentImg = (ImageView) findViewById(R.id.order_detail_if_comment_img);
		orderDetailsLinearComment = (LinearLayout) findViewById(R.id.order_details_linear_comment);
		orderDetailIfComment = (TextView) findViewById(R.id.order_detail_if_comment);
		orderDetailsSelectInfo = (SelectItem) findViewById(R.id.order_details_select_info);
		orderDetailsSelectServiceXM = (SelectItem) findViewById(R.id.order_details_service_xm);
		orderDetailsSelectServiceContent = (SelectItem) findViewById(R.id.order_details_service_content);
		orderDetailsSelectYLPhone = (SelectItem) findViewById(R.id.order_details_phone_num);
		// Masks the user id shown as the phone label: it keeps characters 0–2, adds four
		// asterisks, then appends everything from index 7, so "abcdefghijk" shows "abc****hijk".
		// An id shorter than 7 characters makes substring throw.
		orderDetailsSelectYLPhone.setLabel(spUtil.getUserId().substring(0, 3)+"****"+spUtil.getUserId().substring(7));
		orderDetailsServiceAddTxtView = (TextView) findViewById(R.id.order_details_addressTextView);
		orderDetailsServiceIsWorkTxtView = (TextView) findViewById(R.id.order_details_isWorkTextView);
		orderDetailsServiceWorkTimeTxtView = (TextView) findViewById(R.id.order_details_workTimeTextView);
		orderDetailsServicephoneNum = (ImageView) findViewById(R.id.order_details_call_phone);
		orderDetailsOrderNum = (TextView) findViewById(R.id.order_details_order_num);
		orderDetailsOrderState = (TextView) findViewById(R.id.order_details_order_state);
		orderDetailsOrderPayTime = (TextView) findViewById(R.id.order_details_order_payTime);
		orderDetailsOrderServiceXM = (TextView) findViewById(R.id.order_details_order_service_xm);
		orderDetailsOrderServicePrice = (TextView) findViewById(R.id.order_details_order_service_price);
		orderDetailMap = (LinearLayout) findViewById(R.id.order_detail_map);
	}

	@Override
	protected void initListener() {
		//订单支付中带确定支付按钮
		if ("D".equals(orderStatusIdIntent)) {
			// Only one status branch applies; any other code, such as "P", shows neither the pay
			// panel nor the comment panel.
			orderDetailsLinearPay.setVisibility(View.VISIBLE);
			orderDetailsConfrmPay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(),PrayOrderActivity.class);
					intent.putExtra("orderInfo", info);
					// Request code 1 identifies the pay result in onActivityResult.
					startActivityForResult(intent, 1);
				}
			});
		}
		//评论之后，显示总分
		else if ("CE".equals(orderStatusIdIntent)) {
			// For "CE" the panel gets no click listener; its score text and stars are filled in by
			// the response handler.
			orderDetailsRelativeComment.setVisibility(View.VISIBLE);
		}
		//交易完成界面带去评论按钮
		else if ("E".equals(orderStatusIdIntent)) {
			orderDetailsRelativeComment.setVisibility(View.VISIBLE);
			orderDetailIfComment.setText("去评价");
			orderDetailsRelativeComment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), PublishCommentActivity.class);
					intent.putExtra("orderInfo", info);
					// Request code 2 identifies the review result, which onActivityResult reports
					// to the caller as status "CE".
					startActivityForResult(intent, 2);
				}
			});
		}
		// The map, business-home and call listeners below are registered for every status.
		orderDetailMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), BusinessLocationActivity.class);
				intent.putExtra("Latitude", businessLa);
				intent.putExtra("Longitude", businessLg);
				intent.putExtra("Address", businessAdd);
				intent.putExtra("businessName", businessName);
				startActivity(intent);
			}
		});
		orderDetailsSelectInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(), BusinessHomeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("businessId", businessId);
				bundle.putString("serviceType", "");
				intent.putExtras(bundle);    
				startActivity(intent);
			}
		});
		//一键拨打商家电话
		orderDetailsServicephoneNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(phone == null || "".equals(phone)){
			        	 Toast.makeText(getApplication(), "联系方式为空", Toast.LENGTH_SHORT).show();
				}else{
					List<String> contacInfoList=new ArrayList<String>();
			        String contactInfo=new String();
			        // The pattern matches either an optional "+86" or "86" followed by "1" and ten
			        // digits, or an optional area code in optional parentheses, an optional
			        // hyphen, and a 7- or 8-digit number starting 2–9. For example,
			        // "(010)-62345678" matches and becomes "01062345678" once "-", "(" and ")" are
			        // stripped.
			        String patternString="((\\+?86)?1\\d{10})|((\\(?(0[12]\\d)\\)?|\\(?(0[3-9]\\d{2})\\)?)?-?[2-9]\\d{6,7})";//=============解析移动号码和固话=============
			        Pattern p = Pattern.compile(patternString);
			        Matcher m = p.matcher(phone);
			        // Every match is collected, but only the first one is dialed.
			        while(m.find()){
			            contacInfoList.add(m.group().replaceAll("[-\\(\\)]", ""));
			        }
			        if(contacInfoList.size()==0){
			        	Toast.makeText(getApplication(), "无效的联系方式！", Toast.LENGTH_SHORT).show();
			        }else{
			        	// ACTION_DIAL opens the dialer with the number filled in; it does not
			        	// place the call itself.
			        	Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+contacInfoList.get(0).toString())); 
			        	startActivity(intent);
			        }
				}
			}
		});
	}
	/**
	 * 获取订单详情接口
	 */
	private void getOrderDetailData() {
		// The loading dialog is closed only when the matching "orderDetail" response arrives.
		showLoadingDialog();
		OrderDetailRequestBean orderDetailRequestBean = new OrderDetailRequestBean();
		orderDetailRequestBean.setOrderId(orderIdIntent);
		mHttpExecutor.executePostRequest("orderDetail", orderDetailRequestBean, OrderDetailResponseBean.class, this, null);
	}
	public void onEventMainThread(OrderDetailResponseBean data) {
		// The poster class and the "orderDetail" function code must both match, so responses meant
		// for other screens leave this one unchanged.
		if (data != null && data.requestParams.posterClass == getClass()
				&& data.requestParams.funCode.equals("orderDetail")) {
			closeLoadingDialog();
			orderDetailsServiceName.setText(info.getOrderName());//订单名称
			orderDetailsServiceAddress.setText(data.getBusinessName());//商家名称
			orderDetailsServicePrice.setText("￥"+orderPriceIntent);//订单价格
			orderDetailsServiceAddTxtView.setText(data.getBusinessAddr());//营业地址
			orderDetailsServiceWorkTimeTxtView.setText("营业时间:"+data.getBusinessBeginTime()+"-"+data.getBusinessEndTime());//营业时间
			orderDetailsSelectServiceContent.setLabel(data.getServiceDetail());//服务内容
			orderDetailsOrderNum.setText(data.getOrderId());//订单编号
			// The status code picks the label and value pair: "D" shows the order time, "CE" and
			// "E" show the pay time, and "P" shows a fixed cancelled text.
			if ("D".equals(orderStatusIdIntent)) {
				orderDetailsOrderState.setText("下单时间:");//订单状态
				orderDetailsOrderPayTime.setText(data.getCreateTime());//下单时间
			}else if ("CE".equals(orderStatusIdIntent)||"E".equals(orderStatusIdIntent)) {
				orderDetailsOrderState.setText("支付时间:");//订单状态
				orderDetailsOrderPayTime.setText(data.getPayTime());//支付时间
			}else if ("P".equals(orderStatusIdIntent)) {
				orderDetailsOrderState.setText("订单状态:");//订单状态
				orderDetailsOrderPayTime.setText("已取消");//已取消
			}
			orderDetailsOrderServiceXM.setText(info.getOrderName());//服务项目
			orderDetailsOrderServicePrice.setText("￥"+orderPriceIntent);//订单金额
			phone = data.getBusinessPhone();
			businessId = data.getBusinessId();
			businessLa = data.getBusinessLatitude();
			businessLg = data.getBusinessLongitude();
			businessAdd = data.getBusinessAddr();
			businessName = data.getBusinessName();
			orderScore = data.getOrderScore();
			if (orderScore != null && !"".equals(orderScore)) {
				// The score is out of 10 and the stars out of 5, so it is halved. For example, "9"
				// gives 4.5 stars and "9分". A non-numeric score throws.
				float rate = Float.parseFloat(orderScore);
				orderDetailsRatingBar.setRating(rate/2);
				// When NumberUtil.floatToInt returns true, the score is cast to int, so 9.0 shows
				// "9分"; otherwise the float text is used, for example "9.5分".
				if (NumberUtil.floatToInt(rate)) {
					orderDetailIfComment.setText((int) rate+"分");
				} else {
					orderDetailIfComment.setText(rate + "分");
				}
				// The prompt icon is hidden once a score exists.
				orderDetailIfCommentImg.setVisibility(View.GONE);
			}
			//计算商家是否营业
			if (!StringUtil.isBlank(data.getBusinessBeginTime())) {
				// Both times must be "HH:mm" text. Only the begin time is checked for blank, and
				// non-numeric parts make parseInt throw.
				String[] startDate = data.getBusinessBeginTime().split(":");
				String[] endDate = data.getBusinessEndTime().split(":");
				Calendar calendar = Calendar.getInstance();
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				int startHour = Integer.parseInt(startDate[0]);
				int startMinute = Integer.parseInt(startDate[1]);
				int endHour = Integer.parseInt(endDate[0]);
				int endMinute = Integer.parseInt(endDate[1]);
				// Before the opening minute counts as not yet open; for example, with hours
				// 09:00–18:30, a time of 08:59 shows "未营业".
				if (hour < startHour || (hour == startHour && minute < startMinute)) {
					orderDetailsServiceIsWorkTxtView.setText("未营业");
					orderDetailsServiceIsWorkTxtView.setBackgroundColor(getResources().getColor(R.color.gray_btn_background));
				} else if ((hour > startHour && hour < endHour) || (hour == startHour && minute >= startMinute) || (hour == endHour && minute < endMinute)) {
					orderDetailsServiceIsWorkTxtView.setText("营业中");
					orderDetailsServiceIsWorkTxtView.setBackgroundColor(getResources().getColor(R.color.green_btn_background));
				} else if (hour > endHour || (hour == endHour && minute >= endMinute)) {
					orderDetailsServiceIsWorkTxtView.setText("已打烊");
					orderDetailsServiceIsWorkTxtView.setBackgroundColor(getResources().getColor(R.color.gray_btn_background));
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled pay or review leaves this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// A successful payment is passed back with an empty Intent and no status extra.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 2:
				Intent intentResult = new Intent();
				intentResult.putExtra("orderStatus", "CE");
				setResult(RESULT_OK, intentResult);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
