/*
 * Shows one user's trends as a paged list under a header with avatar, nickname and a background
 * image, and for the local user lets that background be replaced by a cropped photo. getData posts
 * a "myTrend" request built from the shared pageNo. The reply reaches
 * onEventMainThread(MyTrendListVieweResponseBean), which passes it to setData to fill
 * trendListData, the list the adapter also reads. The failure handlers end the pending gesture and
 * roll back pageNo after a failed load more, and mRefreshMode records which gesture is pending.
 * The photo path runs from the dialog through onActivityResult request codes 2 or 3, then crop
 * code 4, then uploadHomeBgImg.
 */
package com.talrivex.car.friends.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.config.Constants;
import com.talrivex.car.friends.adapter.MyTrendAdapter;
import com.talrivex.car.friends.bean.DeleteMyTrendBean;
import com.talrivex.car.friends.bean.MyTrendListViewRequestBean;
import com.talrivex.car.friends.bean.MyTrendListVieweResponseBean;
import com.talrivex.car.friends.bean.UploadFriendBgRequestBean;
import com.talrivex.car.friends.bean.UploadFriendBgResponseBean;
import com.master.framework.base.BaseActivity;
import com.master.framework.http.NoNetworkEvent;
import com.master.framework.http.RequestParams;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.http.ResponseStrBean;
import com.master.framework.manager.AppManager;
import com.master.framework.util.Base64;
import com.master.framework.util.CameralUtil;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.TakePhotoDialog;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.master.framework.widget.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyTrendActivity extends BaseActivity {
    /**
     * The two gesture modes stored in mRefreshMode; when a reply or failure arrives they decide
     * whether refreshFinish or loadmoreFinish ends the pull animation.
     */
    public static final int PULL_DOWN_TO_REFRESH = 0x000;
    public static final int PULL_UP_TO_LOAD_MORE = 0x001;
    MyTrendAdapter adapter;
    private PullableListView myListView;
    private String nikeName;
    private String carBrandName;
    private String userHeadImgUrl;
    private String userId;
    private RelativeLayout headView;
    private TextView userNickNameTextView;
    private ImageView userHeadImg;
    /**
     * One-based page index sent with each request; page 1 means the reply replaces the list
     * instead of being appended to it.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int mRefreshMode = PULL_DOWN_TO_REFRESH;
    private ImageView img_title_bg;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /**
     * The same list object is handed to MyTrendAdapter in initView, so every handler changes it in
     * place and calls notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<MyTrendListVieweResponseBean.TrendInfo> trendListData = new ArrayList<MyTrendListVieweResponseBean.TrendInfo>();
    private PullToRefreshLayout refresh_view;
    private RelativeLayout refresh_head;
    private RelativeLayout load_more;

    /**
     * trend的总数量
     */
    private int trendCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        nikeName = intent.getStringExtra("nickName");
        userId = intent.getStringExtra("MyOrOtherUsedID");
        userHeadImgUrl = intent.getStringExtra("userHeadImgUrl");
        // The title is "相册" when the passed nickname equals the local user's nickname, and
        // otherwise that nickname.
        if (spUtil.getNickName().equals(nikeName)) {
            setContentView(R.layout.my_trend_activity, "相册");
        } else {
            setContentView(R.layout.my_trend_activity, nikeName);
        }
        setRightButtonGone();

        // initView must run first, because it assigns img_title_bg, refresh_view and the adapter
        // that the following steps and the reply handlers use.
        initView();

        // Ownership is decided by comparing the passed user id with the local one; only the
        // owner's background gets the friend_home_bg placeholders and becomes clickable.
        if (userId.equals(spUtil.getUserId())) {
            mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.friend_home_bg)//加载失败时显示的图片
                    .showImageOnLoading(R.drawable.friend_home_bg).showImageForEmptyUri(R.drawable.friend_home_bg)//加载中及URI为空时显示的图片
                    .showStubImage(R.drawable.friend_home_bg).cacheInMemory()//在内存中缓存
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            img_title_bg.setClickable(true);
        } else {
            mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.friend_personal_home_bg)//加载失败时显示的图片
                    .showImageOnLoading(R.drawable.friend_personal_home_bg).showImageForEmptyUri(R.drawable.friend_personal_home_bg)//加载中及URI为空时显示的图片
                    .showStubImage(R.drawable.friend_personal_home_bg).cacheInMemory()//在内存中缓存
                    .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            img_title_bg.setClickable(false);
        }
        // The first page is fetched with the blocking loading dialog, while later pull gestures
        // call getData(false).
        getData(true);
        initListener();
    }

    /**
     * Callers set pageNo and mRefreshMode before calling, since the request copies pageNo as it is
     * at that moment; both the viewed userId and the local user id are sent.
     */
    private void getData(Boolean isShowLoadingDialog) {
        if (isShowLoadingDialog) {
            showLoadingDialog();
        }

        MyTrendListViewRequestBean requestBean = new MyTrendListViewRequestBean();
        requestBean.setUserId(userId);
        requestBean.setPageNo("" + pageNo);
        requestBean.setPageSize("" + pageSize);
        requestBean.setLocalUserId(spUtil.getUserId());
        mHttpExecutor.executePostRequest("myTrend", requestBean, MyTrendListVieweResponseBean.class, this, null);

    }

    public void onEventMainThread(MyTrendListVieweResponseBean event) {
        if (event == null) {
            return;
        }

        // Replies posted by another class are dropped, and so are replies reaching this screen
        // when it is not the front activity.
        if (event.requestParams.posterClass != this.getClass() || this != AppManager.getAppManager().currentActivity()) {
            return;
        }
        if (event.requestParams.funCode.equals("myTrend")) {
            // The finishing call follows the mode set by the last gesture: SUCCEED on this success
            // path and 1 on every failure path.
            if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }
        closeLoadingDialog();
        // A blank count is treated as zero, which later turns load more off in setData.
        if (!StringUtil.isBlank(event.getTrendCount())) {

            trendCount = Integer.parseInt(event.getTrendCount());
            Log.e("数量", "trendCount");
        } else {
            trendCount = 0;
        }

        setData(event);
    }

    /**
     * Saves the car brand for the detail screen, rebuilds mOptions for the background (replacing
     * the avatar options set in initView), shows the returned background and then merges the page
     * into the list.
     */
    private void setData(MyTrendListVieweResponseBean event) {
        carBrandName=event.getCarBrandName();
        if (userId.equals(spUtil.getUserId())){//判断为本人的，设置相关的效果；
            mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.friend_home_bg)//加载失败时显示的图片
                    .showImageOnLoading(R.drawable.friend_home_bg).showImageForEmptyUri(R.drawable.friend_home_bg)//加载中及URI为空时显示的图片
                    .showStubImage(R.drawable.friend_home_bg).cacheInMemory()//在内存中缓存
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            img_title_bg.setClickable(true);
        }else{
            mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.friend_personal_home_bg)//加载失败时显示的图片
                    .showImageOnLoading(R.drawable.friend_personal_home_bg).showImageForEmptyUri(R.drawable.friend_personal_home_bg)//加载中及URI为空时显示的图片
                    .showStubImage(R.drawable.friend_personal_home_bg).cacheInMemory()//在内存中缓存
                    .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            img_title_bg.setClickable(false);
        }
        mImageLoader.displayImage(event.getRiderBgImage(), img_title_bg, mOptions);
        // A first page, from the initial load or a pull down, replaces the list; any later page is
        // appended after the existing items.
        if (pageNo == 1) {
            trendListData.clear();
        }
        trendListData.addAll(event.getTrendList());
        adapter.notifyDataSetChanged();
        // Load more stays on while the pages fetched so far could not yet hold every trend; with
        // pageSize 20 and trendCount 45, page 2 gives 40 < 45 so it stays on, and page 3 gives 60
        // ≥ 45 so it is turned off.
        if (pageSize*pageNo<trendCount){
            refresh_view.setCanLoadMore(true);
        }
        else{
            refresh_view.setCanLoadMore(false);
        }
        Log.e("数量", "trendCount"+pageNo+pageSize+trendCount);

    }

    /**
     * With no network, the pending gesture is ended with the failure code 1, and a failed load
     * more also gets its page rolled back.
     */
    @Override
    public void onEventMainThread(NoNetworkEvent event) {
        closeLoadingDialog();
        closeLoadingLayout();
        if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
            refresh_view.refreshFinish(1);
        } else {
            refresh_view.loadmoreFinish(1);
            loadMoreFailed(event.requestParams);
        }
        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A failed load-more of this screen's list leaves pageNo on the page before it, so the next one
     * asks again; like the reply, only the screen in front takes it.
     */
    private void loadMoreFailed(RequestParams requestParams) {
        // The rolled-back value comes from the page number stored in the failed request, not from
        // the field: a request for page "3" sets pageNo to 2, so the next onLoadMore asks for page
        // 3 again.
        if (requestParams != null && requestParams.requestBean instanceof MyTrendListViewRequestBean
                && this == AppManager.getAppManager().currentActivity()) {
            pageNo = Integer.parseInt(((MyTrendListViewRequestBean) requestParams.requestBean).getPageNo()) - 1;
        }
    }

    /**
     * A server reply of this type counts as a failure here, so it ends the pending gesture like
     * the other failures and shows the server's remark text.
     */
    @Override
    public void onEventMainThread(ResponseStrBean event) {
        closeLoadingDialog();
        closeLoadingLayout();
        if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
            refresh_view.refreshFinish(1);
        } else {
            refresh_view.loadmoreFinish(1);
            loadMoreFailed(event.getRequestParams());
        }
        Toast.makeText(mContext, event.getResultRemark(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
        // A successful end only closes the loading views, while an error end also ends the pending
        // refresh or load more and shows an error toast.
        switch (requestStatusEvent.requestStatus) {
            case RequestStatusEvent.STATUS_REQUEST_END_SUCCESS:
                closeLoadingDialog();
                closeLoadingLayout();
                break;
            case RequestStatusEvent.STATUS_REQUEST_END_ERROR:
                closeLoadingDialog();
                closeLoadingLayout();
                if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                    refresh_view.refreshFinish(1);
                } else {
                    refresh_view.loadmoreFinish(1);
                    loadMoreFailed(requestStatusEvent.requestParams);
                }
                Toast.makeText(mContext, "服务异常～～", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void initView() {
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.friend_user_head_default)//加载失败时显示的图片
                .showImageForEmptyUri(R.drawable.friend_user_head_default).showStubImage(R.drawable.friend_user_head_default)//URI为空及加载中显示的图片
                .cacheInMemory()//在内存中缓存
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .build();
        myListView = (PullableListView) findViewById(R.id.my_trend_list);
        headView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.friends_trend_list_head, null);
        userHeadImg = (ImageView) headView.findViewById(R.id.user_head_image_view);
        img_title_bg = (ImageView) headView.findViewById(R.id.imageView);
        userNickNameTextView = (TextView) headView.findViewById(R.id.user_name_text_view);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_head = (RelativeLayout) refresh_view.findViewById(R.id.head_view);
        load_more = (RelativeLayout) refresh_view.findViewById(R.id.loadmore_view);
        mImageLoader.displayImage(userHeadImgUrl, userHeadImg, mOptions);
        userNickNameTextView.setText(nikeName);
        // The header is added as a non-selectable item, so list view positions are one higher than
        // trendListData indexes, which is why the click and delete handlers subtract 1.
        myListView.addHeaderView(headView, "", false);
        myListView.setDividerHeight(1);
        myListView.setDivider(new ColorDrawable(Color.GRAY));
        adapter = new MyTrendAdapter(MyTrendActivity.this, trendListData);
        myListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull down resets to page 1 and turns load more back on until setData checks
                // the new count.
                mRefreshMode = PULL_DOWN_TO_REFRESH;
                refresh_view.setCanLoadMore(true);
                pageNo = 1;
                getData(false);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load more is sent only when the list already holds items; the page number is
                // raised before the request, and a failure lowers it again through loadMoreFailed.
                if (trendListData != null && trendListData.size() > 0) {
                        mRefreshMode = PULL_UP_TO_LOAD_MORE;
                        pageNo ++;
                        getData(false);

                }
            }
        });

        // Only the owner's header background gets a click listener, which matches the setClickable
        // choices made in onCreate and setData.
        if (userId.equals(spUtil.getUserId())) {
            img_title_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TakePhotoDialog(mContext, new TakePhotoDialog.OnDialogClickListener() {
                        @Override
                        public void clickListener(int which, Intent intent) {
                            // Choice 0 starts the camera as request 2 and choice 1 the gallery as
                            // request 3; onActivityResult reads the picture differently for each
                            // of the two codes.
                            if (which == 0) {
                                startActivityForResult(intent, 2);
                            } else if (which == 1) {
                                startActivityForResult(intent, 3);
                            }
                        }
                    }).showDialog();
                }
            });

        }

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped trend is sent as a Serializable together with the user details;
                // position is the raw list position including the header, and that value can later
                // come back in a DeleteMyTrendBean.
                Intent intent = new Intent(MyTrendActivity.this, TrendDetailActivity.class);
                // The owner's screen sends the local user's stored icon as headUrl, while another
                // user's screen sends the avatar URL it was opened with.
                if (userId.equals(spUtil.getUserId())) {
                    Bundle bundle = new Bundle();
                    MyTrendListVieweResponseBean.TrendInfo myTrend = trendListData.get(i - 1);
                    bundle.putSerializable("myTrend", myTrend);
                    intent.putExtras(bundle);
                    intent.putExtra("userId", userId);
                    intent.putExtra("nickName", nikeName);
                    intent.putExtra("carBrandName",carBrandName);
                    intent.putExtra("headUrl", spUtil.getUserIcon());
                    intent.putExtra("position", i);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    MyTrendListVieweResponseBean.TrendInfo myTrend = trendListData.get(i - 1);
                    bundle.putSerializable("myTrend", myTrend);
                    intent.putExtras(bundle);
                    intent.putExtra("userId", userId);
                    intent.putExtra("nickName", nikeName);
                    intent.putExtra("carBrandName",carBrandName);
                    intent.putExtra("headUrl", userHeadImgUrl);
                    intent.putExtra("position", i);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the Base64 image string under the local user id; the reply is handled by
     * onEventMainThread(UploadFriendBgResponseBean).
     */
    private void uploadHomeBgImg(String img) {
        showLoadingDialog();
        UploadFriendBgRequestBean bean = new UploadFriendBgRequestBean();
        bean.setUserId(spUtil.getUserId());
        bean.setRiderImgUrl(img);
        mHttpExecutor.executePostRequest("uploadRiderImg", bean, UploadFriendBgResponseBean.class, this, null);
    }

    public void onEventMainThread(UploadFriendBgResponseBean event) {
        if (event == null) {
            return;
        }
        // Unlike the list reply, this reply is checked only against the posting class and not
        // against the front activity.
        if (event.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (event.requestParams.funCode.equals("uploadRiderImg")) {
            // The background URL returned by the server is stored locally, and the header image is
            // left as the bitmap already shown in onActivityResult.
            spUtil.setFriendHomeBg(event.getRiderBgImage());

        }
    }

    public void onEventMainThread(DeleteMyTrendBean event) {
        // The event's position includes the header row, as set in the item click intent, so 1 is
        // subtracted to reach the list index.
        trendListData.remove(event.getPosition() - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * The crop keeps a 4:3 aspect ratio and outputs a 400 × 300 image, which is the same ratio.
     */
    private int IMAGE_CROP_WIDTH_SCALE = 4;
    private int IMAGE_CROP_HEIGHT_SCALE = 3;
    private int zoomWidth = 400;
    private int zoomHeight = 300;

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop step is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // A gallery pick returns its image in the result's data URI, and that URI is
                    // passed to the crop step, whose result comes back as request 4.
                    Intent intent = CameralUtil.startPhotoZoom(data.getData(), IMAGE_CROP_WIDTH_SCALE, IMAGE_CROP_HEIGHT_SCALE, zoomWidth, zoomHeight);
                    startActivityForResult(intent, 4);
                    break;
                case 2:
                    // 照相返回自己制定的path
                    File tempFile = new File(Constants.file_str + "/starcar", "starcarTemp.png");
                    // The camera result is read from the fixed temp file rather than from the
                    // returned intent, and then goes through the same crop as a gallery pick.
                    Intent intent2 = CameralUtil.startPhotoZoom(Uri.fromFile(tempFile), IMAGE_CROP_WIDTH_SCALE, IMAGE_CROP_HEIGHT_SCALE, zoomWidth, zoomHeight);
                    startActivityForResult(intent2, 4);
                    break;
                case 4:
                    // The cropped bitmap arrives in the "data" extra and is shown at once; it is
                    // then encoded as a full-quality PNG in Base64 for the upload.
                    Bitmap bmap = data.getParcelableExtra("data");
                    img_title_bg.setImageBitmap(bmap); // 用ImageView显示出来
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    String bitStr = Base64.encode(bytes);
                    // The upload is sent only when saving the picture locally gives a non-null
                    // result; otherwise a toast is shown, although the new bitmap stays on screen.
                    if (CameralUtil.SavePicInLocal(bmap) != null) {
                        uploadHomeBgImg(bitStr);
                    } else {
                        Toast.makeText(mContext, "图片加载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }


}
