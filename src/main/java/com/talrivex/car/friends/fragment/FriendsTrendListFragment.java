/*
 * Shows a paged list of friends' posts with a profile header row, and lets the user reply to, like
 * and delete posts and replace the header background picture. At start the list is filled from a
 * JSON cache file. autoRefresh then leads through onRefresh to initData, which posts a "trendList"
 * request. The reply comes back to an onEventMainThread overload chosen by its response type; most
 * of these check posterClass and funCode before merging the page into listData. pageNo and
 * mRefreshMode link each request to the indicator finish call it needs and to the page rollback on
 * failure. likePosition, deletePosition, commentPosition, trendId and trendUserId carry the chosen
 * row from a tap to its request and its response. Actions that need an account start LoginActivity
 * with request code 1 or 5, and onActivityResult adds the header row and reloads the list.
 */
package com.talrivex.car.friends.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrivex.car.R;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.common.bean.SuccessResponseBean;
import com.talrivex.car.common.bean.UpdateHomeDataBean;
import com.talrivex.car.config.Constants;
import com.talrivex.car.friends.activity.MyTrendActivity;
import com.talrivex.car.friends.adapter.FriendsTrendListAdapter;
import com.talrivex.car.friends.bean.AddFriendHeadViewBean;
import com.talrivex.car.friends.bean.CommentTrendRequestBean;
import com.talrivex.car.friends.bean.DeleteTrendListBean;
import com.talrivex.car.friends.bean.DeleteTrendRequestBean;
import com.talrivex.car.friends.bean.FriendsTrendBean;
import com.talrivex.car.friends.bean.FriendsTrendListRequestBean;
import com.talrivex.car.friends.bean.FriendsTrendListResponseBean;
import com.talrivex.car.friends.bean.LikeTrendRequestBean;
import com.talrivex.car.friends.bean.LikeTrendResponseBean;
import com.talrivex.car.friends.bean.UpdateFriendsTrendListBean;
import com.talrivex.car.friends.bean.UploadFriendBgRequestBean;
import com.talrivex.car.friends.bean.UploadFriendBgResponseBean;
import com.talrivex.car.friends.utils.FaceConversionUtil;
import com.talrivex.car.friends.utils.KeyBoardUtils;
import com.talrivex.car.friends.view.FaceRelativeLayout;
import com.talrivex.car.friends.view.FriendsTrendListItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.master.framework.base.BaseFragment;
import com.master.framework.http.NoNetworkEvent;
import com.master.framework.http.RequestParams;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.http.ResponseStrBean;
import com.master.framework.util.Base64;
import com.master.framework.util.CameralUtil;
import com.master.framework.util.FileTools;
import com.master.framework.util.PhoneUtil;
import com.master.framework.util.SDCardUtil;
import com.master.framework.util.SoftKeyBoardListener;
import com.master.framework.util.StringUtil;
import com.master.framework.util.ViewUtil;
import com.master.framework.widget.TakePhotoDialog;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.master.framework.widget.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 朋友圈动态列表
 * 
 */
public class FriendsTrendListFragment extends BaseFragment {
    /**
     * 下拉刷新
     */
    public static final int PULL_DOWN_TO_REFRESH = 0;
    /**
     * 上拉加载更多
     */
    public static final int PULL_UP_TO_LOAD_MORE = 1;
    /**
     * Shared ImageLoader instance, set in initView and used for the avatar and the header
     * background.
     */
    private ImageLoader                           mImageLoader;
    /**
     * 刷新模式
     */
    private int                                   mRefreshMode   = PULL_DOWN_TO_REFRESH;

    /**
     * 列表
     */
    private PullableListView                      listView;
    /**
     * 下拉、上拉刷新
     */
    private PullToRefreshLayout                   refreshLayout;
    /**
     * 当前页码
     */
    private int                                   pageNo         = 1;
    /**
     * 每页条数
     */
    private int                                   pageSize       = 10;
    /**
     * 集合数据
     */
    private ArrayList<FriendsTrendBean>           listData       = new ArrayList<FriendsTrendBean>();
    /**
     * 列表Adapter
     */
    private FriendsTrendListAdapter               listAdapter;
    /**
     * 用户ID
     */
    private String                                userId;
    /**
     * Nickname shown in the header and sent with comments and likes. When blank, a masked form of
     * userId is used: its first three characters, "****", then everything from index 7. For
     * example, "13812345678" becomes "138****5678". The masking needs an id of at least seven
     * characters, or substring throws StringIndexOutOfBoundsException.
     */
    private String                                nikeName;
    /**
     * Avatar URL read from spUtil, displayed with mOptions so a failed or empty URL falls back to
     * the default head drawable.
     */
    private String                                userHeadImgUrl;
    /**
     * Header background URL from spUtil. A blank value shows the bundled friend_home_bg drawable
     * instead of loading.
     */
    private String                                friendBgImgUrl;
    /**
     * Set to true the first time a comment popup is shown and never reset in this class. From then
     * on keyBoardShow repositions the list while a popup is up.
     */
    private boolean                               listviewCanScrollPosition = false;
    /**
     * Data index of the post whose reply was tapped. The edit-text touch and the face button copy
     * it back into commentPosition, because setYOffset and setListViewScrollPosition shift
     * commentPosition on every repositioning.
     */
    private int                                   finalPositon;
    /**
     * Data index of the post being liked, read again inside likeTrendData to update the local
     * bean.
     */
    private int                                   likePosition;
    /**
     * Data index chosen for deletion. It is read by the confirm dialog and again when the
     * "deleteTrende" success arrives, so listData must not be reordered in between.
     */
    private int                                   deletePosition;
    /**
     * Desired like state from the row callback. likeTrendData branches on this field rather than
     * on its own parameter.
     */
    private boolean                               isLiked;
    /**
     * 评论弹出框
     */
    private PopupWindow                           commentPopWindow;
    /**
     * Id of the post being commented on or liked. It is copied from the row's bean just before
     * commentFriend or the like request reads it.
     */
    private String                                trendId;
    /**
     * Owner id of that post, copied at the same moment as trendId.
     */
    private String                                trendUserId;
    /**
     * 评论框View
     */
    private View                                  commentPopContent;
    /**
     * 评论框输入框
     */
    private EditText                              commentEdit;
    /**
     * Input method manager used to open the soft keyboard when the comment popup appears or the
     * face panel closes.
     */
    private InputMethodManager                    inputManager;
    /**
     * 列表总数
     */
    private int                                   total;
    /**
     * 头部view
     */
    private RelativeLayout                        headView;
    /**
     * 用户头像
     */
    private ImageView                             userHeadImg;
    /**
     * 用户头像按钮
     */
    private Button                                userHeadImgBtn;
    /**
     * 用户名
     */
    private TextView                              userNickNameTextView;
    /**
     * 列表显示区域的高度
     */
    private int                                   listViewVisibleHeight;
    /**
     * Screen height in pixels. setYOffset subtracts the keyboard, popup, status bar and other
     * heights from it to find the list area left visible.
     */
    private int                                   screenHeight;
    /**
     * Last keyboard height reported by SoftKeyBoardListener. It stays 0 until the keyboard has
     * been shown once.
     */
    private int                                   keyboardHeight;
    /**
     * 评论的View
     */
    private RelativeLayout                        mCommentView;
    /**
     * Starts as the data index of the commented post. setYOffset adds the header count to it and
     * setListViewScrollPosition adds one more. With one header and data index 3 it becomes 5, the
     * list row just below the commented post.
     */
    private int                                   commentPosition;
    /**
     * Used both to read and to write the cached list at Constants.friendFilePath.
     */
    Gson                                          gson           = new Gson();
    /**
     * 朋友圈背景图
     */
    private ImageView                             homeHeadImgView;
    /**
     * User id the header was last filled for. setUserVisibleHint compares it with the stored id to
     * detect an account switch.
     */
    private String                                currentUserId;
    /**
     * 照片宽
     */
    private int                                   IMAGE_CROP_WIDTH_SCALE    = 4;
    /**
     * 照片高
     */
    private int                                   IMAGE_CROP_HEIGHT_SCALE   = 3;
    /**
     * Output size given to the crop intent. 400 by 300 keeps the 4:3 ratio of the crop scale
     * fields.
     */
    private int                                   zoomWidth                 = 400;
    private int                                   zoomHeight                = 300;
    /**
     * Image options for the avatar. The default head drawable is used as placeholder, on failure
     * and for an empty URL, and images are cached in memory and on disk.
     */
    private DisplayImageOptions                   mOptions;
    /**
     * Same options as mOptions but with the friend_home_bg drawable as fallback, for the header
     * background.
     */
    private DisplayImageOptions                   homebgOptions;
    
    /**
     * Tells keyBoardHide whether a hidden keyboard closes the comment popup. The face button sets
     * it to false so the popup stays while the face panel replaces the keyboard. It is set back to
     * true when a popup opens, when the edit text is touched with the panel open, and when a
     * comment succeeds.
     */
    private boolean                               isDismissCommentWin       = true;
    
    /**
     * Status bar height, subtracted in setYOffset.
     */
    private int                                   statusBarHeight;
    /**
     * Toggle for the face panel inside the comment popup; its checked state mirrors the panel's
     * visibility.
     */
    ToggleButton                                  faceBtn;
    private FaceRelativeLayout                    faceLayout;
    /**
     * Bean of the post last commented on or liked, taken from listData by position.
     */
    private FriendsTrendBean                      commentTrendBean;
    private View                                  faceView;
    /**
     * Visible row view for the commented post, found by child index. It is null when that row is
     * not on screen, and then setYOffset returns 0 and the row is not updated in place.
     */
    private FriendsTrendListItemView              commentTrendListItemView;
    /**
     * Full display height minus usable display height, computed in onCreate and subtracted in
     * setYOffset.
     */
    private int                                   virtualMenuHeight         = 0;
    /**
     * Like count of the liked post as a string, parsed and shifted by one in likeTrendData.
     */
    private String                                likeCount;
    /**
     * Last picture picked or cropped for the header background, compressed and uploaded from
     * onActivityResult.
     */
    private Bitmap                                bitmap                    = null;
    
    /**
     * Sets up the keyboard listener, the views, the cached list and the listeners, then starts a
     * refresh. initView must run before getDataFromLocal because the adapter must exist.
     * initListener must run before autoRefresh so the refresh reaches onRefresh and initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_trend_list_fragment);
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Keeps the height for setYOffset, which works out how much of the list stays
                // visible above keyboard and popup.
                keyboardHeight = height;
                // The list is moved only while a comment popup is open, so ordinary keyboard use
                // elsewhere does not scroll it.
                if (listviewCanScrollPosition && commentPopWindow != null && commentPopWindow.isShowing()) {
                    setListViewScrollPosition();
                }
            }
            
            @Override
            public void keyBoardHide(int height) {
                // The fragment may sit unseen in a pager, so layout changes below are made only
                // when it is visible to the user.
                boolean isVisible = getUserVisibleHint();
                // With isDismissCommentWin true, a keyboard closed by the user also closes the
                // popup. With it false, the face panel now fills the keyboard's place, and the
                // list is repositioned for the taller popup.
                if (commentPopWindow != null && isDismissCommentWin) {
                    commentPopWindow.dismiss();
                } else {
                    if (isVisible) setListViewScrollPosition();
                }
                if (isVisible) {
                    // Undoes any offset that setListViewScrollPosition put on the refresh layout
                    // for a last-row comment.
                    refreshLayout.scrollTo(0, 0);
                }
            }
        });
        // Difference between the full and the usable display height, used in setYOffset.
        virtualMenuHeight = PhoneUtil.getActualHeight(getActivity()) - PhoneUtil.getDisplyHeight(getActivity());
        currentUserId = spUtil.getUserId();
        initView();
        getDataFromLocal();
        initListener();
        // Triggers onRefresh, which resets to page 1 and requests the first page from the server.
        refreshLayout.autoRefresh();
        // Runs FaceConversionUtil's getFileText on a separate thread so it does not block onCreate
        // on the main thread.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(mContext);
            }
        }).start();
    }
    
    /**
     * Reads screen metrics and stored user fields, builds the adapter with its reply, like and
     * delete callbacks, and prepares the header row. The header is attached only when a user id is
     * stored.
     */
    private void initView() {
        screenHeight = PhoneUtil.getPhoneScreenHeght();
        statusBarHeight = PhoneUtil.getStatusHeight(getActivity());
        mImageLoader = ImageLoader.getInstance();
        // Two option sets differ only in their fallback drawable: the default head for the avatar
        // and friend_home_bg for the background.
        mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.friend_user_head_default)
                .showImageForEmptyUri(R.drawable.friend_user_head_default)
                .showStubImage(R.drawable.friend_user_head_default).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
        homebgOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.friend_home_bg)
                .showImageForEmptyUri(R.drawable.friend_home_bg)
                .showStubImage(R.drawable.friend_home_bg).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
        userId = spUtil.getUserId();
        nikeName = spUtil.getNickName();
        userHeadImgUrl = spUtil.getUserIcon();
        listView = (PullableListView) findViewById(R.id.friends_trend_list);
        mCommentView = (RelativeLayout) findViewById(R.id.comment_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The adapter shares listData, so each change to listData must be followed by
        // notifyDataSetChanged to reach the screen.
        listAdapter = new FriendsTrendListAdapter(getActivity(), listData,
                new FriendsTrendListItemView.OnReplyListener() {
                    @Override
                    public void onReply(int position) {
                        // Both fields get the data index. finalPositon keeps it while
                        // commentPosition is later shifted for scrolling.
                        finalPositon = position;
                        commentPosition = position;
                        showCommentView(commentPosition);
                    }
                }, new FriendsTrendListItemView.OnLikeListener() {
                    @Override
                    public void onLike(int position, boolean isLike) {
                        // Liking requires a login. The result comes back as request code 5, which
                        // adds the header but does not repeat the like.
                        if (StringUtil.isBlank(spUtil.getUserId())) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 5);
                        } else {
                            // Position and state go into fields before likeTrendData, which reads
                            // isLiked and likePosition rather than only its parameters.
                            likePosition = position;
                            isLiked = isLike;
                            likeTrendData(likePosition, isLiked);
                        }
                    }
                }, new FriendsTrendListItemView.OnDeleteListener() {
                    @Override
                    public void onDelete(int position) {
                        // Only records the position; the request is sent after the user confirms
                        // in the dialog.
                        deletePosition = position;
                        deleteData();
                    }
                });
        // Inflated once and reused: later code adds and removes this same view, so the listeners
        // set in initListener survive.
        headView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.friends_trend_list_head, null);
        userHeadImg = (ImageView) headView.findViewById(R.id.user_head_image_view);
        userHeadImgBtn = (Button) headView.findViewById(R.id.img_btn);
        userNickNameTextView = (TextView) headView.findViewById(R.id.user_name_text_view);
        homeHeadImgView = (ImageView) headView.findViewById(R.id.imageView);
        // Stored background URL wins over the bundled drawable; a blank value means no custom
        // background has been saved.
        if (StringUtil.isBlank(spUtil.getFriendHomeBg())) {
            homeHeadImgView.setImageDrawable(getResources().getDrawable(R.drawable.friend_home_bg));
        } else {
            mImageLoader.displayImage(spUtil.getFriendHomeBg(), homeHeadImgView, homebgOptions);
        }
        // The header row is only added when a user id is stored; a logged-out user sees the list
        // without a profile row.
        if (!StringUtil.isBlank(userId)) {
            if (StringUtil.isBlank(nikeName)) {
                nikeName = userId.substring(0, 3) + "****" + userId.substring(7);
            }
            mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
            userNickNameTextView.setText(nikeName);
            if (StringUtil.isBlank(nikeName)) {
                userNickNameTextView.setText(userId.substring(0, 3) + "****" + userId.substring(7));
            } else {
                userNickNameTextView.setText(nikeName);
            }
            // The header is added before setAdapter. Later additions detach the adapter first
            // because ListView before KitKat throws IllegalStateException when a header is added
            // after an adapter. The false argument makes the row unselectable.
            listView.addHeaderView(headView, "", false);
        }
        listView.setAdapter(listAdapter);
    }
    
    /**
     * 从本地读取数据
     */
    private void getDataFromLocal() {
        // Reads the JSON list written after the last first-page response. An empty or blank file
        // leaves listData empty until the server answers.
        String friendTrendStr = FileTools.readFileString(Constants.friendFilePath);
        if (!StringUtil.isBlank(friendTrendStr)) {
            List<FriendsTrendBean> jsonListObject = gson.fromJson(friendTrendStr,
                    new TypeToken<List<FriendsTrendBean>>() {
                
                    }.getType());
            // Cached rows come before the refresh; the first-page response clears them because
            // pageNo is 1.
            listData.addAll(jsonListObject);
            listAdapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * Reloads with the current pageNo and mode, so if the last action was a load-more, that page
     * is fetched again and appended.
     */
    public void onEventMainThread(UpdateHomeDataBean event) {
        initData();
    }
    
    /**
     * Wires the header avatar and button to the user's own post page, the pull gestures to paging,
     * and the background image to the photo picker.
     */
    private void initListener() {
        userHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and button open the same screen with the same extras, read fresh from
                // spUtil at tap time.
                Intent intent = new Intent(getActivity(), MyTrendActivity.class);
                intent.putExtra("MyOrOtherUsedID", spUtil.getUserId());
                intent.putExtra("nickName", spUtil.getNickName());
                intent.putExtra("userHeadImgUrl", spUtil.getUserIcon());
                startActivity(intent);
            }
        });
        userHeadImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyTrendActivity.class);
                intent.putExtra("MyOrOtherUsedID", spUtil.getUserId());
                intent.putExtra("nickName", spUtil.getNickName());
                intent.putExtra("userHeadImgUrl", spUtil.getUserIcon());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down resets paging. Load-more is enabled again until the response shows
                // whether more pages exist.
                mRefreshMode = PULL_DOWN_TO_REFRESH;
                refreshLayout.setCanLoadMore(true);
                pageNo = 1;
                initData();
                
            }
            
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // With an empty list a load-more gesture sends nothing and pageNo stays unchanged.
                if (listData != null && listData.size() > 0) {
                    mRefreshMode = PULL_UP_TO_LOAD_MORE;
                    // The page number is raised before the request. If the request fails,
                    // loadMoreFailed sets it back from the page the request carried.
                    pageNo++;
                    initData();
                }
            }
        });
        homeHeadImgView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // TakePhotoDialog index 0 hands back a camera intent, answered as request 2. Index
                // 1 builds a 4:3 crop into the temp file, answered as request 6.
                new TakePhotoDialog(mContext, new TakePhotoDialog.OnDialogClickListener() {
                    @Override
                    public void clickListener(int index, Intent intent) {
                        if (index == 0) {
                            FriendsTrendListFragment.this.startActivityForResult(intent, 2);
                        } else if (index == 1) {
                            // The same temp file path is read again in onActivityResult cases 2
                            // and 6, so both steps meet at this file.
                            Uri imageUri = Uri.fromFile(new File(Constants.file_str + "/starcar", "starcarTemp.png"));
                            Intent choosePhotIntent = CameralUtil.startPhotoZoom(imageUri, IMAGE_CROP_WIDTH_SCALE,
                                    IMAGE_CROP_HEIGHT_SCALE, zoomWidth, zoomHeight, "CHOOSE_PHOTO");
                            FriendsTrendListFragment.this.startActivityForResult(choosePhotIntent, 6);
                        }
                    }
                }).showDialog();
            }
        });
    }
    
    /**
     * A post just published elsewhere arrives here. It is shown at the top without a server round
     * trip and without touching the cache.
     */
    public void onEventMainThread(FriendsTrendBean bean) {
        Toast.makeText(getActivity(), "发表成功", Toast.LENGTH_SHORT).show();
        listData.add(0, bean);
        listAdapter.notifyDataSetChanged();
    }
    
    /**
     * Another screen asked for a fresh list; autoRefresh goes through onRefresh, so paging
     * restarts at page 1.
     */
    public void onEventMainThread(UpdateFriendsTrendListBean bean) {
        refreshLayout.autoRefresh();
    }
    
    /**
     * 请求数据
     */
    private void initData() {
        // Page number and size are sent as strings. The area id comes from the current city stored
        // in spUtil.
        FriendsTrendListRequestBean requestBean = new FriendsTrendListRequestBean();
        requestBean.setUserId(userId);
        requestBean.setPageNo("" + pageNo);
        requestBean.setPageSize("" + pageSize);
        requestBean.setArea_id(spUtil.getCurrentCity());
        // Passing this as poster lets the response handler match posterClass. The response class
        // decides which onEventMainThread overload receives the reply.
        mHttpExecutor.executePostRequest("trendList", requestBean,
                FriendsTrendListResponseBean.class, this, null);
    }
    
    /**
     * Applies a list page: it finishes the indicator, decides whether more pages exist, then
     * replaces or appends rows. Other posters' list responses are ignored by the posterClass and
     * funCode check.
     */
    public void onEventMainThread(FriendsTrendListResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()
                && event.requestParams.funCode.equals("trendList")) {
            // mRefreshMode selects which finish call the indicator needs. SUCCEED is passed for a
            // matched response and 1 on the failure paths below.
            if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            if (!StringUtil.isBlank(event.getTrendCount())) {
                // trendCount must be numeric when present; a non-numeric value throws
                // NumberFormatException here.
                total = Integer.parseInt(event.getTrendCount());
            } else {
                total = 0;
            }
            // Load-more stays on while the rows asked for so far are fewer than the total. With
            // pageSize 10 and total 25, page 2 gives 20 < 25, so it stays on; page 3 gives 30, so
            // it turns off.
            if (pageSize * pageNo < total) {
                refreshLayout.setCanLoadMore(true);
            } else {
                refreshLayout.setCanLoadMore(false);
            }
            // Page 1 replaces the rows, including any cached or optimistic ones; later pages
            // append.
            if (pageNo == 1) {
                listData.clear();
            }
            // getTrendList must not be null, or addAll throws NullPointerException.
            listData.addAll(event.getTrendList());
            listView.setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
            // Undoes the TRANSCRIPT_MODE_NORMAL set while a comment is open, so new data does not
            // pull the list to the bottom.
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            // Only page 1 is cached, since listData then holds exactly that page. The write is
            // skipped unless SDCardUtil reports more than 100 free.
            if (pageNo == 1 && SDCardUtil.getSDFreeSize() > 100) {
                String friendTrendStr = gson.toJson(listData);
                FileTools.writeFile(Constants.friendFilePath, friendTrendStr);
            }
        }
    }
    
    /**
     * This handler has no poster check, so any no-network event ends this screen's pending refresh
     * or load-more and shows the network error toast.
     */
    public void onEventMainThread(NoNetworkEvent event) {
        closeLoadingDialog();
        if (mRefreshMode == PULL_DOWN_TO_REFRESH && refreshLayout != null) {
            refreshLayout.refreshFinish(1);
        } else if (refreshLayout != null) {
            refreshLayout.loadmoreFinish(1);
            // A failed load-more also rolls pageNo back, so the next gesture asks for the same
            // page.
            loadMoreFailed(event.requestParams);
        }
        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A failed load-more of this list leaves pageNo on the page before it, so the next one asks
     * again.
     */
    private void loadMoreFailed(RequestParams requestParams) {
        // Only a list request carries a page to roll back to. If the failed request asked for page
        // 3, pageNo becomes 2 and the next load-more asks for 3 again.
        if (requestParams != null && requestParams.requestBean instanceof FriendsTrendListRequestBean) {
            pageNo = Integer.parseInt(((FriendsTrendListRequestBean) requestParams.requestBean).getPageNo()) - 1;
        }
    }
    
    /**
     * Any posted ResponseStrBean ends the indicator for the current mode and shows the server's
     * result remark; there is no poster check here.
     */
    public void onEventMainThread(ResponseStrBean event) {
        closeLoadingDialog();
        if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
            refreshLayout.refreshFinish(1);
        } else {
            refreshLayout.loadmoreFinish(1);
            loadMoreFailed(event.getRequestParams());
        }
        Toast.makeText(mContext, event.getResultRemark(), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
        // A successful end only closes the loading dialog. An error end also ends the pending
        // refresh or load-more with code 1 and shows a toast.
        switch (requestStatusEvent.requestStatus) {
            case RequestStatusEvent.STATUS_REQUEST_END_SUCCESS: {
                closeLoadingDialog();
            }
            break;
            case RequestStatusEvent.STATUS_REQUEST_END_ERROR: {
                closeLoadingDialog();
                if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                    refreshLayout.refreshFinish(1);
                } else {
                    refreshLayout.loadmoreFinish(1);
                    loadMoreFailed(requestStatusEvent.requestParams);
                }
                Toast.makeText(mContext, "服务异常～～", Toast.LENGTH_SHORT).show();
            }
            break;
            default: {
            }
            break;
        }
    }
    
    /**
     * When no user is stored, login is started with request code 1 and onActivityResult reopens
     * this popup afterwards. Otherwise a new popup is built for this data position, each time from
     * a fresh layout, with the keyboard opened and the face panel wired.
     */
    private void showCommentView(final int position) {
        // Each new popup starts in keyboard mode, where hiding the keyboard closes it.
        isDismissCommentWin = true;
        if (StringUtil.isBlank(spUtil.getUserId())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            commentPopContent = layoutInflater.inflate(R.layout.friends_trend_publish_comment_popwindow, null, false);
            commentPopWindow = new PopupWindow(commentPopContent, ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that outside touches dismiss the popup on older
            // Android versions.
            commentPopWindow.setBackgroundDrawable(new BitmapDrawable());
            commentPopWindow.setOutsideTouchable(true);
            commentPopWindow.setTouchable(true);
            commentPopWindow.setFocusable(true); // 设置PopupWindow可获得焦点
            View parent = commentPopWindow.getContentView();
            commentEdit = (EditText) parent.findViewById(R.id.edit);
            inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager = (InputMethodManager) commentEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            // Opens the soft keyboard for the focused edit text as the popup appears.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            int firstVisible = listView.getFirstVisiblePosition();
            // getChildAt counts visible children, headers included. Data index 5 with one header
            // is list position 6; with first visible position 3 the child index is (5 - 3) + 1 =
            // 3.
            int childViewPosition = (position - firstVisible) + listView.getHeaderViewsCount();
            // This is null if the row has scrolled off screen, and later code checks for that.
            commentTrendListItemView = (FriendsTrendListItemView) listView.getChildAt(childViewPosition);
            faceView = parent.findViewById(R.id.ll_facechoose);
            faceLayout = ((FaceRelativeLayout) parent.findViewById(R.id.FaceRelativeLayout));
            faceLayout.setEditText(commentEdit);
            faceBtn = ((ToggleButton) parent.findViewById(R.id.expression_btn));
            // Tapping the text while the face panel is open hides the panel and returns to
            // keyboard mode. Returning false lets the EditText still handle the touch.
            commentEdit.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Restores the unshifted data index, because the coming keyboardShow
                            // repositioning shifts it again.
                            commentPosition = finalPositon;
                            if (faceLayout.getVisibility() == View.VISIBLE) {
                                faceLayout.setVisibility(View.GONE);
                                isDismissCommentWin = true;
                                faceBtn.setChecked(false);
                            }
                            break;
                    }
                    return false;
                }
            });
            faceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the panel closes the keyboard. isDismissCommentWin is set false
                    // first so keyBoardHide keeps the popup open and repositions the list.
                    if (faceLayout.getVisibility() == View.GONE) {
                        faceBtn.setChecked(true);
                        faceLayout.setVisibility(View.VISIBLE);
                        isDismissCommentWin = false;
                        commentPosition = finalPositon;
                        KeyBoardUtils.closeKeybord(commentEdit, mContext);
                    } else {
                        faceBtn.setChecked(false);
                        faceLayout.setVisibility(View.GONE);
                        // Closing the panel reopens the keyboard; keyBoardShow then repositions
                        // the list using the popup's keyboard-mode height.
                        isDismissCommentWin = false;
                        commentPosition = finalPositon;
                        commentEdit.setFocusable(true);
                        commentEdit.requestFocus();
                        inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            final Button submit = (Button) parent.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty text does nothing, leaving the popup open.
                    String s = commentEdit.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        FriendsTrendBean bean = new FriendsTrendBean();
                        // ReplyInfo is an inner class, so a throwaway FriendsTrendBean serves as
                        // its outer instance.
                        FriendsTrendBean.ReplyInfo rebean = bean.new ReplyInfo();
                        rebean.setReplyUserId(userId);
                        rebean.setReplyUserNickName(nikeName);
                        rebean.setContent(s);
                        Date now = new Date();
                        String format = "yyyy-MM-dd HH:mm:ss";
                        SimpleDateFormat df = new SimpleDateFormat(format);
                        // The reply date is formatted in the device's default time zone and
                        // locale, the same format commentFriend sends.
                        rebean.setReplyDate(df.format(now));
                        // The reply is appended to the local bean before the request is sent. The
                        // commentTrend success response only resets isDismissCommentWin.
                        commentTrendBean = listData.get(position);
                        if (commentTrendBean.getReplyList() != null) {
                            commentTrendBean.getReplyList().add(rebean);
                        } else {
                            ArrayList<FriendsTrendBean.ReplyInfo> replyInfos = new ArrayList<FriendsTrendBean.ReplyInfo>();
                            replyInfos.add(rebean);
                            commentTrendBean.setReplyList(replyInfos);
                        }
                        // commentFriend reads these fields, so they must be set before it is
                        // called.
                        trendId = commentTrendBean.getTrendInfo().getTrendId();
                        trendUserId = commentTrendBean.getTrendUser().getUserId();
                        commentFriend(s);
                        // The row is updated in place only if the view is still bound to this
                        // position, since ListView recycles row views.
                        if (commentTrendListItemView != null && position == commentTrendListItemView.getPosition()) {
                            commentTrendListItemView.addComment();
                        }
                        commentEdit.setText("");
                        // Dismissing runs the onDismiss listener below, which closes the keyboard.
                        commentPopWindow.dismiss();
                    }
                }
            });
            commentPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); // 关键，弹框活，防遮挡输入法
            commentPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 与上面INPUT_METHOD_NEEDED宏定义同样功能一起用
            commentPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 当隐藏弹窗时，隐藏键盘
                @Override
                public void onDismiss() {
                    // Hides a keyboard that is showing, and shows none that the user already hid.
                    KeyBoardUtils.closeKeybord(commentEdit, mContext);
                }
            });
            // Anchored to the bottom over the list; the resize soft-input mode lets the popup sit
            // above the keyboard.
            commentPopWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
            // From now on keyBoardShow moves the commented post above the popup.
            listviewCanScrollPosition = true;
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // A blank text greys the submit button and a non-blank one highlights it.
                    // Whitespace-only text still counts as blank here, although submit accepts it.
                    if (StringUtil.isBlank(s.toString())) {
                        submit.setBackgroundResource(R.drawable.layout_stroke_gray_corner);
                        submit.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
                    } else {
                        submit.setBackgroundResource(R.drawable.publish_comment_btn_selector);
                        submit.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            });
        }
    }
    
    /**
     * Moves the commented post just above the keyboard and popup. setYOffset shifts
     * commentPosition by the header count and the next line adds one, making it the list row just
     * after the post. With N rows and H headers, reaching N + H means the post is the last row, so
     * the whole refresh layout is scrolled instead. Reaching N + H - 1 means the next row is the
     * last one, so that row is measured first.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setListViewScrollPosition() {
        int yOffset = setYOffset();
        commentPosition++;
        // Example: 10 posts and 1 header give 11, reached for data index 9, the last post.
        if (listAdapter.getCount() + listView.getHeaderViewsCount() == commentPosition) {
            refreshLayout.scrollTo(0, yOffset);
        } else {
            if (listAdapter.getCount() + listView.getHeaderViewsCount() - 1 == commentPosition) {
                
                // A fresh view for the last post is built only for measuring; measure(0, 0) asks
                // for its unconstrained height.
                View item = listAdapter.getView(listData.size() - 1, null, listView);
                item.measure(0, 0);
                int list_last_child_height1 = item.getMeasuredHeight();
                // When the last row is shorter than the visible height, the list alone cannot lift
                // the post high enough, so the refresh layout is also scrolled by the difference.
                if (list_last_child_height1 < yOffset) {
                    // Puts the row after the post at yOffset from the top, so the post ends just
                    // above the popup. NORMAL transcript mode is later undone by the list response
                    // handler.
                    listView.setSelectionFromTop(commentPosition, yOffset);
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    refreshLayout.scrollTo(0, yOffset - list_last_child_height1);
                } else {
                    listView.setSelectionFromTop(commentPosition, yOffset);
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                }
                Log.e("listviewheight", list_last_child_height1 + "");
            } else {
                listView.setSelectionFromTop(commentPosition, yOffset);
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }
        }
    }
    
    /**
     * Returns the list height left visible above the popup and, as a side effect, adds the header
     * count to commentPosition. In keyboard mode the keyboard and the measured popup content are
     * subtracted. In face-panel mode the popup's laid-out height, panel included, is subtracted
     * instead. Example: 1920 - 800 - 141 - 72 - 150 - 0 gives 757.
     */
    private int setYOffset() {
        int yOffset = 0;
        // With no visible row view, nothing is computed: 0 is returned and commentPosition is not
        // shifted, though the caller still adds one to it.
        if (commentTrendListItemView != null && listView != null) {
            // This height goes only into the log line below.
            int list_child_item_height = commentTrendListItemView.getMeasuredHeight() + listView.getDividerHeight();
            if (isDismissCommentWin) {
                listViewVisibleHeight = screenHeight - keyboardHeight - ViewUtil.dip2px(getActivity(), 47) - statusBarHeight
                        - commentPopContent.getMeasuredHeight() - virtualMenuHeight;
            } else {
                listViewVisibleHeight = screenHeight - commentPopWindow.getContentView().getHeight() - ViewUtil.dip2px(getActivity(), 47) - statusBarHeight
                        - virtualMenuHeight;
            }
            yOffset = listViewVisibleHeight;
            commentPosition = commentPosition + listView.getHeaderViewsCount();
            String str = "virtualMenuHeight" + virtualMenuHeight + "listViewVisibleHeight" + listViewVisibleHeight + "yOffset  "+listViewVisibleHeight+ ","
                    + "screenHeight:" + screenHeight + "," + "keyboardHeight:" + keyboardHeight
                    + ",currentPosition:" + commentPosition + ",statusBarHeight:" + statusBarHeight
                    + "list_child_item_height:" + list_child_item_height;
            Log.e("info", str);
        }
        return yOffset;
    }
    
    /**
     * 评论
     * 
     * @param commentContent
     */
    private void commentFriend(String commentContent) {
        // Sends the comment for the post named by trendId and trendUserId, which the caller sets
        // first. The reply arrives as a SuccessResponseBean with funCode "commentTrend".
        CommentTrendRequestBean requestBean = new CommentTrendRequestBean();
        requestBean.setUserId(userId);
        requestBean.setUserNickName(nikeName);
        requestBean.setCommentContent(commentContent);
        Date now = new Date();
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format);
        requestBean.setCommentDate(df.format(now));
        requestBean.setTrendId(trendId);
        requestBean.setTrendUserId(trendUserId);
        // Comment and delete share the SuccessResponseBean type, so its handler tells them apart
        // by funCode.
        mHttpExecutor.executePostRequest("commentTrend", requestBean, SuccessResponseBean.class, this,
                null);
    }
    
    /**
     * Handles only responses posted by this class. A comment success returns keyboard-hide to
     * closing the popup; a delete success removes the row at deletePosition.
     */
    public void onEventMainThread(SuccessResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.requestParams.funCode.equals("commentTrend")) {
                isDismissCommentWin = true;
            } else if (event.requestParams.funCode.equals("deleteTrende")) {
                // Removes by index, so this relies on listData not having changed since the delete
                // was confirmed.
                listData.remove(deletePosition);
                listAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 点赞
     */
    private void likeTrendData(int position, boolean isLike) {
        // Updates the like state locally, then posts "likeTrend". The count is worked out in
        // likeCount but not written back to the bean here. It branches on the isLiked field, which
        // the onLike callback set to the same value as isLike.
        commentTrendBean = listData.get(position);
        likeCount = commentTrendBean.getTrendInfo().getLikeCount();
        trendId = commentTrendBean.getTrendInfo().getTrendId();
        trendUserId = commentTrendBean.getTrendUser().getUserId();
        LikeTrendRequestBean bean = new LikeTrendRequestBean();
        Date now = new Date();
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        bean.setLikeDate(sdf.format(now));
        bean.setTrendId(trendId);
        bean.setTrendUserId(trendUserId);
        bean.setUserId(userId);
        bean.setUserNickName(nikeName);
        // 更新本地数据
        FriendsTrendBean trendBean = listData.get(likePosition);
        if (!isLiked) {
            // likeCount must be numeric or parseInt throws. isPraise "-1" asks to remove the like
            // and "1" to add it.
            likeCount = "" + (Integer.parseInt(likeCount) - 1);
            bean.setIsPraise("-1");
            isLiked = false;
            // Removes only the first like entry whose user id matches the current user.
            for (int i = 0; i < trendBean.getLikeList().size(); i++) {
                String likeUserId = trendBean.getLikeList().get(i).getUserId();
                if (likeUserId.equals(userId)) {
                    trendBean.getLikeList().remove(i);
                    break;
                }
            }
        } else {
            likeCount = "" + (Integer.parseInt(likeCount) + 1);
            bean.setIsPraise("1");
            isLiked = true;
            FriendsTrendBean.LikeInfo likeInfo = new FriendsTrendBean().new LikeInfo();
            likeInfo.setUserId(spUtil.getUserId());
            likeInfo.setNickName(spUtil.getNickName());
            // An empty or missing like list is replaced by a new list that holds just this like.
            if (trendBean.getLikeList() != null && trendBean.getLikeList().size() > 0) {
                trendBean.getLikeList().add(likeInfo);
            } else {
                ArrayList<FriendsTrendBean.LikeInfo> likeInfos = new ArrayList<FriendsTrendBean.LikeInfo>();
                likeInfos.add(likeInfo);
                trendBean.setLikeList(likeInfos);
            }
        }
        // Stored as the string "true" or "false".
        listData.get(likePosition).getTrendInfo().setIsLiked(isLiked + "");
        // The row is redrawn before the server answers. The local change is not reverted if the
        // request fails.
        listAdapter.notifyDataSetChanged();
        mHttpExecutor.executePostRequest("likeTrend", bean, LikeTrendResponseBean.class, this, null);
    }
    
    public void onEventMainThread(LikeTrendResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()
                && event.requestParams.funCode.equals("likeTrend")) {
        }
    }
    
    /**
     * Asks for confirmation; only the positive button sends the delete for the post at
     * deletePosition.
     */
    private void deleteData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("确定删除吗");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DeleteTrendRequestBean bean = new DeleteTrendRequestBean();
                // The post's trend id is sent through setRiderId on the delete request bean.
                bean.setRiderId(listData.get(deletePosition).getTrendInfo().getTrendId());
                mHttpExecutor.executePostRequest("deleteTrende", bean, SuccessResponseBean.class,
                        FriendsTrendListFragment.this, null);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    /**
     * Removes the row at an index posted by another screen, so that index must match this list's
     * current order.
     */
    public void onEventMainThread(DeleteTrendListBean event) {
        listData.remove(event.getPostion());
        listAdapter.notifyDataSetChanged();
    }
    
    /**
     * Refills the header from spUtil after a login elsewhere and re-attaches the header row
     * without checking whether one is already attached. The adapter is detached first so the
     * header can be added on older ListView versions.
     */
    public void onEventMainThread(AddFriendHeadViewBean event) {
        userId = spUtil.getUserId();
        nikeName = spUtil.getNickName();
        userHeadImgUrl = spUtil.getUserIcon();
        friendBgImgUrl = spUtil.getFriendHomeBg();
        currentUserId = userId;
        mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
        userNickNameTextView.setText(nikeName);
        if (StringUtil.isBlank(friendBgImgUrl)) {
            homeHeadImgView.setImageDrawable(getResources().getDrawable(R.drawable.friend_home_bg));
        } else {
            mImageLoader.displayImage(friendBgImgUrl, homeHeadImgView, homebgOptions);
        }
        if (StringUtil.isBlank(nikeName)) {
            nikeName = userId.substring(0, 3) + "****" + userId.substring(7);
        }
        mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
        userNickNameTextView.setText(nikeName);
        if (StringUtil.isBlank(nikeName)) {
            userNickNameTextView.setText(userId.substring(0, 3) + "****" + userId.substring(7));
        } else {
            userNickNameTextView.setText(nikeName);
        }
        listView.setAdapter(null);
        listView.addHeaderView(headView, "", false);
        listView.setAdapter(listAdapter);
    }
    
    /**
     * Whenever the fragment becomes visible after onCreate, the header is brought in line with the
     * stored account. Logged in without a header: the header is added and the list reloaded.
     * Logged out with a header: it is removed and the list reloaded. Logged in with a header but a
     * different user than currentUserId: it is refilled and the list reloaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listView is null before onCreate has run, and then nothing is done.
        if (isVisibleToUser && listView != null) {
            userId = spUtil.getUserId();
            nikeName = spUtil.getNickName();
            userHeadImgUrl = spUtil.getUserIcon();
            friendBgImgUrl = spUtil.getFriendHomeBg();
            mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
            userNickNameTextView.setText(nikeName);
            if (StringUtil.isBlank(friendBgImgUrl)) {
                homeHeadImgView.setImageDrawable(getResources().getDrawable(R.drawable.friend_home_bg));
            } else {
                mImageLoader.displayImage(friendBgImgUrl, homeHeadImgView, homebgOptions);
            }
            // Case one: a user is stored but the header row is missing.
            if (!StringUtil.isBlank(userId) && listView.getHeaderViewsCount() == 0) {
                if (StringUtil.isBlank(nikeName)) {
                    nikeName = userId.substring(0, 3) + "****" + userId.substring(7);
                }
                mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
                userNickNameTextView.setText(nikeName);
                if (StringUtil.isBlank(nikeName)) {
                    userNickNameTextView.setText(userId.substring(0, 3) + "****" + userId.substring(7));
                } else {
                    userNickNameTextView.setText(nikeName);
                }
                listView.setAdapter(null);
                listView.addHeaderView(headView, "", false);
                listView.setAdapter(listAdapter);
                refreshLayout.autoRefresh();
            } else if (StringUtil.isBlank(userId) && listView.getHeaderViewsCount() == 1) {
                listView.removeHeaderView(headView);
                refreshLayout.autoRefresh();
            } else if (!StringUtil.isBlank(userId) && listView.getHeaderViewsCount() == 1
                    && !userId.equals(currentUserId)) {
                if (StringUtil.isBlank(nikeName)) {
                    nikeName = userId.substring(0, 3) + "****" + userId.substring(7);
                }
                mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
                userNickNameTextView.setText(nikeName);
                if (StringUtil.isBlank(nikeName)) {
                    userNickNameTextView.setText(userId.substring(0, 3) + "****" + userId.substring(7));
                } else {
                    userNickNameTextView.setText(nikeName);
                }
                // Remembered so this branch does not fire again for the same user.
                currentUserId = userId;
                refreshLayout.autoRefresh();
            }
        }
    }
    
    /**
     * Sends the Base64 PNG as the new background. The loading dialog shown here is closed by the
     * RequestStatusEvent handler.
     */
    private void uploadHomeBgImg(String img) {
        showLoadingDialog();
        UploadFriendBgRequestBean bean = new UploadFriendBgRequestBean();
        bean.setUserId(spUtil.getUserId());
        bean.setRiderImgUrl(img);
        mHttpExecutor.executePostRequest("uploadRiderImg", bean, UploadFriendBgResponseBean.class,
                this, null);
    }
    
    /**
     * Saves the returned background URL so the header and the next start show it from spUtil.
     */
    public void onEventMainThread(UploadFriendBgResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()
                && event.requestParams.funCode.equals("uploadRiderImg")) {
            spUtil.setFriendHomeBg(event.getRiderBgImage());
        }
    }
    
    /**
     * Only results with RESULT_OK are handled; a cancelled login, camera or crop leaves everything
     * unchanged. Codes 1 and 5 return from login, 2 from the camera, 4 from the crop of a photo,
     * and 6 from the crop of a picked image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After a login started from the comment action, the header is added, the list
                // is reloaded and the comment popup is reopened for the same position.
                case 1: {
                    userId = spUtil.getUserId();
                    nikeName = spUtil.getNickName();
                    userHeadImgUrl = spUtil.getUserIcon();
                    friendBgImgUrl = spUtil.getFriendHomeBg();
                    if (StringUtil.isBlank(nikeName)) {
                        nikeName = userId.substring(0, 3) + "****" + userId.substring(7);
                    }
                    if (StringUtil.isBlank(friendBgImgUrl)) {
                        homeHeadImgView.setImageDrawable(getResources().getDrawable(R.drawable.friend_home_bg));
                    } else {
                        mImageLoader.displayImage(friendBgImgUrl, homeHeadImgView, homebgOptions);
                    }
                    // The header of initView is added back: its views hold the click listeners.
                    mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
                    userNickNameTextView.setText(nikeName);
                    if (StringUtil.isBlank(nikeName)) {
                        userNickNameTextView.setText(userId.substring(0, 3) + "****" + userId.substring(7));
                    } else {
                        userNickNameTextView.setText(nikeName);
                    }
                    listView.setAdapter(null);
                    listView.addHeaderView(headView, "", false);
                    listView.setAdapter(listAdapter);
                    refreshLayout.autoRefresh();
                    showCommentView(commentPosition);
                }
                break;
                case 2: {
                    // The camera wrote to the temp file, so the crop is built from that file and
                    // its result returns as request 4.
                    Uri imageUri = Uri.fromFile(new File(Constants.file_str + "/starcar", "starcarTemp.png"));
                    Intent intent = CameralUtil.startPhotoZoom(imageUri, IMAGE_CROP_WIDTH_SCALE,
                            IMAGE_CROP_HEIGHT_SCALE, zoomWidth, zoomHeight, "TAKE_PHOTO");
                    startActivityForResult(intent, 4);
                }
                break;
                case 4:
                    // This crop result carries the image as the "data" extra rather than in the
                    // temp file.
                    bitmap = data.getParcelableExtra("data");
                    homeHeadImgView.setImageBitmap(bitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    String bitStr = Base64.encode(bytes);
                    uploadHomeBgImg(bitStr);
                    break;
                // Login started from a like: the header and list are brought in line with the new
                // account, and the like itself is not sent.
                case 5:
                    userId = spUtil.getUserId();
                    nikeName = spUtil.getNickName();
                    userHeadImgUrl = spUtil.getUserIcon();
                    friendBgImgUrl = spUtil.getFriendHomeBg();
                    if (StringUtil.isBlank(nikeName)) {
                        nikeName = userId.substring(0, 3) + "****" + userId.substring(7);
                    }
                    if (StringUtil.isBlank(friendBgImgUrl)) {
                        homeHeadImgView.setImageDrawable(getResources().getDrawable(R.drawable.friend_home_bg));
                    } else {
                        mImageLoader.displayImage(friendBgImgUrl, homeHeadImgView, homebgOptions);
                    }
                    // The header of initView is added back: its views hold the click listeners.
                    mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
                    userNickNameTextView.setText(nikeName);
                    if (StringUtil.isBlank(nikeName)) {
                        userNickNameTextView.setText(userId.substring(0, 3) + "****" + userId.substring(7));
                    } else {
                        userNickNameTextView.setText(nikeName);
                    }
                    listView.setAdapter(null);
                    listView.addHeaderView(headView, "", false);
                    listView.setAdapter(listAdapter);
                    refreshLayout.autoRefresh();
                    break;
                case 6:
                    // The picked image's crop wrote into the temp file, which is read back here.
                    Uri fileUri = Uri.fromFile(new File(Constants.file_str + "/starcar", "starcarTemp.png"));
                    // A missing or unreadable file leaves no picture, not an earlier one.
                    bitmap = null;
                    // try-with-resources closes the stream on every path. A missing file raises
                    // FileNotFoundException, which the IOException catch also handles.
                    try (InputStream in = mContext.getContentResolver().openInputStream(fileUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap == null) {
                        Toast.makeText(mContext, "图片加载失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Shown at once; the upload below only stores the server's URL when its
                    // response arrives.
                    homeHeadImgView.setImageBitmap(bitmap);
                   ByteArrayOutputStream photoArrayOutputStream = new ByteArrayOutputStream();
                   bitmap.compress(Bitmap.CompressFormat.PNG, 100, photoArrayOutputStream);
                   byte[] photoBytes = photoArrayOutputStream.toByteArray();
                   String photoBitStr = Base64.encode(photoBytes);
                   uploadHomeBgImg(photoBitStr);
                    break;
            }
        }
    }
}
