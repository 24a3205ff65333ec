/*
 * Displays one entry of a friends' trend feed: the poster's avatar, name and car brand, text with
 * face expressions, an image grid, a relative time, reply rows and a clickable list of likers. The
 * view must be inflated from a layout that holds the child ids, because onFinishInflate looks them
 * up and wires their clicks. setFriendsTrendData then fills everything from a FriendsTrendBean and
 * ends in updateComment, which addComment also reruns. Like, reply and delete taps are not applied
 * here; they are forwarded with the stored position to listeners the owner sets. Taps on names,
 * avatars, images and the more-replies text start other activities directly, and the like/comment
 * popup is built on the first tap of the more button and then reused.
 */
package com.talrivex.car.friends.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.friends.activity.MyTrendActivity;
import com.talrivex.car.friends.activity.TrendDetailActivity;
import com.talrivex.car.friends.adapter.FriendsTrendItemGridAdapter;
import com.talrivex.car.friends.bean.FriendsTrendBean;
import com.talrivex.car.friends.bean.FriendsTrendBean.LikeInfo;
import com.talrivex.car.friends.bean.FriendsTrendBean.ReplyInfo;
import com.talrivex.car.friends.bean.FriendsTrendBean.TrendInfo;
import com.talrivex.car.friends.bean.FriendsTrendBean.TrendInfo.ContentImgUrl;
import com.talrivex.car.friends.bean.FriendsTrendBean.TrendUser;
import com.talrivex.car.friends.utils.FaceConversionUtil;
import com.master.framework.util.DateUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
* @ClassName: FriendsTrendListItemView
* @Description: 朋友圈列表中每条记录显示的自定义view
*/
public class FriendsTrendListItemView extends LinearLayout implements View.OnClickListener {

    private ImageView userHeadImageView;
    private TextView nickNameTextView;
    private TextView carNameTextView;
    private TextView contentTextView;
    private MyGridView contentImgGridView;
    private TextView createDateTextView;
    /** 动作列表图标 */
    private ImageView moreImageButton;
    /**
     * Set by updateComment from commentLayout.getHeight(), which reports the height of the last
     * layout pass rather than the rows just added; the owner may also overwrite it through the
     * setter.
     */
    private int commentLayoutHeight = 0;
    private FriendsTrendBean bean;
    private Context mContext;
    /** 评论列表 */
    private LinearLayout commentLayout;
    /** 点赞区域 */
    private RelativeLayout moreReplyLayout;
    /** 点赞列表 */
    private TextView likeCountTextView;
    /** 更多评论 */
    private TextView moreReplyTextView;
    private TextView deleteTrendTextView;
    /**
     * Used only for the avatar image; the two constructors differ only in which placeholder
     * drawable appears while loading, on failure or for an empty URL.
     */
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private OnReplyListener replyListener;
    private OnLikeListener likeListener;
    private PopupWindow mMorePopupWindow;
    /**
     * Both popup sizes are measured once, when the popup is first built, and are reused for every
     * later positioning.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    /**
     * Stays null until showMore first runs, which is why onClick null-checks it: a tap on the like
     * count can arrive before the popup exists.
     */
    private TextView like;
    private TextView comment;
    /**
     * Like state sent to OnLikeListener. It starts false, is reloaded from the bean's isLiked each
     * time the popup opens, and flips on every like tap.
     */
    private boolean isLike;
    /**
     * List index assigned by the owner through setPosition; it is the only identity passed to the
     * reply, like and delete listeners and to the detail screen.
     */
    private int position;
    private OnDeleteListener deleteListener;
    private Button userHeadImgBtn;
    /**
     * Image URLs of the current bean, rebuilt on each bind and read by the grid's item click
     * listener.
     */
    private String[] urls;

    /**
     * LayoutInflater uses the two-argument constructor, so an instance created with this one gets
     * no onFinishInflate call and its child view fields stay null.
     */
    public FriendsTrendListItemView(Context context) {
        super(context);
        this.mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(
                        R.drawable.icon_bg_s)
                .showImageForEmptyUri(R.drawable.icon_bg_s)
                .showStubImage(R.drawable.icon_bg_s)
                .cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public FriendsTrendListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.friend_head_default)
                .showImageOnFail(
                        R.drawable.friend_head_default)
                .showImageForEmptyUri(R.drawable.friend_head_default)
                .showStubImage(R.drawable.friend_head_default)
                .cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Runs after the XML children exist, so each id looked up here must be present in the layout.
     * The delete text's listener is not set here but in setFriendsTrendData, and only for
     * deletable trends.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userHeadImageView = (ImageView)findViewById(R.id.user_head_image_view);
        userHeadImgBtn = (Button)findViewById(R.id.img_btn);
        nickNameTextView = (TextView)findViewById(R.id.nick_name);
        contentTextView = (TextView)findViewById(R.id.content);
        createDateTextView = (TextView)findViewById(R.id.created_date_text_view);
        contentImgGridView = (MyGridView)findViewById(R.id.content_image_grid_view);
        moreImageButton = (ImageView)findViewById(R.id.more_btn);
        commentLayout = (LinearLayout)findViewById(R.id.comment_layout);
        likeCountTextView = (TextView)findViewById(R.id.like_count_text_view);
        moreReplyTextView = (TextView)findViewById(R.id.more_reply_text_view);
        moreReplyLayout = (RelativeLayout)findViewById(R.id.more_reply_layout);
        carNameTextView = (TextView)findViewById(R.id.car_name);
        deleteTrendTextView = (TextView)findViewById(R.id.delete_trend_text_view);
        moreImageButton.setOnClickListener(this);
        userHeadImageView.setOnClickListener(this);
        nickNameTextView.setOnClickListener(this);
        userHeadImgBtn.setOnClickListener(this);
        moreReplyTextView.setOnClickListener(this);
        likeCountTextView.setOnClickListener(this);
    }

    /**
    * 设置动态内容.
    * @param bean
     */
    public void setFriendsTrendData(FriendsTrendBean bean) {
        this.bean = bean;
        TrendUser userBean = this.bean.getTrendUser();
        TrendInfo contentBean = this.bean.getTrendInfo();
        mImageLoader.displayImage(userBean.getHeadUrl(), userHeadImageView, mOptions);// 设置用户头像
        // A blank nickname falls back to a masked user id: the first three characters, four
        // asterisks, then everything from index seven, so "abcdefghij" becomes "abc****hij". The
        // id needs at least seven characters for the substrings.
        if (StringUtil.isBlank(userBean.getNickName())) {
            nickNameTextView.setText(userBean.getUserId().substring(0, 3) + "****" + userBean.getUserId().substring(7));// 设置用户名
        } else {
            nickNameTextView.setText(userBean.getNickName());
        }

        if (!StringUtil.isBlank(userBean.getCarBrandName())) {
            carNameTextView.setVisibility(View.VISIBLE);
            carNameTextView.setText(userBean.getCarBrandName());
        } else {
            carNameTextView.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(contentBean.getContent())) {
            SpannableString content = FaceConversionUtil.getInstace().getExpressionString(mContext, contentBean.getContent());
            contentTextView.setText(content);// 设置文字内容
            contentTextView.setVisibility(View.VISIBLE);
        } else {
            contentTextView.setVisibility(View.GONE);
        }
        // The grid is laid out by image count; a null or empty list hides it. unitWidth is one
        // cell in dp after subtracting 88dp of margins, and the grid sizes are converted back to
        // pixels.
        if (contentBean.getContentImgUrlList() != null && contentBean.getContentImgUrlList().size() != 0) {// 加载图片
            // On a 360dp-wide screen, unitWidth is (360 - 88) / 3 = 90 by integer division.
            int screenWidth = ViewUtil.px2dip(mContext, PhoneUtil.getPhoneScreenWidth());
            int unitWidth = (screenWidth - 88) / 3;

            // A single image gets one full-width column whose height follows its content.
            if (contentBean.getContentImgUrlList().size() == 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                contentImgGridView.setNumColumns(1);//每行显示不一样数目的图片
                contentImgGridView.setLayoutParams(lp);
            } else if (contentBean.getContentImgUrlList().size() == 4) {
                contentImgGridView.setNumColumns(2);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtil.dip2px(mContext, unitWidth * 2 + 5), ViewUtil.dip2px(mContext, unitWidth * 2 + 5));
                contentImgGridView.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtil.dip2px(mContext, unitWidth * 3 + 10), ViewUtil.dip2px(mContext, unitWidth * 3 + 10));
                contentImgGridView.setNumColumns(3);
                contentImgGridView.setLayoutParams(lp);
            }
            contentImgGridView.setVisibility(View.VISIBLE);
            ArrayList<ContentImgUrl> imgList = contentBean.getContentImgUrlList();
            // The trend's width and height are passed to the adapter together with the image list.
            contentImgGridView.setAdapter(new FriendsTrendItemGridAdapter(imgList, mContext, bean.getTrendInfo().getWidth(), bean.getTrendInfo().getHeight()));
            int size = imgList.size();
            urls = new String[size];
            for (int i = 0; i < size; i++) {
                urls[i] = imgList.get(i).getImgUrl();
            }
            // The listener is replaced on every bind, so a tap opens the pager on the current
            // urls, starting at the tapped index.
            contentImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    mContext.startActivity(intent);
                }
            });
        } else {
            contentImgGridView.setVisibility(View.GONE);
        }
        // The current time is formatted with the same pattern that is handed to DateUtil.dateDiff
        // alongside the trend date string, and the resulting text is shown as the creation time.
        Date now = new Date();
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format);
        String date=DateUtil.dateDiff(bean.getTrendInfo().getTrendDate(), df.format(now), format);
        createDateTextView.setText(date);// 设置创建日期
        // Only a trend flagged "Y" shows the delete text and gets its click listener; other trends
        // hide it.
        if ("Y".equals(bean.getIsDefault())) {
            deleteTrendTextView.setVisibility(View.VISIBLE);
            deleteTrendTextView.setOnClickListener(this);
        } else {
            deleteTrendTextView.setVisibility(View.GONE);
        }
        updateComment();
    }

    /**
     * Rebuilds the reply rows and the liker list from the current bean, so setFriendsTrendData
     * must have run first. Each reply becomes a TextView whose leading name opens that user's
     * trends.
     */
    private void updateComment() {

        if (bean.getReplyList() != null && bean.getReplyList().size() != 0) {
            // Old rows are cleared only when there are new replies; with none, the layout is
            // simply hidden.
            commentLayout.removeAllViews();
            commentLayout.setVisibility(View.VISIBLE);
            int size = bean.getReplyList().size();
            for (int i = 0; i < size; i++) {
                final ReplyInfo replyInfo = bean.getReplyList().get(i);
                TextView t = new TextView(getContext());
                t.setLayoutParams(new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)));
                t.setTextSize(13);
                t.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 5));
                t.setTextColor(Color.BLACK);
                String replyUserNickName = replyInfo.getReplyUserNickName();
                // A blank reply nickname is replaced by the reply user id, both in the displayed
                // text and in the span's length.
                if (StringUtil.isBlank(replyUserNickName)) {
                    //nickName为空，用用户ID代替
                    replyUserNickName = replyInfo.getReplyUserId();
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(replyUserNickName
                        + ":");
                SpannableString content = FaceConversionUtil.getInstace().getExpressionString(mContext, replyInfo.getContent());
                ssb.append(content);
                // The span uses orange in two of its colour slots and gray in the third.
                TouchableSpan span = new TouchableSpan(
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.gray)) {

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, MyTrendActivity.class);
                        // The nickname extra comes straight from replyInfo, so it may be blank
                        // even when the row shows the user id.
                        intent.putExtra("MyOrOtherUsedID", replyInfo.getReplyUserId());
                        intent.putExtra("nickName", replyInfo.getReplyUserNickName());
                        intent.putExtra("userHeadImgUrl", "");
                        mContext.startActivity(intent);
                    }
                };
                // The span covers the name plus its colon: for "Tom:hi" it spans offsets 0 to 4.
                ssb.setSpan(span, 0, replyUserNickName.length()+1,
                        0);
                t.setMovementMethod(new LinkTouchMovementMethod());//设置事件
                t.setText(ssb);// 设置文字内容
                commentLayout.addView(t);
            }
            commentLayoutHeight = commentLayout.getHeight();
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        //点赞用户列表
        if (null != bean.getLikeList() && bean.getLikeList().size() > 0) {
            StringBuilder sbBuilder = new StringBuilder();
            moreReplyLayout.setVisibility(View.VISIBLE);
            likeCountTextView.setVisibility(View.VISIBLE);
            for (int i = 0; i < bean.getLikeList().size(); i++) {
                LikeInfo likeInfo = bean.getLikeList().get(i);
                sbBuilder.append(likeInfo.getNickName() + ",");
            }
            String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf(",")).toString();
            likeCountTextView.setMovementMethod(new LinkTouchMovementMethod());//设置事件
            // The text is set as SPANNABLE so the per-name spans from addClickablePart stay
            // clickable under LinkTouchMovementMethod.
            likeCountTextView.setText(addClickablePart(likeUsers), TextView.BufferType.SPANNABLE);
        } else {
            moreReplyLayout.setVisibility(View.GONE);
            likeCountTextView.setVisibility(View.GONE);
        }
    }

    /** 给每个点赞用户名添加点击事件 */
    private SpannableStringBuilder addClickablePart(String str) {
        // Starting from an empty string puts the first span at offset zero; for "A,B" the spans
        // are [0,1) and [2,3).
        SpannableString spanStr = new SpannableString("");
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        ssb.append(str);
        // str joins the like list's names with commas, so like i's name starts one past the end of
        // the name before it, whatever commas or repeats the names hold.
        int start = spanStr.length();
        if (bean.getLikeList().size() > 0) {
            for (int i = 0; i < bean.getLikeList().size(); i++) {
                // String.valueOf turns a null nickname into "null", the same text that string
                // concatenation wrote into str, so span offsets stay aligned.
                final String name = String.valueOf(bean.getLikeList().get(i).getNickName());
                final String userId = bean.getLikeList().get(i).getUserId();
                TouchableSpan span = new TouchableSpan(
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.orange),
                        getResources().getColor(R.color.gray)) {

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, MyTrendActivity.class);
                        intent.putExtra("MyOrOtherUsedID", userId);
                        intent.putExtra("nickName", name);
                        intent.putExtra("userHeadImgUrl", "");
                        mContext.startActivity(intent);
                    }
                };
                ssb.setSpan(span, start, start + name.length(),
                        0);
                start += name.length() + 1;
            }
        }
        return ssb;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_btn) {
            showMore(v);
        } else if (id == R.id.comment) {
            if (replyListener != null) {
                replyListener.onReply(position);
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing())
                    mMorePopupWindow.dismiss();
            }
        } else if (id == R.id.like || id == R.id.like_count_text_view) {
            if (likeListener != null) {
                if (!isLike) {
                    if (like != null) {
                        like.setText("取消");
                    }
                    isLike = true;
                } else {
                    if (like != null) {
                        like.setText("赞");
                    }
                    isLike = false;
                }
                likeListener.onLike(position, isLike);
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing())
                    mMorePopupWindow.dismiss();
            }
        } else if (id == R.id.more_reply_text_view) {//查看动态详情
            Intent intent = new Intent(mContext, TrendDetailActivity.class);
            intent.putExtra("friendTrend", bean);
            intent.putExtra("position", position);
            mContext.startActivity(intent);
        } else if (id == R.id.delete_trend_text_view) {
            deleteListener.onDelete(position);
        } else if (id == R.id.user_head_image_view || id == R.id.nick_name || id == R.id.img_btn) {
            Intent intent = new Intent(mContext, MyTrendActivity.class);
            intent.putExtra("MyOrOtherUsedID", bean.getTrendUser().getUserId());
            intent.putExtra("nickName", bean.getTrendUser().getNickName());
            intent.putExtra("userHeadImgUrl", bean.getTrendUser().getHeadUrl());
            mContext.startActivity(intent);
        }
    }

    public int getCommentLayoutHeight() {
        return commentLayoutHeight;
    }

    public void setCommentLayoutHeight(int commentLayoutHeight) {
        this.commentLayoutHeight = commentLayoutHeight;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public interface OnReplyListener {
        public void onReply(int position);
    }
    public void setReplyListener(OnReplyListener replyListener) {
        this.replyListener = replyListener;
    }
    public interface OnLikeListener {
        public void onLike(int position, boolean isLike);
    }

    public void setLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public OnDeleteListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        public void onDelete(int position);
    }

    /**
     * Re-renders replies and likes from the current bean; call it after the bean's reply or like
     * lists change.
     */
    public void addComment() {
        updateComment();
    }

    /**
     * The first call inflates the popup, measures it and wires like and comment to this view's
     * onClick; later calls reuse it and toggle it between shown and dismissed.
     */
    private void showMore(View moreBtnView) {
        if (mMorePopupWindow == null) {
            View content = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.friends_trend_comment_like_popwindow, null, false);
            mMorePopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that outside touches can dismiss the popup.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // 先要测量View的宽高
            content.measure(0, 0);
            // 然后就可以得到View的宽度和高度
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();
            // Same view as content; like and comment are looked up in it once and kept in fields.
            View parent = mMorePopupWindow.getContentView();
            like = (TextView)parent.findViewById(R.id.like);
            comment = (TextView)parent.findViewById(R.id.comment);
            like.setOnClickListener(this);
            comment.setOnClickListener(this);
        }
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            // showAsDropDown places the popup under the button at the button's left edge. An x
            // offset of minus the popup width moves it fully to the left, and a y offset of
            // -((popupH + btnH) / 2) centres it vertically on the button: with 40 and 20 the top
            // lands 10px above the button, so both centres meet.
            int heightMoreBtnView = moreBtnView.getHeight();
            //给赞按钮赋值
            if ("true".equals(bean.getTrendInfo().getIsLiked())) {
                like.setText("取消");
                isLike = true;
            } else {
                like.setText("赞");
                isLike = false;
            }
            //x=-mShowMorePopupWindowWidth y=-((mShowMorePopupWindowHeight + heightMoreBtnView) / 2)
            mMorePopupWindow.showAsDropDown(moreBtnView, -mShowMorePopupWindowWidth, -((mShowMorePopupWindowHeight + heightMoreBtnView) / 2));
        }
    }
}
