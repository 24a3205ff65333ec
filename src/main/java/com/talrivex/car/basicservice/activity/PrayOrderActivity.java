/*
 * Shows an order's business name, item and price, lets the user pick a payment method, and after a
 * confirmation dialog posts a "payOrder" request. The response arrives in onEventMainThread and
 * takes one of three paths. For Alipay, the returned order info is signed, PayTask runs on a
 * background thread, and mHandler reads the result on the main thread. For WeChat, a signed PayReq
 * goes to the WeChat app, and success is detected later in onResume from a stored result code. For
 * pay at store, the activity finishes at once with RESULT_OK; payWay, set by the selection
 * listeners, steers every step.
 */
package com.talrivex.car.basicservice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.PrayOrderRequestBean;
import com.talrivex.car.basicservice.bean.PrayOrderResponseBean;
import com.talrivex.car.me.bean.OrderListInfo;
import com.talrivex.car.wxapi.MD5;
import com.talrivex.car.wxapi.MD5Util;
import com.master.framework.base.BaseActivity;
import com.master.framework.util.PayResult;
import com.master.framework.util.SignUtils;
import com.master.framework.util.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付订单
 * */
public class PrayOrderActivity extends BaseActivity {
	private TextView businessNameTextView;  // 商家名称
	private TextView businessServiceTextView; // 商家服务项目
	private TextView offPriceTextView; // 商家折后价格
	private ImageView businessSelectWX; // 微信支付
	private ImageView businessSelectZFB; // 支付宝
	private ImageView businessSelectCrash; // 到店支付
	private LinearLayout businessSelectWXLinear;
	private LinearLayout businessSelectZFBLinear;
	private LinearLayout businessSelectCrashLinear;
	private Button payOrderBtn; // 支付订单
	/**
	 * Order passed in under the "orderInfo" extra; initIntentData copies its fields into the
	 * String fields below.
	 */
	private OrderListInfo info; 
	/**
	 * Only the exact value "Y" enables the online methods; any other value, including null, leaves
	 * pay at store as the only usable choice.
	 */
	private String isSupportOnlinePay;
	private String businessName; // 商家名称
	private String orderId; // 订单ID
	private String orderName; // 订单内容
	private String orderPrice; // 订单金额
	private String userId;
	
	/**
	 * Method code read by paymentOrder, onEventMainThread and onResume: "A" Alipay, "W" WeChat,
	 * "C" pay at store. initView replaces this default according to isSupportOnlinePay.
	 */
	private String payWay = "A"; // 默认支付宝
	// 微信支付开始
    private String wechatPrepayId;	//预支付订单ID
    private IWXAPI msgApi;
    /**
     * One instance reused for every WeChat request; genPayReq overwrites all the fields it sends.
     */
    private PayReq wxReq = new PayReq();
	// 微信支付结束
	
	// 支付宝之类的支付开始
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * No code here posts this flag; the handler only shows msg.obj in a toast for it.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	// 支付宝之类的支付结束
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pray_order_activity,"支付订单");
		setRightButtonGone();
		// Must run before initView, which reads info and isSupportOnlinePay.
		initIntentData();
		initView();
		initListener();
	}
	
	private void initIntentData() {
		// There is no null check, so a missing extra makes the next line throw.
		info = (OrderListInfo) this.getIntent().getSerializableExtra("orderInfo");
		isSupportOnlinePay = info.getIsSupportOnlinePay();
		businessName = info.getBusinessName();
		orderId = info.getOrderId();
		orderName = info.getOrderName();
		orderPrice = info.getOrderPrice();
	}
	
	@Override
	protected void initView() {
		userId = spUtil.getUserId();
		businessNameTextView = (TextView) findViewById(R.id.pray_tv_store_name);
		businessNameTextView.setText(info.getBusinessName()); // 商家名称
		
		businessServiceTextView = (TextView) findViewById(R.id.pray_tv_name);
		businessServiceTextView.setText(info.getOrderName());
		
		offPriceTextView = (TextView) findViewById(R.id.pray_tv_money);
		offPriceTextView.setText("￥"+info.getOrderPrice()); // 商家价格
		
		businessSelectWX = (ImageView) findViewById(R.id.business_select_wx);
		businessSelectZFB = (ImageView) findViewById(R.id.business_select_zfb);
		businessSelectCrash = (ImageView) findViewById(R.id.business_select_crash);
		businessSelectWXLinear = (LinearLayout) findViewById(R.id.business_select_wx_linear);
		businessSelectZFBLinear  = (LinearLayout) findViewById(R.id.business_select_zfb_linear);
		businessSelectCrashLinear = (LinearLayout) findViewById(R.id.business_select_crash_linear);
		payOrderBtn = (Button) findViewById(R.id.ok_btn);
		// The initial selection matches the one the click listeners would set: Alipay when online
		// payment is allowed, pay at store otherwise.
		if("Y".equals(isSupportOnlinePay)){
			businessSelectZFB.setImageResource(R.drawable.select_ok);
			businessSelectWX.setImageResource(R.drawable.select_no);
			businessSelectCrash.setImageResource(R.drawable.select_no);
			payWay = "A";
			payOrderBtn.setText("支付宝支付"+info.getOrderPrice()+"元");
		}else{
			businessSelectZFB.setImageResource(R.drawable.select_no);
			businessSelectWX.setImageResource(R.drawable.select_no);
			businessSelectCrash.setImageResource(R.drawable.select_ok);
			payWay = "C";
			payOrderBtn.setText("到店支付"+info.getOrderPrice()+"元");
		}
	}

	@Override
	protected void initListener() {
		businessSelectWXLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When online payment is off, payWay and the icons stay as they were and only a
				// toast is shown.
				if("Y".equals(isSupportOnlinePay)){
					businessSelectWX.setImageResource(R.drawable.select_ok);
					businessSelectZFB.setImageResource(R.drawable.select_no);
					businessSelectCrash.setImageResource(R.drawable.select_no);
					payWay = "W";
					payOrderBtn.setText("微信支付"+info.getOrderPrice()+"元");
				}else{
					Toast.makeText(getApplication(), "暂不支持微信支付，请选择到店支付", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		businessSelectZFBLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("Y".equals(isSupportOnlinePay)){
					businessSelectZFB.setImageResource(R.drawable.select_ok);
					businessSelectWX.setImageResource(R.drawable.select_no);
					businessSelectCrash.setImageResource(R.drawable.select_no);
					payWay = "A";
					payOrderBtn.setText("支付宝支付"+info.getOrderPrice()+"元");
				}else{
					Toast.makeText(getApplication(), "暂不支持支付宝支付，请选择到店支付", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Pay at store can be chosen whether or not isSupportOnlinePay is "Y".
		businessSelectCrashLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				businessSelectZFB.setImageResource(R.drawable.select_no);
				businessSelectWX.setImageResource(R.drawable.select_no);
				businessSelectCrash.setImageResource(R.drawable.select_ok);
				payWay = "C";
				payOrderBtn.setText("到店支付"+info.getOrderPrice()+"元");
			}
		});
		
		payOrderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PrayOrderActivity.this);
				builder.setMessage("确定已享受服务再支付哟，否则有可能造成财物损失。"); // 提示信息
				builder.setTitle("温馨提示"); // 标题
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is sent only after the user confirms; the negative button
						// just closes the dialog.
						paymentOrder();						
					}
				});
				
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.create().show();
			}
		});
	}
	
	/**
	 * 支付订单接口
	 * */
	private void paymentOrder(){
		//金额转化为分为单位，并且只取整数
        float sessionPrice = Float.parseFloat(orderPrice);
        // The amount is converted to fen: "12.35" gives 1235 after rounding to the nearest
        // integer. A null or non-numeric orderPrice throws NumberFormatException here.
        int price = Math.round(sessionPrice*100);
		
		// Closed in onEventMainThread once the "payOrder" response arrives.
		showLoadingDialog();
		PrayOrderRequestBean bean = new PrayOrderRequestBean();
		bean.setBody(businessName+orderName);// 商家名称+订单内容
		bean.setCustId(userId); // 客户ID
		bean.setPayType(payWay); // 支付方式 支付宝/微信/线下
		// Only WeChat receives the integer fen amount; Alipay and store payment send the original
		// string, such as "12.35".
		if("W".equals(payWay)){
			bean.setPrice(price+"");
		}else{
			bean.setPrice(orderPrice); // 支付价格
		}
		bean.setSoNbr(orderId); // 订单ID
		bean.setSubject(orderName);
		
		// onEventMainThread handles the PrayOrderResponseBean that carries funCode "payOrder".
		mHttpExecutor.executePostRequest("payOrder", bean, PrayOrderResponseBean.class, this, null);
	}
	
	public void onEventMainThread(PrayOrderResponseBean event) {
		// Ignores beans whose requestParams name another poster class or another function code.
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.requestParams.funCode.equals("payOrder")) {
				closeLoadingDialog();
				if("A".equals(payWay)){// 支付宝支付方式
					alipyPay(event.getOrderInfo(),event.getPrivateKey());	
				}else if("W".equals(payWay)){ // 微信支付方式
					// The app id comes from the server response, so the API object is created and
					// registered each time a response is handled.
					msgApi = WXAPIFactory.createWXAPI(mContext, null);
					//将该app注册到微信
					msgApi.registerApp(event.getWechatAppId());
			        // Neither of these toasts finishes the activity, so the user stays on this
			        // page and can choose again.
			        if (!msgApi.isWXAppInstalled()){
			        	Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
			        }else if(!msgApi.isWXAppSupportAPI()){
			        	Toast.makeText(this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
			        }else{	
			        	//获取预支付订单号
			            wechatPrepayId = event.getPrepayId();
			            // A blank prepay id stops here, so no request is sent to WeChat.
			            if (StringUtil.isBlank(wechatPrepayId)){
			            	Toast.makeText(this, "获取预支付订单失败", Toast.LENGTH_SHORT).show();
			            } else {
			                genPayReq(event.getWechatAppId(),event.getWechatMchId(),event.getWechatApiKey());
			            }
			        }			        
				}else{ // 线下支付
					// Pay at store needs no payment call, so the caller simply gets RESULT_OK with
					// an empty intent.
					Intent intent=new Intent();
					PrayOrderActivity.this.setResult(RESULT_OK,intent);
					PrayOrderActivity.this.finish();
				}
			}
		}
	}
	
	//调用微信支付接口
	private void genPayReq(String wechatAppId,String wechatMchId,String wechatApiKey) {
		wxReq.appId = wechatAppId;
		wxReq.partnerId = wechatMchId;
	    wxReq.prepayId = wechatPrepayId;
		wxReq.packageValue = "Sign=WXPay";
        wxReq.nonceStr = genNonceStr();
		wxReq.timeStamp = String.valueOf(genTimeStamp());
		// The six keys are added in alphabetical order. genAppSign joins them in list order, so
		// this order is the order that gets signed.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", wxReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", wxReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", wxReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", wxReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", wxReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", wxReq.timeStamp));
	    // The sign is set last because it covers every field assigned above it.
	    wxReq.sign = genAppSign(signParams,wechatApiKey);
		msgApi.sendReq(wxReq);
	}
	
	private String genAppSign(List<NameValuePair> params,String wechatApiKey) {
        StringBuilder sb = new StringBuilder();
        // Builds "appid=X&noncestr=N&package=P&partnerid=M&prepayid=Q&timestamp=T&key=K", then
        // returns the uppercased MD5 hex of that UTF-8 string.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(wechatApiKey);
        String appSign = MD5Util.MD5Encode(sb.toString(),"UTF-8").toUpperCase();
        return appSign;
    }
	
	private String genNonceStr() {
        Random random = new Random();
        // The nonce is the MD5 digest of a random integer from 0 to 9999.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long genTimeStamp() {
        // Seconds since the epoch, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }
    
	/**
	 * 支付宝支付功能
	 * */
	private void alipyPay(String orderInfo,String privateKey){
		// Signs with the private key supplied in the server response.
		String sign = sign(orderInfo,privateKey);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on Java, so this branch is not expected to run.
			e.printStackTrace();
		}
		
		// Example: "…order fields…&sign=\"<url-encoded sign>\"&sign_type=\"RSA\"".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PrayOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo,true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The result string is passed through mHandler so that handleMessage, not this
				// worker thread, touches the UI.
				mHandler.sendMessage(msg);
			}
		};
		// PayTask.pay blocks until the Alipay flow ends, which is why it runs on its own thread.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content 待签名订单信息
	 */
	public String sign(String content,String privateKey) {
		return SignUtils.sign(content, privateKey);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended as written after the sign when payInfo is built.
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs on that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 同步返回需要验证的信息
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PrayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent();
			        PrayOrderActivity.this.setResult(RESULT_OK,intent);
					PrayOrderActivity.this.finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// On "8000" and on failure the activity stays open, so the user can pay
						// again.
						Toast.makeText(PrayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PrayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PrayOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The WeChat result is handled outside this activity. Each resume reads the stored code,
		// and only "0" finishes with RESULT_OK; any other value leaves the page open.
		if(payWay.equals("W")){//只有使用微信支付，才回来判断
			//微信支付成功
	    	if("0".equals(spUtil.getWechatPayResultCode())){
	    		Intent intent=new Intent();
	            PrayOrderActivity.this.setResult(RESULT_OK,intent);
	        	PrayOrderActivity.this.finish();
	    	}
		}		
	}
	
	
}
