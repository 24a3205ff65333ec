/*
 * Logs the user in with a phone number and a verification code requested from the server. The
 * get-code button checks the phone, disables itself, starts a 60-second countdown and posts
 * "getIdentifyCode". The login button checks both fields and the agreement toggle, then posts
 * "login". The LoginResponseBean handler copies the profile into spUtil and finishes with
 * RESULT_OK. A Timer ticks once a second on its own thread and posts to the Handler, so button
 * updates run on the main thread.
 */
package com.talrivex.car.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.common.bean.LoginRequestBean;
import com.talrivex.car.common.bean.LoginResponseBean;
import com.talrivex.car.common.bean.PhoneIdentifyCodeRequestBean;
import com.master.framework.base.BaseActivity;
import com.master.framework.http.BaseResponseBean;
import com.master.framework.util.TextUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {

	private EditText phoneEditText;
	private EditText codeEditText;
	private Button identifyCodeBtn;
	private Button loginButton;
	private TextView lognContent;
	private String phoneNbr;
	private String codeNbr;
	/**
	 * Seconds shown on the code button; it is reset to 60 once the countdown passes zero.
	 */
	private int countDown=60;
	private Timer timer;
	/**
	 * Message code that marks a countdown tick for the Handler.
	 */
	private final int handler_count_down=9999;
	private ImageView loginSelcetIf;
	/**
	 * Inverted flag: true blocks login and shows select_no. It starts false, so login is allowed
	 * until the user toggles it.
	 */
	private boolean ifSelect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity,"登录");
		setRightImageGone();
		initView();
		initListener();
	}


	@Override
	protected void initView() {
		phoneEditText = (EditText) findViewById(R.id.phone_nbr_edit_text);
		codeEditText = (EditText) findViewById(R.id.code_edit_text);
		identifyCodeBtn = (Button) findViewById(R.id.get_code_button);
		loginButton = (Button) findViewById(R.id.login_button);
		loginSelcetIf=(ImageView)findViewById(R.id.login_select_if);
		lognContent=(TextView)findViewById(R.id.logn_content);
	}

	@Override
	protected void initListener() {
		identifyCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phoneNbr = phoneEditText.getText().toString().trim();
				if (!TextUtil.phoneFormat(phoneNbr)) {
					Toast.makeText(LoginActivity.this, R.string.invalid_phone_number,Toast.LENGTH_SHORT).show();
					return ;
				}
				// The button stays disabled until the countdown ends, which keeps countDown from
				// starting a second Timer over the first one held in the timer field.
				identifyCodeBtn.setClickable(false);
				identifyCodeBtn.setBackgroundResource(R.drawable.get_identify_code_btn_bg_no_clickable);
				countDown();
				getIdentifyCode();
			}
		});
		loginSelcetIf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     if(ifSelect){
			    	 loginSelcetIf.setImageResource(R.drawable.select_ok);
			    	 ifSelect=false;
			     }else{
			    	 loginSelcetIf.setImageResource(R.drawable.select_no);
			    	 ifSelect=true;
			     }
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the phone number, the code is not trimmed.
				codeNbr=codeEditText.getText().toString();
				if(validateInfomation()){
					if(ifSelect){
						Toast.makeText(getApplicationContext(), "你必须同意星星车帮用户服务协议才能进行下一步操作", Toast.LENGTH_SHORT).show();
					}else{
						login();
					}
				}
			}
		});
		lognContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplication(),AgreementActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 获取验证码
	 * getIdentifyCode
	 */
	private void getIdentifyCode(){
		PhoneIdentifyCodeRequestBean requestBean=new PhoneIdentifyCodeRequestBean();
		requestBean.setPhoneNbr(phoneNbr);
		mHttpExecutor.executePostRequest("getIdentifyCode", requestBean,BaseResponseBean.class,this,null);
	}
	public void onEventMainThread(BaseResponseBean event){
		if (event != null) {
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.requestParams.funCode
					.equals("getIdentifyCode")) {
				
			}
			
		}
	}
	/**
	 * Created as a field while the activity is built, so this Handler uses the main looper and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == handler_count_down) {
				// The post-decrement shows the value before lowering it: the first tick shows 60,
				// and the tick that shows 0 drops the count to -1 and ends the countdown. That
				// makes 61 ticks over about 60 seconds.
				identifyCodeBtn.setText("重新获取(" + countDown-- + ")");
				if (countDown < 0) {// 倒计时结束
					timer.cancel();
					// Clearing the field lets onDestroy skip a timer that has already finished.
					timer = null;
					countDown = 60;
					identifyCodeBtn.setClickable(true);
					identifyCodeBtn.setBackgroundResource(R.drawable.get_identify_code_btn_bg);
					identifyCodeBtn.setText(R.string.get_phone_indetify_code);
				}
			}
		}
	};

	/**
	 * 倒计时
	 */
	private void countDown() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(handler_count_down);
			}
		};
		timer = new Timer();
		// Runs at once and then every 1000 ms. The task runs on the Timer's thread, so it only
		// posts a message.
		timer.schedule(task, 0, 1000);
	}
	
	@Override
	protected void onDestroy() {
		// A countdown still running stops with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 校验信息(手机号码和验证码)
	 */
	private boolean validateInfomation() {
		// Checks run in order: empty phone, bad phone format, then empty code. The first failure
		// shows its toast and returns false.
		phoneNbr = phoneEditText.getText().toString().trim();
		if (TextUtil.isEmpty(phoneNbr)) {
			Toast.makeText(this, R.string.phone_identify_code_explain_text1,Toast.LENGTH_SHORT).show();
			return false;
		} else if (!TextUtil.phoneFormat(phoneNbr)) {
			Toast.makeText(this, R.string.invalid_phone_number,Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtil.isEmpty(codeNbr)) {
			Toast.makeText(this, R.string.phone_identify_code_edit_hint,Toast.LENGTH_SHORT).show();
			return false;
		} else{
			return true;
		}
	}
	
	/**
	 * login
	 */
	private void login(){
		showLoadingDialog();
		LoginRequestBean requestBean=new LoginRequestBean();
		requestBean.setUserName(phoneNbr);
		// The verification code is sent in the password field.
		requestBean.setPassWord(codeNbr);
		mHttpExecutor.executePostRequest("login",requestBean, LoginResponseBean.class,this,null);
	}
	public void onEventMainThread(LoginResponseBean event){
		if (event != null) {
			// Responses posted for other classes are ignored.
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.requestParams.funCode.equals("login")) {
				spUtil.setUserId(event.getUserId());
				spUtil.setUserIcon(event.getUserIcon());
				spUtil.setNickName(event.getNickName());
				spUtil.setDefaultCarId(event.getCarId());
				spUtil.setDefaultCarIcon(event.getCarImageUrl());
				spUtil.setDefaultCarKilometers(event.getCarKilometers());
				spUtil.setCustLevel(event.getCustLevel());
				spUtil.setSex(event.getSex());
				spUtil.setAddress(event.getAddress());
				spUtil.setFriendHomeBg(event.getRiderBgImage());
				spUtil.setDefaultCarBrandName(event.getCarBrandName());
				// Set after all profile fields are saved, so the caller sees RESULT_OK only once
				// spUtil holds the logged-in user.
				setResult(RESULT_OK);
				finish();
			}
			
		}
	}
}
