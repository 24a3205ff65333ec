/*
 * Shows one feed post with its author, text with expressions, image grid, likes and replies, and
 * lets a signed-in user like or unlike it, reply to it and delete their own post. The post arrives
 * in the Intent in one of two forms: a "friendTrend" bean, or, when a "headUrl" extra is present,
 * a "myTrend" bean plus separate user extras. setData copies either form into the single
 * TrendDetailBean that every later method reads and changes. onCreate reads the extras, then calls
 * initView, initListener and setData in that order, because setData needs the views and image
 * options built first. Likes and replies change the local lists and redraw before the request goes
 * out through mHttpExecutor; responses come back through the onEventMainThread methods, and a
 * successful delete posts a delete event and closes the screen.
 */
package com.talrivex.car.friends.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.ToggleButton;

import com.talrivex.car.R;
import com.talrivex.car.common.bean.SuccessResponseBean;
import com.talrivex.car.friends.adapter.FriendsTrendItemGridAdapter;
import com.talrivex.car.friends.bean.CommentTrendRequestBean;
import com.talrivex.car.friends.bean.DeleteMyTrendBean;
import com.talrivex.car.friends.bean.DeleteTrendListBean;
import com.talrivex.car.friends.bean.DeleteTrendRequestBean;
import com.talrivex.car.friends.bean.FriendsTrendBean;
import com.talrivex.car.friends.bean.FriendsTrendBean.LikeInfo;
import com.talrivex.car.friends.bean.FriendsTrendBean.ReplyInfo;
import com.talrivex.car.friends.bean.FriendsTrendBean.TrendInfo.ContentImgUrl;
import com.talrivex.car.friends.bean.LikeTrendRequestBean;
import com.talrivex.car.friends.bean.LikeTrendResponseBean;
import com.talrivex.car.friends.bean.MyTrendListVieweResponseBean;
import com.talrivex.car.friends.bean.TrendDetailBean;
import com.talrivex.car.friends.utils.FaceConversionUtil;
import com.talrivex.car.friends.utils.KeyBoardUtils;
import com.talrivex.car.friends.view.FaceRelativeLayout;
import com.master.framework.base.BaseActivity;
import com.master.framework.manager.AppManager;
import com.master.framework.util.LinkTouchMovementMethod;
import com.master.framework.util.PhoneUtil;
import com.master.framework.util.StringUtil;
import com.master.framework.util.TouchableSpan;
import com.master.framework.util.ViewUtil;
import com.master.framework.widget.ImagePagerActivity;
import com.master.framework.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Also acts as the click listener for the like and comment views inside the more popup; onClick
 * tells them apart by view id.
 */
public class TrendDetailActivity extends BaseActivity implements OnClickListener {
	private ImageView	    userHeadImageView;
	private TextView	    nickNameTextView;
	private TextView	    contentTextView;
	private TextView	    createDateTextView;
	private MyGridView	    contentImgGridView;
	private ImageView	    moreImageButton;
	private Button		    userHeadImgBtn;
	private LinearLayout	commentLayout;
	/**
	 * The one model the screen draws from. setData fills it, and the publish and like handlers add
	 * to or remove from its reply and like lists in place.
	 */
	private TrendDetailBean	bean			= new TrendDetailBean();
	private PopupWindow	    mMorePopupWindow;
	private TextView	    like;
	private TextView	    comment;
	private TextView	    likeListTextView;
	private RelativeLayout	moreReplyLayout;
	private TextView	    carNameTextView;
	/**
	 * Image URLs in the same order as the grid's images, so a tapped grid position is also the
	 * index ImagePagerActivity opens at.
	 */
	private String[]	    urls;
	private ImageLoader	    mImageLoader;
	private RelativeLayout	publishCommentLayout;
	private EditText	    publisCommentContentEditText;
	private Button		    publishButton;
	private InputMethodManager	inputManager;

	private DisplayImageOptions	mOptions;
	private TextView	    deleteTrendTextView;
	/**
	 * Latest text of the comment box, updated by afterTextChanged; the publish button reads this
	 * field rather than the EditText.
	 */
	private String		    publishContent;

	private ScrollView	    scrollView;
	private View	        faceView;
	ToggleButton	        faceBtn;

	private FaceRelativeLayout	faceLayout;
	private FriendsTrendBean	friendsTrendBean;
	/**
	 * Set only when the "headUrl" extra is present; otherwise friendsTrendBean is set instead, and
	 * setData chooses its branch by checking friendsTrendBean for null.
	 */
	private MyTrendListVieweResponseBean.TrendInfo	myTrendBean;
	private String				headUrl;
	private String				userId;
	private String				userNickName;
	private String				carBrandName;
	/**
	 * The post's row index in the screen that opened this one, -1 if the extra is absent; it is
	 * sent back in the delete event.
	 */
	private int					trendPosition;
	/**
	 * Index of the signed-in user's entry in the like list. The scans in setData and likeTrendData
	 * set it, and an unlike removes the entry at this index.
	 */
	private int                 likePosition   = -1;

	/**
	 * Natural size of the popup content, measured once when the popup is built and used to place
	 * it beside the more button.
	 */
	private int	    			mShowMorePopupWindowWidth;
	private int	    			mShowMorePopupWindowHeight;
	private View		        commentPopContent;
	/**
	 * Like state as the strings "true" or "false", compared with "true".equals so that a null
	 * value counts as not liked.
	 */
	private String				isLiked;
	/**
	 * Used to defer a scroll until after the layout change that was just requested has been
	 * applied.
	 */
	Handler						mHandler		= new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Makes the window resize when the soft keyboard opens, so the comment box at the bottom
		// stays in view.
		this.getWindow()
			.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trend_detail_activity, "详情");
		setRightButtonGone();
		headUrl = getIntent().getStringExtra("headUrl");
		// The "headUrl" extra decides which of the two Intent forms was sent; the same test is
		// repeated when a delete succeeds.
		if (headUrl != null) {
			myTrendBean = (MyTrendListVieweResponseBean.TrendInfo) getIntent().getSerializableExtra("myTrend");
			userId = getIntent().getStringExtra("userId");
			userNickName = getIntent().getStringExtra("nickName");
			carBrandName = getIntent().getStringExtra("carBrandName");
		} else {
			friendsTrendBean = (FriendsTrendBean) getIntent().getSerializableExtra("friendTrend");
		}
		trendPosition = getIntent().getIntExtra("position", -1);
		// initView must run first: it finds the views and builds mImageLoader and mOptions, which
		// initListener and setData both use.
		initView();
		initListener();
		setData();
	}

	@Override
	protected void initView() {
		scrollView = (ScrollView) this.findViewById(R.id.scrollview);
		userHeadImageView = (ImageView) this.findViewById(R.id.user_head_image_view);
		userHeadImgBtn = (Button) this.findViewById(R.id.img_btn);
		nickNameTextView = (TextView) this.findViewById(R.id.nick_name);
		contentTextView = (TextView) this.findViewById(R.id.content);
		createDateTextView = (TextView) this.findViewById(R.id.created_date_text_view);
		contentImgGridView = (MyGridView) this.findViewById(R.id.content_image_grid_view);
		moreImageButton = (ImageView) this.findViewById(R.id.more_btn);
		commentLayout = (LinearLayout) this.findViewById(R.id.comment_layout);
		likeListTextView = (TextView) findViewById(R.id.like_count_text_view);
		moreReplyLayout = (RelativeLayout) findViewById(R.id.more_reply_layout);
		carNameTextView = (TextView) findViewById(R.id.car_name);
		deleteTrendTextView = (TextView) findViewById(R.id.delete_trend_text_view);
		publishCommentLayout = (RelativeLayout) findViewById(R.id.comment_view);
		publisCommentContentEditText = (EditText) findViewById(R.id.edit);
		publishButton = (Button) findViewById(R.id.submit);
		faceView = findViewById(R.id.ll_facechoose);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		faceLayout.setEditText(publisCommentContentEditText);
		faceBtn = (ToggleButton) findViewById(R.id.tb_expression_btn);
		// Touching the comment box closes the expression panel and unchecks its toggle, so the
		// panel and keyboard are not shown together. Returning false lets the EditText still take
		// the touch for focus and cursor placement.
		publisCommentContentEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (faceLayout.getVisibility() == View.VISIBLE) {
						faceLayout.setVisibility(View.GONE);
						faceBtn.setChecked(false);
					}
					break;

				}
				return false;
			}
		});

		faceBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle swaps between the expression panel and the keyboard: opening the
				// panel closes the keyboard, and closing the panel refocuses the box and toggles
				// the keyboard back up.
				if (faceLayout.getVisibility() == View.GONE) {
					faceBtn.setChecked(true);
					faceLayout.setVisibility(View.VISIBLE);
					// Posted rather than run at once, so the scroll happens after the panel has
					// become visible and the ScrollView has its new height to scroll to.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
					KeyBoardUtils.closeKeybord(publisCommentContentEditText, mContext);
				} else {
					faceBtn.setChecked(false);
					faceLayout.setVisibility(View.GONE);
					publisCommentContentEditText.setFocusable(true);
					publisCommentContentEditText.requestFocus();
					inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		publisCommentContentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank text gives the publish button a gray outline and gray text; any non-blank
				// text switches it to the active look. This matches the blank check the publish
				// button makes.
				publishContent = s.toString();
				if (StringUtil.isBlank(publishContent)) {
					publishButton.setBackgroundResource(R.drawable.layout_stroke_gray_corner);
					publishButton.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
				} else {
					publishButton.setBackgroundResource(R.drawable.publish_comment_btn_selector);
					publishButton.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		// Without a stored user id, both the more button (like and comment) and the comment box
		// are hidden.
		if (StringUtil.isBlank(spUtil.getUserId())) {
			moreImageButton.setVisibility(View.GONE);
			publishCommentLayout.setVisibility(View.GONE);
		} else {
			moreImageButton.setVisibility(View.VISIBLE);
			publishCommentLayout.setVisibility(View.VISIBLE);
		}

		mImageLoader = ImageLoader.getInstance();
		// Shows the default head image while loading, on failure and for an empty URL, and caches
		// loaded images in memory and on disk.
		mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.friend_head_default)
			.showImageForEmptyUri(R.drawable.friend_head_default)
			.showStubImage(R.drawable.friend_head_default)
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	}

	@Override
	protected void initListener() {
		moreImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A kept popup reference is taken to mean the popup is open, so this click only
				// drops the reference; the next click calls showMore, which builds a new popup.
				if (mMorePopupWindow != null) {
					mMorePopupWindow = null;
				} else {
					showMore(v);
				}
			}
		});
	
		deleteTrendTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Asks for confirmation first. Only the positive button sends "deleteTrende", and
				// the result is handled by onEventMainThread(SuccessResponseBean).
				AlertDialog.Builder  builder=new AlertDialog.Builder(mContext);
				builder.setMessage("确定删除吗");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DeleteTrendRequestBean  requestBean=new DeleteTrendRequestBean();
						// The request's rider id field carries the post's trend id.
						requestBean.setRiderId(bean.getTrendId());
						mHttpExecutor.executePostRequest("deleteTrende", requestBean,
								SuccessResponseBean.class, TrendDetailActivity.this, null);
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
		publishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank text, including text made only of spaces, sends nothing; this matches the
				// gray button style.
				if (!StringUtil.isBlank(publishContent)) {
					// ReplyInfo is an inner class, so it needs an enclosing FriendsTrendBean; that
					// throwaway bean only serves this purpose. The reply is added and drawn
					// locally before commentFriend sends it.
					FriendsTrendBean trendbeanForReply = new FriendsTrendBean();
					ReplyInfo replyInfo = trendbeanForReply.new ReplyInfo();
					replyInfo.setContent(publishContent);

					replyInfo.setReplyUserId(spUtil.getUserId());
					replyInfo.setReplyUserNickName(spUtil.getNickName());
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					replyInfo.setReplyDate(df.format(new Date()));
					bean.getReplyList().add(replyInfo);
					updateComment();
					commentFriend(publishContent);
					// Clearing the box fires afterTextChanged, which resets publishContent to ""
					// and turns the button gray again, so a second tap sends nothing.
					publisCommentContentEditText.setText("");
					// The expression panel and the keyboard are not shown together, so whichever
					// one is up is the one closed here.
					if (faceLayout.getVisibility() == View.VISIBLE) {
						faceLayout.setVisibility(View.GONE);
					} else {
						KeyBoardUtils.closeKeybord(publisCommentContentEditText, mContext);
					}
				}
			}
		});
		// Tapping either the head image or the nickname opens the author's own trend page.
		userHeadImgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toTrendMain();
			}
		});
		nickNameTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toTrendMain();
			}
		});
	}

	/**
	 * Closes any open MyTrendActivity first, so the author page opened here replaces it instead of
	 * stacking. This screen then finishes as well.
	 */
	private void toTrendMain() {		
		AppManager.getAppManager().finishActivity(MyTrendActivity.class);
		Intent intent = new Intent(TrendDetailActivity.this, MyTrendActivity.class);
		intent.putExtra("MyOrOtherUsedID", bean.getUserId());
		intent.putExtra("nickName", bean.getUserNikeName());
		intent.putExtra("userHeadImgUrl", bean.getHeadUrl());
		startActivity(intent);
		finish();
	}

	/**
	 * The first branch copies a friends-feed bean and takes isDefault from it as given. The second
	 * copies a my-trend bean and sets isDefault to "Y" only when its user id equals the signed-in
	 * user's. Both branches then draw the same fields.
	 */
	private void setData() {
		if (friendsTrendBean != null) {
			FriendsTrendBean.TrendUser userBean = friendsTrendBean.getTrendUser();
			FriendsTrendBean.TrendInfo contentBean = friendsTrendBean.getTrendInfo();
			bean.setUserId(userBean.getUserId());
			bean.setHeadUrl(userBean.getHeadUrl());
			bean.setUserNikeName(userBean.getNickName());
			bean.setCarBrankName(userBean.getCarBrandName());
			bean.setIsDefault(friendsTrendBean.getIsDefault());
			bean.setContent(contentBean.getContent());
			bean.setPublishDate(contentBean.getTrendDate());
			bean.setIsliked(contentBean.getIsLiked());
			bean.setHeight(contentBean.getHeight());
			bean.setWidth(contentBean.getWidth());
			// Builds urls in list order; for example, three images give urls[0..2] that match grid
			// positions 0 to 2.
			ArrayList<ContentImgUrl> imgList = contentBean.getContentImgUrlList();
			int size = imgList.size();
			urls = new String[size];
			for (int i = 0; i < size; i++) {
				urls[i] = imgList.get(i)
					.getImgUrl();
			}
			bean.setContentImgUrls(imgList);
			bean.setLikeList(friendsTrendBean.getLikeList());
			bean.setReplyList(friendsTrendBean.getReplyList());
			bean.setTrendId(friendsTrendBean.getTrendInfo()
				.getTrendId());
		} else {
			bean.setUserId(userId);
			bean.setUserNikeName(userNickName);
			bean.setCarBrankName(carBrandName);
			bean.setHeadUrl(headUrl);
			bean.setReplyList(myTrendBean.getReplyList());
			bean.setLikeList(myTrendBean.getLikeList());
			bean.setContent(myTrendBean.getContent());
			bean.setContentImgUrls(myTrendBean.getContentImgUrlList());
			bean.setIsliked(myTrendBean.getIsLiked());
			bean.setHeight(myTrendBean.getHeight());
			bean.setWidth(myTrendBean.getWidth());
			ArrayList<ContentImgUrl> imgList = myTrendBean.getContentImgUrlList();
			int size = imgList.size();
			urls = new String[size];
			for (int i = 0; i < size; i++) {
				urls[i] = imgList.get(i)
					.getImgUrl();
			}
			// "Y" marks the post as the signed-in user's own post, which later makes the delete
			// option visible.
			if (spUtil.getUserId()
				.equals(myTrendBean.getUserId())) {
				bean.setIsDefault("Y");
			} else {
				bean.setIsDefault("N");
			}
			bean.setPublishDate(myTrendBean.getTrendDate());
			bean.setTrendId(myTrendBean.getTrendId());
		}

		mImageLoader.displayImage(bean.getHeadUrl(), userHeadImageView, mOptions);

		// Without a nickname, show the user id with its middle part masked
		if (StringUtil.isBlank(bean.getUserNikeName())) {
			// Keeps the first three characters and everything from index 7 onward, so an id
			// "abcdefghijk" is shown as "abc****hijk".
			nickNameTextView.setText(bean.getUserId()
				.substring(0, 3) + "****"
					+ bean.getUserId()
						.substring(7));
		} else {
			nickNameTextView.setText(bean.getUserNikeName());
		}
		if (!StringUtil.isBlank(bean.getCarBrankName())) {
			carNameTextView.setVisibility(View.VISIBLE);
			carNameTextView.setText(bean.getCarBrankName());
		}
		if (!StringUtil.isBlank(bean.getContent())) {
			SpannableStringBuilder ssb = new SpannableStringBuilder("");
			// FaceConversionUtil turns expression codes in the text into image spans; a space is
			// appended after the converted text.
			SpannableString content = FaceConversionUtil.getInstace()
			.getExpressionString(mContext, (bean.getContent()));
			ssb.append(content);
			ssb.append(" ");
			contentTextView.setText(ssb);
			contentTextView.setVisibility(View.VISIBLE);
		} else {
			contentTextView.setVisibility(View.GONE);
		}
		if (bean.getContentImgUrls() != null && bean.getContentImgUrls()
			.size() != 0) {
			// Grid size is worked out in dp from the screen width. On a 360 dp screen, unitWidth =
			// (360 - 88) / 3 = 90 with integer division. One image gets a single full-width
			// column. Four images get a 2-column square of 90*2+5 = 185 dp. Any other count gets a
			// 3-column square of 90*3+10 = 280 dp.
			int screenWidth = ViewUtil.px2dip(mContext, PhoneUtil.getPhoneScreenWidth());
			int unitWidth = (screenWidth - 88) / 3;
			android.widget.LinearLayout.LayoutParams lp;
			if (bean.getContentImgUrls()
				.size() == 1) {
				lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				contentImgGridView.setNumColumns(1);
				contentImgGridView.setLayoutParams(lp);
			}

			else if (bean.getContentImgUrls()
				.size() == 4) {
				contentImgGridView.setNumColumns(2);
				lp = new LinearLayout.LayoutParams(ViewUtil.dip2px(mContext, unitWidth * 2 + 5),
						ViewUtil.dip2px(mContext, unitWidth * 2 + 5));
				contentImgGridView.setLayoutParams(lp);
			}

			else {
				lp = new LinearLayout.LayoutParams(ViewUtil.dip2px(mContext, unitWidth * 3 + 10),
						ViewUtil.dip2px(mContext, unitWidth * 3 + 10));
				contentImgGridView.setNumColumns(3);
				contentImgGridView.setLayoutParams(lp);
			}
			contentImgGridView.setVisibility(View.VISIBLE);
			// The adapter also receives the post's stored width and height along with the image
			// list.
			contentImgGridView.setAdapter(new FriendsTrendItemGridAdapter(bean.getContentImgUrls(), mContext,
					bean.getWidth(), bean.getHeight()));
			contentImgGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Opens the pager on the full urls array, starting at the tapped image.
					Intent intent = new Intent(mContext, ImagePagerActivity.class);
					intent.putExtra("image_urls", urls);
					intent.putExtra("image_index", position);
					mContext.startActivity(intent);
				}
			});
		} else {
			contentImgGridView.setVisibility(View.GONE);
		}
		createDateTextView.setText(bean.getPublishDate());
		// The delete option appears only for isDefault "Y"; any other value, including null, hides
		// it.
		if ("Y".equals(bean.getIsDefault())) {
			deleteTrendTextView.setVisibility(View.VISIBLE);
		} else {
			deleteTrendTextView.setVisibility(View.GONE);
		}

		// Joins the nicknames with commas and records the signed-in user's index, then cuts at the
		// last comma to drop the trailing one: ["Ann", "Bo"] becomes "Ann,Bo," and then "Ann,Bo".
		// When the list is empty or null, this whole block is skipped.
		if (bean.getLikeList() != null && bean.getLikeList()
			.size() > 0) {
			StringBuilder sbBuilder = new StringBuilder();
			moreReplyLayout.setVisibility(View.VISIBLE);
			likeListTextView.setVisibility(View.VISIBLE);
			for (int i = 0; i < bean.getLikeList()
				.size(); i++) {
				LikeInfo likeInfo = bean.getLikeList()
					.get(i);
				if (likeInfo.getUserId()
					.equals(spUtil.getUserId())) {
					likePosition = i;
				}
				sbBuilder.append(likeInfo.getNickName() + ",");
			}
			String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf(","))
				.toString();
			// The TouchableSpan links need a link-aware movement method; without one the names
			// would not respond to taps.
			likeListTextView.setMovementMethod(new LinkTouchMovementMethod());
			likeListTextView.setText(addClickablePart(likeUsers), BufferType.SPANNABLE);
		}

		updateComment();
		isLiked = bean.getIsliked(); 
	}

	/**
	 * Removes every reply row and rebuilds the list from bean's reply list, so calling this again
	 * after adding a reply does not draw any row twice. An empty or null list hides the comment
	 * area.
	 */
	private void updateComment() {
		if (bean.getReplyList() != null && bean.getReplyList()
			.size() != 0) {
			
			commentLayout.removeAllViews();
			commentLayout.setVisibility(View.VISIBLE);
			int size = bean.getReplyList()
				.size();
			for (int i = 0; i < size; i++) {
				final FriendsTrendBean.ReplyInfo replyInfo = bean.getReplyList()
					.get(i);
				RelativeLayout replyLayout = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.trend_detail_reply_layout, null);
				TextView nickNameTextView = (TextView) replyLayout.findViewById(R.id.nike_name_text_view);
				TextView dateTextView = (TextView) replyLayout.findViewById(R.id.date_text_view);
				TextView contentTextView = (TextView) replyLayout.findViewById(R.id.reply_content_text_view);
				contentTextView.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 5));
				SpannableStringBuilder ssb = new SpannableStringBuilder("");
				SpannableString content = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, replyInfo.getContent());
				ssb.append(content);
				ssb.append(" ");
				contentTextView.setText(ssb);

				nickNameTextView.setText(replyInfo.getReplyUserNickName());
				dateTextView.setText(replyInfo.getReplyDate());
				// Opens the replier's trend page with an empty head URL. Unlike toTrendMain, this
				// screen stays open underneath.
				nickNameTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TrendDetailActivity.this, MyTrendActivity.class);
						intent.putExtra("MyOrOtherUsedID", replyInfo.getReplyUserId());
						intent.putExtra("nickName", replyInfo.getReplyUserNickName());
						intent.putExtra("userHeadImgUrl", "");
						startActivity(intent);
					}
				});
				commentLayout.addView(replyLayout);
			}
			
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns likeUsers with one clickable span over each nickname, in like-list order. The span
	 * offsets assume likeUsers was joined from that same list.
	 */
	private SpannableStringBuilder addClickablePart(String likeUsers) {
		SpannableString spanStr = new SpannableString("");
		SpannableStringBuilder spBuilder = new SpannableStringBuilder(spanStr);
		spBuilder.append(likeUsers);
		// The string joins the like list's names with commas, so like i's name starts one past the
		// end of the name before it, whatever commas or repeats the names hold.
		int start = spanStr.length();
		if (bean.getLikeList().size() > 0) {
			for (int i = 0; i < bean.getLikeList().size(); i++) {
				// String.valueOf turns a null nickname into "null", the same text the "+" join
				// wrote, so the span lengths still line up with the string.
				final String name = String.valueOf(bean.getLikeList().get(i).getNickName());
				final String userId = bean.getLikeList()
					.get(i)
					.getUserId();
				int highLightColor = getResources().getColor(R.color.orange);
				// Each span captures its own final name and userId, so each name opens the page of
				// the user it belongs to.
				TouchableSpan span = new TouchableSpan(highLightColor, highLightColor,
						getResources().getColor(R.color.gray)) {
					@Override
					public void onClick(View widget) {
						Intent intent = new Intent(TrendDetailActivity.this, MyTrendActivity.class);
						intent.putExtra("MyOrOtherUsedID", userId);
						intent.putExtra("nickName", name);
						intent.putExtra("userHeadImgUrl", "");
						startActivity(intent);
					}
				};
				// For "Ann,Bo": the first span covers 0 to 3 and start moves to 4; the second span
				// covers 4 to 6.
				spBuilder.setSpan(span, start, start + name.length(), 0);
				start += name.length() + 1;
			}
		}

		return spBuilder;
	}

	/**
	 * Builds the popup once and reuses it until a like or comment tap, or the more button, drops
	 * the reference. A second call while the popup is showing dismisses it.
	 */
	private void showMore(View view) {
		if (mMorePopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View commentPopContent = inflater.inflate(R.layout.friends_trend_comment_like_popwindow, null, false);
			mMorePopupWindow = new PopupWindow(commentPopContent, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A PopupWindow needs a background for outside touches to dismiss it.
			mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mMorePopupWindow.setOutsideTouchable(true);
			mMorePopupWindow.setTouchable(true);
			// 计算PopupWindow的长宽
			commentPopContent.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			mShowMorePopupWindowWidth = commentPopContent.getMeasuredWidth();
			mShowMorePopupWindowHeight = commentPopContent.getMeasuredHeight();
			View parent = mMorePopupWindow.getContentView();
			like = (TextView) parent.findViewById(R.id.like);
			comment = (TextView) parent.findViewById(R.id.comment);
			// The label follows the current like state; after that, the like handler keeps it current.
			if("true".equals(isLiked)){		
				like.setText("取消");	
			}else{		
				like.setText("赞");	
			}
			like.setOnClickListener(this);
			comment.setOnClickListener(this);
		}

		if (mMorePopupWindow.isShowing()) {
			mMorePopupWindow.dismiss();
		} else {
			int heightMoreBtnView = view.getHeight();

			// x = -width places the popup to the left of the button. The y offset centres the
			// popup on the button: with a 100 px popup and a 40 px button, y = -140/2 = -70, so
			// the popup top sits 30 px above the button top and the two centres line up.
			mMorePopupWindow.showAsDropDown(view, -mShowMorePopupWindowWidth,
					-(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the like and comment views in the more popup. Both close the popup and drop its
		// reference, so the next showMore builds a fresh one.
		switch (v.getId()) {
		case R.id.comment:
			if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
				mMorePopupWindow.dismiss();
			}
			// The more button takes a kept popup for an open one, so the closed one is let go.
			mMorePopupWindow = null;
			// 设置输入框的可编辑属性。
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager = (InputMethodManager) publisCommentContentEditText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The comment box may have lost focus, so it is made focusable again and given focus
			// before the keyboard is toggled on.
			publisCommentContentEditText.setFocusable(true);
			publisCommentContentEditText.setFocusableInTouchMode(true);
			publisCommentContentEditText.requestFocus();

			// 显示键盘。
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.like:
			if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
				mMorePopupWindow.dismiss();
			}
			mMorePopupWindow = null;
			// isLiked holds the current like state as "true" or "false". It is seeded from the
			// bean at the end of setData and flipped before each request, so the label and the
			// request stay in step.
			if ("true".equals(isLiked)) {
				isLiked = "false";
				likeTrendData(false);
				// The next showMore builds a new popup and sets this label again from isLiked.
				like.setText("赞");
			} else {
				isLiked = "true";
				likeTrendData(true);
				like.setText("取消");
			}
			break;
		}
	}

	/**
	 * Builds the like or unlike request, changes the local like list to match, redraws the like
	 * line, and then sends "likeTrend". isPraise is "1" for a like and "-1" for an unlike.
	 */
	private void likeTrendData(boolean isLike) {

		LikeTrendRequestBean requestBean = new LikeTrendRequestBean();

		Date now = new Date();
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		requestBean.setLikeDate(sdf.format(now));
		requestBean.setTrendId(bean.getTrendId());
		requestBean.setTrendUserId(bean.getUserId());
		requestBean.setUserId(spUtil.getUserId());
		requestBean.setUserNickName(spUtil.getNickName());
		if (isLike) {
			requestBean.setIsPraise("1");
			FriendsTrendBean trendBean = new FriendsTrendBean();
			LikeInfo likeInfo = trendBean.new LikeInfo();
			likeInfo.setUserId(spUtil.getUserId());
			likeInfo.setNickName(spUtil.getNickName());
			// A null or empty like list is replaced by a new list holding only this like;
			// otherwise the like is added at the end.
			if (bean.getLikeList() != null && bean.getLikeList()
				.size() > 0) {
				bean.getLikeList()
					.add(likeInfo);
			} else {
				ArrayList<LikeInfo> likeInfos = new ArrayList<LikeInfo>();
				likeInfos.add(likeInfo);				
				bean.setLikeList(likeInfos);
			}
		} else {
			requestBean.setIsPraise("-1");
			bean.getLikeList().remove(likePosition);
			
		}		
		// Adding or removing an entry shifts indexes, so the scan finds likePosition again for the
		// next unlike. An emptied list hides the like line.
		if(bean.getLikeList().size()>0){
			//刷新点赞列表
			moreReplyLayout.setVisibility(View.VISIBLE);
			likeListTextView.setVisibility(View.VISIBLE);
			StringBuilder sbBuilder = new StringBuilder();
			for (int i = 0; i < bean.getLikeList()
				.size(); i++) {
				LikeInfo likeInfo = bean.getLikeList()
					.get(i);
				if (likeInfo.getUserId()
					.equals(spUtil.getUserId())) {
					likePosition = i;
				}
				sbBuilder.append(likeInfo.getNickName() + ",");
			}
			String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf(","))
				.toString();
			likeListTextView.setMovementMethod(LinkMovementMethod.getInstance());
			likeListTextView.setText(addClickablePart(likeUsers), BufferType.SPANNABLE);
		}else{
			moreReplyLayout.setVisibility(View.GONE);
			likeListTextView.setVisibility(View.GONE);
		}
		
		// Sent after the local update, so the screen already shows the new state before the server
		// replies.
		mHttpExecutor.executePostRequest("likeTrend", requestBean, LikeTrendResponseBean.class, this, null);

	}

	public void onEventMainThread(LikeTrendResponseBean event) {
		// posterClass limits handling to responses from requests this screen made; funCode picks
		// out the like request.
		if ((event != null) && (event.requestParams.posterClass == this.getClass())) {
			if (event.requestParams.funCode.equals("likeTrend")) {
			}
		}

	}

	/**
	 * Sends the reply text with the current time, the signed-in user's id and nickname, and the
	 * post's id and author id. The reply was already drawn locally by the publish handler.
	 */
	private void commentFriend(String content) {
		CommentTrendRequestBean requestBean = new CommentTrendRequestBean();
		requestBean.setUserId(spUtil.getUserId());
		requestBean.setUserNickName(spUtil.getNickName());
		requestBean.setCommentContent(content);
		Date now = new Date();
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat df = new SimpleDateFormat(format);
		requestBean.setCommentDate(df.format(now));
		requestBean.setTrendId(bean.getTrendId());
		requestBean.setTrendUserId(bean.getUserId());
		mHttpExecutor.executePostRequest("commentTrend", requestBean, SuccessResponseBean.class, this, null);
	}

	public void onEventMainThread(SuccessResponseBean event) {
		// Replies and deletes both return SuccessResponseBean, and the funCode test lets only a
		// "deleteTrende" response through.
		if ((event != null) && (event.requestParams.posterClass == this.getClass())) {
			if (!event.requestParams.funCode.equals("commentTrend")
					&& event.requestParams.funCode.equals("deleteTrende")) {
				// The "headUrl" extra shows which list opened this screen. The matching delete
				// event carries trendPosition so that list can drop the row, and then this screen
				// finishes.
				if(getIntent().getStringExtra("headUrl")!=null){
					DeleteMyTrendBean  bean=new  DeleteMyTrendBean();
					bean.setPosition(trendPosition);
					EventBus.getDefault().post(bean);
				}else{
					DeleteTrendListBean  bean=new  DeleteTrendListBean();
					bean.setPostion(trendPosition);
					EventBus.getDefault().post(bean);
				}
				finish();
				
			}
		

		}
	}

}
