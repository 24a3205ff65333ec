/*
 * Collects a feedback category, free-text content and an optional contact number, then posts them
 * as an "addFeedback" request. Picking from a list dialog stores the matching one-letter code in
 * contentId. The right-hand title action sends the request only when the content is non-empty. The
 * matching response event closes the screen and shows the server's remark.
 */
package com.talrivex.car.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.OpinionRequestBean;
import com.talrivex.car.me.bean.OpinionResponseBean;
import com.master.framework.base.BaseActivity;
import com.master.framework.widget.SelectItem;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity {
	private SelectItem opinionTxtViewSelect;
	private EditText opinionEdtContext;
	private EditText opinionEdtNum;
	/**
	 * Code of the chosen category. It is null until the user picks from the dialog, and it is sent
	 * as the question type.
	 */
	private String contentId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion_activity, "意见反馈");
		setRightImageGone();
		setRightTextVisible();
		setRightText("提交");
		initView();
		initListener();
	}
	@Override
	protected void initView() {
		opinionTxtViewSelect = (SelectItem) findViewById(R.id.opinion_txt_view_select);
		opinionEdtContext = (EditText) findViewById(R.id.opinion_edt_context);
		opinionEdtNum = (EditText) findViewById(R.id.opinion_edt_num);
	}

	@Override
	protected void initListener() {
		opinionTxtViewSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(OpinionActivity.this);
				// contents and contentsId are parallel arrays, so the tapped index which picks
				// both the shown label and the stored code; for example, which 2 shows "操作意见" and
				// keeps "O".
				final String[] contents = {"功能意见","页面意见","操作意见","你的新需求","其他意见"};
				final String[] contentsId = {"F","A","O","R","E"};
				builder.setItems(contents, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						opinionTxtViewSelect.setValue(contents[which]);
						contentId = contentsId[which];
					}
				});
				builder.show();
			}
		});
		ll_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only an exactly empty string is rejected; content made only of spaces is sent.
				if (opinionEdtContext.getText().toString().equals("")) {
					Toast.makeText(getApplication(), "请输入您的反馈内容", Toast.LENGTH_SHORT).show();
				}else{
					getOpinionData();
				}
			}
		});
	}
	/**
	 * 请求意见接口
	 */
	private void getOpinionData() {
		OpinionRequestBean opinionRequestBean = new OpinionRequestBean();
		opinionRequestBean.setDefendant("");
		// The feedback type is fixed to "F" whatever category was chosen; the category travels in
		// questionType instead.
		opinionRequestBean.setFeedbackType("F");
		opinionRequestBean.setContent(opinionEdtContext.getText().toString());
		opinionRequestBean.setMobile(opinionEdtNum.getText().toString());
		opinionRequestBean.setQuestionType(contentId);
		opinionRequestBean.setCustId(spUtil.getUserId());
		mHttpExecutor.executePostRequest("addFeedback", opinionRequestBean, OpinionResponseBean.class, this, null);
	}
	/**
	 * 意见反馈接口回调方法
	 */
	public void onEventMainThread(OpinionResponseBean data) {
		// Results are matched to this screen by poster class and the "addFeedback" function code,
		// so responses to other requests are ignored.
		if (data != null && data.requestParams.posterClass == getClass()
				&& data.requestParams.funCode.equals("addFeedback")) {
			finish();
			// The toast uses the application context, so it can still show after finish() has
			// closed this activity.
			Toast.makeText(getApplicationContext(), data.getResultRemark(), Toast.LENGTH_SHORT).show();
		}
	}
	
}
