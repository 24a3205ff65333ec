/*
 * A ViewPager page that loads one page of a store's comments of type "2" into a ListView.
 * onCreateView inflates the layout, binds the adapter to commentList, marks the page prepared and
 * calls loadData. loadData posts "commentList" only while the page is prepared and visible and no
 * request has yet been sent. onEventMainThread takes the matching response, and setData appends
 * its comments and refreshes the adapter.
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

public class CommentFragmentBad extends ViewPagerItemFragment {
    private ListView commentListView;
    private CommentListAdapter commentListAdapter;
    /**
     * True once onCreateView has built the list and adapter; until then loadData sends nothing.
     */
    private boolean isPrepared;
    /**
     * Set after the request goes out and never reset in this class, so each instance sends at most
     * one request.
     */
    private boolean isCommunication;

    private String businessId;
    /**
     * pageSize and pageNo are fixed, so only the first 30 comments of this type are fetched.
     */
    private String pageSize = "30";
    private String pageNo = "1";
    /**
     * The comment type sent with the request; this page sends "2".
     */
    private String commentType = "2";
    private ArrayList<CommentListBean> commentList = new ArrayList<>();

    public static CommentFragmentBad newInstance(String businessId) {
        CommentFragmentBad commentFragmentBad = new CommentFragmentBad();
        Bundle bundle = new Bundle();
        bundle.putString("businessId", businessId);
        commentFragmentBad.setArguments(bundle);
        return commentFragmentBad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_bad, container, false);
        commentListView = (ListView) view.findViewById(R.id.comment_list_view);
        // setData appends to this same commentList object before calling notifyDataSetChanged.
        commentListAdapter = new CommentListAdapter(getActivity(), commentList);
        commentListView.setAdapter(commentListAdapter);
        //加载数据
        isPrepared = true;
        // Read before loadData, because loadData may send the request at once.
        businessId = getArguments().getString("businessId");
        loadData();
        return view;
    }

    @Override
    protected void loadData() {
        // isVisible comes from ViewPagerItemFragment; while the page is hidden, this call sends
        // nothing.
        if (isPrepared && isVisible && !isCommunication) {
            getCommentList();
        }
    }

    private void getCommentList() {
// 3.构造请求参数
        CommentListRequestBean commentListRequestBean = new CommentListRequestBean();
        commentListRequestBean.setPageSize(pageSize);
        commentListRequestBean.setPageNo(pageNo);
        commentListRequestBean.setBusinessId(businessId);
        commentListRequestBean.setCommentType(commentType);
        //    集合用这个
        ConfigOption configOption = new ConfigOption();
        configOption.type = new TypeToken<List<CommentListBean>>() {
        }.getType();
        // 4.调用框架请求接口
        mHttpExecutor.executePostRequest("commentList", commentListRequestBean,
                CommentListResponsBean.class, this, null);
        // Set right after posting, so further loadData calls are ignored even while the response
        // is pending.
        isCommunication = true;
    }

    public void onEventMainThread(CommentListResponsBean event) {
        // CommentFragmentAll uses the same "commentList" function code, so the posterClass check
        // keeps its response out of this page.
        if (event != null
                && event.requestParams.posterClass == getClass()
                && event.requestParams.funCode.equals("commentList")) {
            setData(event.getCommentList());
        }
    }

    public void setData(List<CommentListBean> list) {
        // Adds to the existing entries; with only one request per instance, the list is filled
        // once.
        commentList.addAll(list);
        commentListAdapter.notifyDataSetChanged();
    }
}
