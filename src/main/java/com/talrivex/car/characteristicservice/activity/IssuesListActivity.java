/*
 * Shows a paged list of rescue-service 4S stores ordered by distance, with pull-down refresh and
 * pull-up load-more. The LocationBean event starts the first request. After that, the two gesture
 * callbacks set mRefreshMode and pageNo before calling getIssuesListData. The response handler and
 * the three error handlers read mRefreshMode to finish the matching gesture, and the error
 * handlers step pageNo back after a failed load-more. setData replaces the rows on page 1, appends
 * on later pages and uses total to decide whether more can be loaded. Tapping a row's call action
 * dials the first phone number found in that store's phone text.
 */
package com.talrivex.car.characteristicservice.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.characteristicservice.adapter.IssuesListAdapter;
import com.talrivex.car.characteristicservice.bean.IssuesInfo;
import com.talrivex.car.characteristicservice.bean.IssuesListRequestBean;
import com.talrivex.car.characteristicservice.bean.IssuesListResponseBean;
import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;
import com.master.framework.http.NoNetworkEvent;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.http.ResponseStrBean;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.master.framework.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 4S店列表
 */
public class IssuesListActivity extends BaseActivity {
    // 下拉刷新上拉加载的模式
    private int mRefreshMode = PULL_DOWN_TO_REFRESH;
    
    // 定位获取城市和经纬度
    private BaiDuLocation mBaiDuLocation;
    
    // 4S店列表刷新
    private PullToRefreshLayout refreshLayout;
    
    // 4S店列表
    private PullableListView subList;
    
    // 4s店的adapter
    private IssuesListAdapter issuesListAdapter;
    
    /**
     * Filled from the response's issues count, or 0 when that is blank; setData compares it with
     * pageSize * pageNo.
     */
    private int total;
    
    // 上拉加载
    public static final int PULL_UP_TO_LOAD_MORE = 1;
    // 下拉刷新
    public static final int PULL_DOWN_TO_REFRESH = 0;
    
    // 数据Bean
    private ArrayList<IssuesInfo> listData = new ArrayList<IssuesInfo>();
    
    // 第几页
    private int pageNo = 1;
    // 每页20条
    private int pageSize = 20;
    
    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面标题和layout
        setContentView(R.layout.issues_list_activity, "4S店");
        // 隐藏掉右侧的图标
        setRightImageGone();
        // getIssuesListData is always called with false, so this is the only place the loading
        // dialog is shown; it is closed by the location, response or error handlers.
        showLoadingDialog();
        mBaiDuLocation = new BaiDuLocation(this);
        mBaiDuLocation.startLocation();
        // 初始化控件
        initView();
        // 初始化事件
        initListener();
    }

    @Override
    protected void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        subList = (PullableListView) findViewById(R.id.issues_list_view);
        issuesListAdapter = new IssuesListAdapter(this, listData, new IssuesListAdapter.cellListener() {
            
            @Override
            public void cell(int position) {
                // position indexes listData, the list the adapter shows.
                String phone = listData.get(position).getPhone();
                if (phone != null && !("".equals(phone))) {
                    // 保存号码结果的集合
                    List<String> contacInfoList = new ArrayList<String>();
                    // 正则表达式
                    String regex = "((\\+?86)?1\\d{10})|((\\(?(0[12]\\d)\\)?|\\(?(0[3-9]\\d{2})\\)?)?-?[2-9]\\d{6,7})";
                    String tempStr = new String();
                    // The pattern accepts a mobile number (optional "+86"/"86", then "1" and ten
                    // digits) or a landline (optional parenthesised area code 0[12]x or 0[3-9]xx,
                    // optional hyphen, then 7–8 digits starting 2–9).
                    Matcher m = Pattern.compile(regex)
                            .matcher(phone);
                    while (m.find()) {
                        tempStr = m.group(); // 当前正则式的匹配结果
                        // This turns "(021)-52345678" into "02152345678"; a leading "+" is not
                        // removed.
                        tempStr = tempStr.replaceAll(
                                "[-\\(\\)]", "");
                        contacInfoList.add(tempStr);
                    }
                    if (contacInfoList.size() == 0) {
                        Toast.makeText(IssuesListActivity.this.getApplication(),
                                "无效的联系方式！", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Only the first number found is used, and ACTION_DIAL opens the dialer
                        // prefilled rather than calling.
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:"
                                        + contacInfoList.get(
                                        0).toString()));
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(IssuesListActivity.this.getApplication(),
                            "联系方式为空", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        subList.setAdapter(issuesListAdapter);
    }

    @Override
    protected void initListener() {
        // 下拉刷新和上拉刷新监听
        refreshLayout
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(
                            PullToRefreshLayout pullToRefreshLayout) {
                        // The mode is set before the request so the response and error handlers
                        // finish the refresh rather than a load-more.
                        mRefreshMode = PULL_DOWN_TO_REFRESH;
                        // 设置是否可以加载
                        refreshLayout.setCanLoadMore(true);
                        // 下拉刷新取第一页的数据
                        pageNo = 1;
                        // 获取4S店列表数据
                        getIssuesListData(false);

                    }

                    @Override
                    public void onLoadMore(
                            PullToRefreshLayout pullToRefreshLayout) {
                        // Loading more is only allowed once something is listed. pageNo is
                        // advanced before the request, and the error handlers step it back when
                        // this list's request failed, so the next pull asks for that page again.
                        if (listData != null && listData.size() > 0) {
                            mRefreshMode = PULL_UP_TO_LOAD_MORE;
                            pageNo++;
                            getIssuesListData(false);
                        }
                    }
                });
    }

    /**
     * When isShowLoadingDialog is false, no dialog is shown; all shown callers pass false and rely
     * on the pull gesture's own indicator.
     */
    private void getIssuesListData(boolean isShowLoadingDialog) {
        if(isShowLoadingDialog) {
            showLoadingDialog();
        }
        IssuesListRequestBean bean = new IssuesListRequestBean();
        bean.setUserId(spUtil.getUserId());
        bean.setCurrentCity(spUtil.getCurrentCity());
        bean.setLatitude(BaseApplication.latitude);
        bean.setLongitude(BaseApplication.longitude);
        // Sort order and service type are fixed; only the page, location and user vary between
        // requests.
        bean.setOrderType("distance");
        bean.setServiceType("RESCUE");
        // The int paging fields are sent as decimal strings, such as "1" and "20".
        bean.setPageNo("" + pageNo);
        bean.setPageSize("" + pageSize);
        mHttpExecutor.executePostRequest("issuesList",
                bean, IssuesListResponseBean.class, this, null);
    }

    /**
     * 4S店列表结果
     */
    public void onEventMainThread(IssuesListResponseBean event) {
        if (null != event) {
            if (event.requestParams.posterClass == getClass()
                    && event.requestParams.funCode
                    .equals("issuesList")) {
                // Finishes whichever gesture started the request, passing SUCCEED here and 1 in the
                // failure paths.
                if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                    // On the first load, started by the location event, mRefreshMode still holds
                    // its initial pull-down value, so refreshFinish is called here.
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                closeLoadingDialog();
                // A blank count leaves total at 0, which in setData turns load-more off because
                // pageSize * pageNo is at least 20.
                if (!StringUtil.isBlank(event.getIssuesCount())) {
                    total = Integer.parseInt(event.getIssuesCount());
                } else {
                    total = 0;
                }
                setData(event.getIssuesList());
            }
        }
    }

    @Override
    public void onEventMainThread(NoNetworkEvent event) {
        // 网络错误
        closeLoadingDialog();
        closeLoadingLayout();
        // After a failed refresh, pageNo stays 1 and setData is not called, so the rows already
        // shown are kept.
        if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
            refreshLayout.refreshFinish(1);
        } else {
            refreshLayout.loadmoreFinish(1);
            // The funCode check limits the step-back to this list's requests. For example, a pull
            // from page 2 sets pageNo to 3; if the request fails, pageNo returns to 2 and the next
            // pull asks for page 3 again.
            if ("issuesList".equals(event.requestParams.funCode)) {
                pageNo--;
            }
        }
        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onEventMainThread(ResponseStrBean event) {
        // 返回结果异常
        closeLoadingDialog();
        closeLoadingLayout();
        if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
            refreshLayout.refreshFinish(1);
        } else {
            refreshLayout.loadmoreFinish(1);
            // Same handling as the no-network case, except that the toast shows the server's
            // result remark.
            if ("issuesList".equals(event.getRequestParams().funCode)) {
                pageNo--;
            }
        }
        Toast.makeText(mContext, event.getResultRemark(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEventMainThread(
            RequestStatusEvent requestStatusEvent) {
        switch (requestStatusEvent.requestStatus) {
            // A successful end only closes the dialogs and leaves the refresh layout alone; a failed
            // end also finishes the gesture and shows a toast.
            case RequestStatusEvent.STATUS_REQUEST_END_SUCCESS:
                closeLoadingDialog();
                closeLoadingLayout();
                break;
            case RequestStatusEvent.STATUS_REQUEST_END_ERROR: // 服务异常
                closeLoadingDialog();
                closeLoadingLayout();
                if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                    refreshLayout.refreshFinish(1);
                } else {
                    refreshLayout.loadmoreFinish(1);
                    if ("issuesList".equals(requestStatusEvent.requestParams.funCode)) {
                        pageNo--;
                    }
                }

                Toast.makeText(mContext, "服务异常～～",
                        Toast.LENGTH_SHORT).show();
                break;
            // Any other request status leaves the dialogs and the refresh layout as they are.
            default:
                break;
        }
    }

    /**
     * 设置列表数据
     */
    private void setData(List<IssuesInfo> data) {
        // Page 1 comes from the first load or a refresh, so the old rows are dropped and the new
        // ones replace them instead of being appended.
        if (pageNo == 1) {
            listData.clear();
        }

        // With pageSize 20 and total 45, page 2 gives 40 < 45, so load-more stays on, and page 3
        // gives 60 ≥ 45, so it turns off. With total 40, page 2 gives 40, which is not below 40,
        // so it turns off.
        if ((pageSize * pageNo) < total) {
            refreshLayout.setCanLoadMore(true);
        } else {
            refreshLayout.setCanLoadMore(false);
        }

        listData.addAll(data);
        issuesListAdapter.notifyDataSetChanged();
    }

    /**
     * 定位城市的返回结果
     */
    public void onEventMainThread(LocationBean bean) {
        // Without a located city, no request is sent and the refresh layout is not touched; only
        // the dialog is closed and a toast is shown.
        if (StringUtil.isBlank(BaseApplication.locationCity)) {
            closeLoadingDialog();
            Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            getIssuesListData(false);
        }
    }
}
