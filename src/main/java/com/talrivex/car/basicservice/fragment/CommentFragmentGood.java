/*
 * Shows the comments of type "1" for one business ID in a list. newInstance stores the ID in the
 * arguments, and onCreateView reads it back, attaches an adapter over commentList and calls
 * loadData. loadData sends a single page-1 request of 30 items, and only once the view is built,
 * the fragment is visible and no request has been sent yet. The matching CommentListResponsBean
 * event is appended to commentList, the same list the adapter displays, and the adapter is then
 * refreshed.
 */
package com.talrivex.car.basicservice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.adapter.CommentListAdapter;
import com.talrivex.car.basicservice.bean.CommentListBean;
import com.talrivex.car.basicservice.bean.CommentListRequestBean;
import com.talrivex.car.basicservice.bean.CommentListResponsBean;
import com.google.gson.reflect.TypeToken;
import com.master.framework.base.ViewPagerItemFragment;
import com.master.framework.http.ConfigOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务评价列表中间的好评
 *
 */
public class CommentFragmentGood extends ViewPagerItemFragment {

    private ListView commentListView;
    // 当前显示的业务ID
    private String businessId;
    // 界面是否已初始化完毕
    private boolean isPrepared;
    // 用于控制不重复加载数据，当第一次加载了之后就为true
    private boolean isCommunication;
    /**
     * Both values are kept as strings because that is what the request bean takes; nothing changes
     * them, so only page 1 of up to 30 comments is ever asked for.
     */
    private String pageSize = "30";
    private String pageNo = "1";
    // 评价类型
    private String commentType = "1";
    private CommentListAdapter commentListAdapter;
    /**
     * This instance is handed to the adapter in onCreateView, so setData must change it in place
     * rather than replace it for the list to show the new rows.
     */
    private ArrayList<CommentListBean> commentList = new ArrayList<CommentListBean>();


    /**
     * 实例化一个fragment，初始化ListView的数据
     *
     * @param businessId 查询评论列表的业务ID
     * @return 返回fragment的实体对象
     */
    public static CommentFragmentGood newInstance(String businessId) {
        // The ID goes through the arguments bundle and is read back in onCreateView, so the
        // fragment must be created through this method for businessId to be set.
        CommentFragmentGood fra = new CommentFragmentGood();
        Bundle bundle = new Bundle();
        bundle.putString("businessId", businessId);
        fra.setArguments(bundle);
        return fra;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_good, container, false);
        // 初始化好评的ListView
        commentListView = (ListView) view.findViewById(R.id.comment_list_view);
        // 创建数据的adapter
        commentListAdapter = new CommentListAdapter(getActivity(), commentList);
        commentListView.setAdapter(commentListAdapter);
        // 界面初始化完毕
        isPrepared = true;
        // 获取业务ID
        businessId = getArguments().getString("businessId");
        loadData();
        return view;
    }


    @Override
    protected void loadData() {
        // 界面已初始化、当前可见并且isCommunication为false时加载，如果已经加载过为true，不再加载
        if (isPrepared && isVisible && !isCommunication) {
            // 获取数据
            getCommentList();
        }
    }


    /**
     * 获取评论列表
     */
    private void getCommentList() {
        CommentListRequestBean commentListRequestBean = new CommentListRequestBean();
        commentListRequestBean.setPageSize(pageSize);
        commentListRequestBean.setPageNo(pageNo);
        commentListRequestBean.setBusinessId(businessId);
        commentListRequestBean.setCommentType(commentType);
        ConfigOption configOption = new ConfigOption();
        configOption.type = new TypeToken<List<CommentListBean>>() {
        }.getType();
        mHttpExecutor.executePostRequest("commentList", commentListRequestBean, CommentListResponsBean.class, this, null);
        // The flag is set as soon as the request is sent, not when a response arrives, so later
        // loadData calls never send it again, even if no response comes.
        isCommunication = true;
    }


    /**
     * 添加读取到的评论的数据
     */
    public void onEventMainThread(CommentListResponsBean event) {
        if (null != event) {
            // Other subscribers can receive the same response type, so only responses to a
            // "commentList" request posted from this class are taken.
            if (event.requestParams.posterClass == getClass() && event.requestParams.funCode.equals("commentList")) {
                // setData only appends, so each accepted response adds its rows after any already
                // shown.
                setData(event.getCommentList());
            }
        }
    }


    /**
     * 设置评论Item的数据
     *
     * @param list 设置数据
     */
    public void setData(List<CommentListBean> list) {
        // 添加数据进评论的List中
        commentList.addAll(list);
        // 数据更新，更新列表
        commentListAdapter.notifyDataSetChanged();
    }

}
