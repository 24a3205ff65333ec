/*
 * Runs a checkout screen for one shop service. It takes an existing order or a new service from
 * the launching intent, shows the shop, service and amount, and lets the user pick a payment way
 * and a coupon. The pay button posts a payBuildOrder request. onEventMainThread handles the reply:
 * it hands signed order data to the Alipay SDK on a worker thread, builds and sends a signed
 * WeChat PayReq, or, for cash, just closes. The listeners and onActivityResult write the shared
 * fields payWay, couponId, couponPrice, pay and consumption, and createOrder reads them. Results
 * go back through setResult when an order was passed in; otherwise the screen opens
 * MyOrderListActivity.
 */
package com.talrivex.car.basicservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.CreateOrderRequestBean;
import com.talrivex.car.basicservice.bean.CreateOrderResponseBean;
import com.talrivex.car.config.Constants;
import com.talrivex.car.me.activity.MyCouponListActivity;
import com.talrivex.car.me.activity.MyOrderListActivity;
import com.talrivex.car.me.bean.CouponBean;
import com.talrivex.car.me.bean.OrderListInfo;
import com.talrivex.car.wxapi.MD5;
import com.talrivex.car.wxapi.MD5Util;
import com.master.framework.base.BaseActivity;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.PayResult;
import com.master.framework.util.SignUtils;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.LabelText;
import com.master.framework.widget.SelectItem;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayOrderActivity extends BaseActivity {
	//支付方式：A->支付宝支付；C->现金支付；W->微信支付
	private ImageView businessSelectZFB,businessSelectCrash,businessSelectWX;
	private LinearLayout priceEditLayout,businessSelectZFBLinear,businessSelectCrashLinear,businessSelectWXLinear;
	private SelectItem discountSelectItem;
	private Button payOrderBtn;
	private LabelText businessNameTextView,businessServiceTextView,offPriceTextView;
	private EditText priceEditText;
	
	
	private CouponBean couponBean;//优惠券
	/**
	 * Amounts stay strings as typed or received. consumption is the order amount and pay is what
	 * remains after a coupon. soNbr starts empty for a new order and takes the number from the
	 * payBuildOrder reply.
	 */
	private String businessId,businessName,serviceId,serviceName,consumption,serviceType,userId,serverUrl,soNbr = "",pay,couponId="",couponPrice="";
	/**
	 * A non-null info means the screen was opened with an existing order. Every exit path checks
	 * it to choose between setResult and opening the order list.
	 */
	private OrderListInfo info;
	/**
	 * Starts as A, but initView sets it to C before any listener is attached, so cash at the shop
	 * is the preselected way.
	 */
	private String payWay = "A";//支付宝支付
	
	/** 用于处理支付宝支付结果 */
	private static final int SDK_PAY_FLAG = 1;
	
	/** 用于处理支付宝支付返回结果 */
	private static final int SDK_CHECK_FLAG = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_order_activity,"支付订单");
    	setRightButtonGone();
    	// initIntentData must run before initView, which writes these values into the labels and
    	// reads couponId and serviceType in initPay. initListener then attaches handlers to the
    	// views that initView looked up.
    	initIntentData();
    	initView();
    	initListener();
	}
	
	/**
	 * 读取跳转传入的订单或业务数据
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		//此处判断是从哪个界面跳转过来的，我的订单界面还是业务介绍界面
		info = (OrderListInfo) intent.getSerializableExtra("orderInfo");
		// An order passed in takes priority. Otherwise shop, service and amount come from separate
		// extras.
		if(info!=null){
			businessId = info.getBusinessId();//商户id
			businessName = info.getShopName();//商户名称
			serviceName = info.getOrderName();//项目名称
			serviceId = info.getOrderId();//项目Id
			consumption = info.getOrderPrice();//消费金额
			pay = info.getOrderPay();
			// A blank order pay marks the order as maintenance, which keeps the amount input
			// visible in initPay. Otherwise serviceType stays null and counts as a fixed-price
			// service.
			if(StringUtil.isBlank(pay)){
				serviceType = Constants.maintainService;
			}
			// The order id serves as both serviceId and soNbr, so createOrder sends it back as the
			// order number.
			soNbr = info.getOrderId();
			couponId = info.getCouponId();
			couponPrice = info.getCouponPrice(); 
		}else{
			businessId = intent.getStringExtra("businessId");//商户id
			businessName = intent.getStringExtra("businessName");//商户名称
			serviceId = intent.getStringExtra("serviceId");//项目Id
			serviceName = intent.getStringExtra("serviceName");//项目名称
			// Defaults to an empty string instead of null when the extra is absent, so the labels
			// read "￥" instead of "￥null".
			consumption = intent.getExtras().getString("consumption", "");//消费金额
			serviceType = intent.getStringExtra("serviceType");//保养项目，保养是填写金额。其余的不需要填写
			// With no coupon chosen yet, the amount to pay equals the order amount.
			pay = consumption;
		}
	}
	
	@Override
	protected void initView() {
		userId = spUtil.getUserId();
		serverUrl = mHttpExecutor.getServerURL();
		priceEditText = (EditText) findViewById(R.id.business_service_sum_price);
		priceEditLayout = (LinearLayout) findViewById(R.id.edit_pay_layout);
		businessNameTextView = (LabelText) findViewById(R.id.business_service);
		businessNameTextView.setLabel("服务商家");
		businessNameTextView.setValue(businessName);
		businessServiceTextView = (LabelText) findViewById(R.id.business_service_type);
		businessServiceTextView.setLabel("服务项目");
		businessServiceTextView.setValue(serviceName);
		offPriceTextView = (LabelText) findViewById(R.id.business_service_price);
		offPriceTextView.setLabel("订单金额");
		offPriceTextView.setValue("￥"+consumption);
		businessSelectWX = (ImageView) findViewById(R.id.business_select_wx);
		businessSelectZFB = (ImageView) findViewById(R.id.business_select_zfb);
		businessSelectCrash = (ImageView) findViewById(R.id.business_select_crash);
		discountSelectItem = (SelectItem) findViewById(R.id.business_discount);
		businessSelectWXLinear = (LinearLayout) findViewById(R.id.business_select_wx_linear);
		businessSelectZFBLinear = (LinearLayout) findViewById(R.id.business_select_zfb_linear);
		businessSelectCrashLinear = (LinearLayout) findViewById(R.id.business_select_crash_linear);
		// The cash icon starts selected, matching the payWay of C set below.
		businessSelectZFB.setImageResource(R.drawable.select_no);
		businessSelectWX.setImageResource(R.drawable.select_no);
		businessSelectCrash.setImageResource(R.drawable.select_ok);
		
		payOrderBtn = (Button) findViewById(R.id.ok_btn);
		initPay();
		// These cash defaults run after initPay and replace the coupon value and button text it
		// set. The disabled look that initPay gives a maintenance order remains.
		payWay = "C";
		discountSelectItem.setBackgroundImg(getResources().getDrawable(R.drawable.fragment_frame_gray_bg));
		discountSelectItem.setValue("0");
		payOrderBtn.setText("到店支付" + consumption +"元");
	}
	

	/**
	 * 初始化支付选项
	 */
	private void initPay() {
		discountSelectItem.setBackgroundImg(getResources().getDrawable(R.drawable.fragment_frame_bg));
		// couponId can only be non-blank when an order was passed in, so info is set here. The
		// coupon is shown only while its end date is not before today. If parsing the end date
		// fails, both values stay 0, and 0 >= 0 still shows it.
		if(!StringUtil.isBlank(couponId)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long date=0,nowDate=0;
			try {
				date = sdf.parse(info.getEndDate()).getTime();
				// Formatting and re-parsing drops the time of day, so 15:30 today becomes
				// midnight, and an end date of today still passes.
				String nowDateStr = sdf.format(new Date());
				nowDate = sdf.parse(nowDateStr).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(date >= nowDate){
				if(couponPrice.equals("0")){
					discountSelectItem.setValue("不使用优惠卷");
				}else{
					discountSelectItem.setValue("-"+couponPrice);
				}
			}
		}
		// Any type other than maintenance has a fixed amount, so the amount input is hidden. A
		// maintenance order starts with the pay button greyed out and disabled until
		// afterTextChanged sees a non-blank amount.
		if(!Constants.maintainService.equals(serviceType)){
			priceEditLayout.setVisibility(View.GONE);
			payOrderBtn.setText("还需支付" + pay +"元");
		}else{
			payOrderBtn.setBackgroundResource(R.drawable.pay_order_enclick_bg);
			payOrderBtn.setClickable(false);
		}
	}


	@Override
	protected void initListener() {
		// The WeChat and Alipay rows only show a toast and leave payWay unchanged.
		businessSelectWXLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplication(), "暂不支持微信支付，请选择到店支付", Toast.LENGTH_SHORT).show();
			}
		});
		businessSelectZFBLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplication(), "暂不支持支付宝支付，请选择到店支付", Toast.LENGTH_SHORT).show();
			}
		});
		// Restores the same cash state that initView ends with, clearing the shown coupon.
		businessSelectCrashLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				businessSelectZFB.setImageResource(R.drawable.select_no);
				businessSelectWX.setImageResource(R.drawable.select_no);
				businessSelectCrash.setImageResource(R.drawable.select_ok);
				payWay = "C";
				discountSelectItem.setBackgroundImg(getResources().getDrawable(R.drawable.fragment_frame_gray_bg));
				discountSelectItem.setValue("0");
				payOrderBtn.setText("到店支付" + consumption +"元");
			}
		});
		discountSelectItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cash refuses coupons. A fixed-price service opens the coupon list. A maintenance
				// order only warns when no amount has been typed and otherwise does nothing.
				if("C".equals(payWay)){
					Toast.makeText(mContext, "到店支付不支持使用优惠券", Toast.LENGTH_SHORT).show();
				}else{
					if(!Constants.maintainService.equals(serviceType)){
						//不是保养项目，金额固定
						Intent intent = new Intent(PayOrderActivity.this,MyCouponListActivity.class);
						intent.putExtra("serviceId", serviceId);
						// Request code 1 is the one that onActivityResult handles.
						startActivityForResult(intent, 1);
					}else{
						if(StringUtil.isBlank(consumption)){
							Toast.makeText(PayOrderActivity.this, "请先输入金额",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		payOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				createOrder();
			}
		});
		priceEditText.addTextChangedListener(textWatcher);
		// setOnClickListener made the button clickable again: a blank amount keeps it off
		payOrderBtn.setClickable(!Constants.maintainService.equals(serviceType));
	}


	private IWXAPI msgApi;
	/**
	 * 远程调用：生成订单号
	 */
	private void createOrder() {
		// The dialog closes in onEventMainThread when the matching reply arrives.
		showLoadingDialog();
		CreateOrderRequestBean requestBean = new CreateOrderRequestBean();
		// Cash drops any coupon chosen earlier and pays the full order amount.
		if("C".equals(payWay)){
			couponId = "";
			couponPrice = "";
			pay = consumption;
		}
		requestBean.setCouponId(couponId);//优惠劵ID
		requestBean.setPrice(couponPrice);//优惠劵金额
		requestBean.setConsumption(consumption);//消费金额
		requestBean.setPay(pay);//实际支付   自己算
		requestBean.setCustId(userId);//顾客ID    用户ID
		requestBean.setServId(serviceId);//服务项目id
		requestBean.setShopId(businessId);//商户ID
		requestBean.setSoNbr(soNbr);// 订单编号 选填，有订单号时传入
		requestBean.setPayType(payWay);//： A支付宝、W微信、C现金（到店消费）
		requestBean.setSubject(serviceName);//服务项目名称
		requestBean.setBody(businessName + serviceName);//商品描述 订单ID 订单名称
		// WeChat takes the amount in fen: "12.5" gives 12.5 × 100 = 1250. The cast truncates any
		// fraction, and pay must parse as a number or Float.parseFloat throws.
		if("W".equals(payWay)){
			float payvalue = Float.parseFloat(pay);   
			int free=(int)(payvalue * 100);
			requestBean.setTotal_fee(free + "");//微信支付金额
		}else{
			// Other ways send pay unchanged, in yuan as entered.
			requestBean.setTotal_fee(pay);//支付金额
		}
		// The reply arrives later as a CreateOrderResponseBean event, and `this` is recorded as
		// its poster.
		mHttpExecutor.executePostRequest("payBuildOrder", requestBean, CreateOrderResponseBean.class, this, null);
	}
	
	public void onEventMainThread(CreateOrderResponseBean event) {
		// Only replies to a payBuildOrder request posted from this class are handled. Any other
		// event of this type is ignored.
		if(event!=null && event.requestParams.posterClass==getClass()
            && event.requestParams.funCode.equals("payBuildOrder")){
			closeLoadingDialog();
			// soNbr takes the server's order number before the payment way is dispatched.
			soNbr = event.getSoNbr();
			if("A".equals(payWay)){
				alipyPay(event.getOrderInfo(),event.getPrivateKey());
			}else if("W".equals(payWay)){
				// The app id comes from the reply. msgApi is kept in a field because genPayReq
				// sends through it.
				msgApi = WXAPIFactory.createWXAPI(mContext, null);
				msgApi.registerApp(event.getWechatAppId());
				if(!msgApi.isWXAppInstalled()){
					Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
				}else if(!msgApi.isWXAppSupportAPI()){
					Toast.makeText(this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
				} else {
					wechatPrepayId = event.getPrepayId();
					// Without a prepay id no request is sent, and the user stays on this screen.
					if(StringUtil.isBlank(wechatPrepayId)){
						Toast.makeText(this, "获取预支付订单失败", Toast.LENGTH_SHORT).show();
						return;
					}else{
						genPayReq(event.getWechatAppId(),event.getWechatMchId(),event.getWechatApiKey());
					}
				}
			}else{
				// Cash needs no payment step, so the flow ends once the order exists. The returned
				// intent carries payType instead of the result code used by the other paths.
				if(info!=null){
					//从我的订单界面跳转过来的，带支付结果返回
					Intent intent = new Intent();
					intent.putExtra("payType", payWay);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					//从业务介绍跳转过来的，直接跳转我的订单界面
					Intent intent = new Intent(this,MyOrderListActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}


	/**
	 * 微信相关
	 */
	private PayReq wxReq = new PayReq();
	private String wechatPrepayId;
	private Map<String,String> wechatResult;
	
	/**
	 * The six fields are listed in ascending key order, appid through timestamp, and genAppSign
	 * keeps that order when joining them.
	 */
	private void genPayReq(String wechatAppId,String wechatMchId,String wechatApiKey) {
		wxReq.appId = wechatAppId;//微信平台appId
		wxReq.partnerId = wechatMchId;//商户号
		wxReq.prepayId= wechatPrepayId;//预支付交易会话ID
		wxReq.packageValue = "Sign=WXPay";//扩展字段,此处暂填写固定值Sign=WXPay
		wxReq.nonceStr = genNonceStr();
		wxReq.timeStamp = String.valueOf(genTimeStamp());//获取时间戳
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", wxReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", wxReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", wxReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", wxReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", wxReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", wxReq.timeStamp));

		wxReq.sign = genAppSign(signParams,wechatApiKey);
		// The outcome does not come back here. onResume reads a stored result code when the screen
		// returns to the foreground.
		msgApi.sendReq(wxReq);
	}
	
	/**
	 * Joins each pair as name=value& and then appends key=apiKey. For a=1, b=2 and key K this
	 * gives "a=1&b=2&key=K". The MD5 hex of that string is uppercased.
	 */
	private String genAppSign(List<NameValuePair> params,String wechatApiKey) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(wechatApiKey);//微信支付API密钥
		String appSign = MD5Util.MD5Encode(sb.toString(), "UTF-8").toUpperCase();
		return appSign;
	}
	
	/**
	 * Hashes a random integer from 0 to 9999 written as text, for example "42".
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}
	
	/**
	 * Converts milliseconds to whole seconds: 1234567 ms becomes 1234.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	
	/**
	 * 调用支付宝支付
	 */
	private void alipyPay(String orderInfo,String privateKey) {
		
		// 对订单做RSA 签名
		String sign = sign(orderInfo,privateKey);
		// UTF-8 is always supported by the JVM, so this catch does not run in practice.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks until the user finishes, so it runs on a new thread, and the result
		// string is posted to mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo,true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content,String privateKey) {
		return SignUtils.sign(content, privateKey);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	/** 支付宝支付结果回调处理 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					// The returned result is "0" for success and "1" for failure, the same codes
					// onResume uses for WeChat.
					if(info!=null){
						//从我的订单界面跳转过来的，带支付结果返回
						Intent intent = new Intent();
						intent.putExtra("result", "0");
						setResult(RESULT_OK, intent);
						finish();
					}else{
						//从业务介绍跳转过来的，直接跳转我的订单界面
						Intent intent = new Intent(PayOrderActivity.this,MyOrderListActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayOrderActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayOrderActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						if(info!=null){
							//从我的订单界面跳转过来的，带支付结果返回
							Intent intent = new Intent();
							intent.putExtra("result", "1");
							setResult(RESULT_OK, intent);
							finish();
						}else{
							//从业务介绍跳转过来的，直接跳转我的订单界面
							Intent intent = new Intent(PayOrderActivity.this,MyOrderListActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
				break;
			}
			// Shows msg.obj as text and changes no state.
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayOrderActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * 监听金额输入文本框
	 */
	private TextWatcher textWatcher = new TextWatcher() {
			
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		// Every edit overwrites consumption, so the amount sent is the latest text. Clearing the
		// field leaves the label at the last non-blank value: typing "12" and deleting both digits
		// leaves "￥1" while the button is disabled.
		@Override
		public void afterTextChanged(Editable s) {
			consumption = s.toString();
			if(StringUtil.isBlank(consumption)){
				payOrderBtn.setBackgroundResource(R.drawable.pay_order_enclick_bg);
				payOrderBtn.setClickable(false);
			}else{
				offPriceTextView.setValue("￥"+consumption);
				payOrderBtn.setClickable(true);
				payOrderBtn.setBackgroundResource(R.drawable.pay_order_clickable_bg);
				//订单金额
				payOrderBtn.setText("还需支付" + consumption +"元");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				// A null coupon means the user chose none: couponPrice becomes "0" and pay returns
				// to the full amount. consumption must parse as a number here.
				couponBean = (CouponBean) data.getSerializableExtra("coupon");
				if(couponBean==null){
					//不使用优惠券
					discountSelectItem.setValue("不使用优惠券");
					couponPrice = "0";
					float offPrice = Float.parseFloat(consumption);
					// When NumberUtil.floatToInt accepts the value, it is shown cast to int, for
					// example "20" instead of "20.0".
					if(NumberUtil.floatToInt(offPrice)){
						payOrderBtn.setText("还需支付" + (int)offPrice +"元");
					}else{
						payOrderBtn.setText("还需支付" + offPrice +"元");
					}
					pay = consumption;
					couponId = "";
				}else{
					couponId = couponBean.getCouponId();
					couponPrice = couponBean.getPrice();
					discountSelectItem.setValue("-"+couponBean.getPrice());
					float offPrice = Float.parseFloat(consumption);
					// This local variable shadows the field, so the field keeps the coupon's price
					// string set above.
					float couponPrice = Float.parseFloat(couponBean.getPrice());
					float price = offPrice - couponPrice;
					// The amount owed never drops below 0.01. For example, 30 − 50 = −20 becomes
					// 0.01, while 30 − 5.5 gives pay "24.5".
					if(price<= 0){
						price = (float) 0.01;
					}
					if(NumberUtil.floatToInt(price)){
						pay = (int) price +"";
						payOrderBtn.setText("还需支付" + pay +"元");
					}else{
						pay = price +"";
						payOrderBtn.setText("还需支付" + pay +"元");
					}
				}
				break;
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first start, but payWay is C then, so only a return after WeChat payment
		// reaches this branch. It reads the stored code, "0" for success and anything else for
		// failure.
		if("W".equals(payWay)){
			if(info!=null){
				//从我的订单界面跳转过来的，带支付结果返回
				Intent intent = new Intent();
				if("0".equals(spUtil.getWechatPayResultCode())){
					intent.putExtra("result", "0");
				}else{
					intent.putExtra("result", "1");
				}
				setResult(RESULT_OK, intent);
				finish();
			}else{
				//从业务介绍跳转过来的，直接跳转我的订单界面
				Intent intent = new Intent(this,MyOrderListActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
