/*
 * A ViewPager page that fetches one page of a store's comments and shows them in a ListView.
 * onCreateView inflates the layout, binds the adapter to commentList, marks the page prepared and
 * calls loadData. loadData sends the "commentList" POST only while the page is prepared and
 * visible and no request has yet been sent. The response arrives in onEventMainThread, which
 * appends the comments to commentList and refreshes the adapter.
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
 * 全部评论
 */
public class CommentFragmentAll extends ViewPagerItemFragment {
    private ListView commentListView;
    private CommentListAdapter commentListAdapter;
    /**
     * Set once the view and adapter exist; loadData does nothing before that.
     */
    private boolean isPrepared;

    /**
     * Set after the request is sent and never cleared in this class, so each instance requests
     * comments at most once.
     */
    private boolean isCommunication;

    private String businessId;
    /**
     * pageSize and pageNo stay fixed, so only the first 30 comments are requested.
     */
    private String pageSize = "30";
    private String pageNo = "1";
    /**
     * The comment type sent with the request; this page sends "0".
     */
    private String commentType="0";
    private ArrayList<CommentListBean> commentList = new ArrayList<>();

    public static CommentFragmentAll newInstance(String businessId) {
        CommentFragmentAll commentFragment =new CommentFragmentAll();
        Bundle bundle = new Bundle();
        bundle.putString("businessId", businessId);
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_all, container, false);
        commentListView = (ListView) view.findViewById(R.id.comment_list_view);
        // setData later appends to this same commentList object and then calls
        // notifyDataSetChanged.
        commentListAdapter = new CommentListAdapter(getActivity(), commentList);
        commentListView.setAdapter(commentListAdapter);
        //加载数据
        isPrepared = true;
        // businessId must be read before loadData, which may send it straight away.
        businessId = getArguments().getString("businessId");
        loadData();
        return view;
    }


    @Override
    protected void loadData() {
        // isVisible is inherited from ViewPagerItemFragment; a page that is not yet visible sends
        // nothing from here.
        if (isPrepared && isVisible && !isCommunication) {
            getCommentList();
        }
    }
    public void getCommentList() {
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
        // The flag is set as soon as the request goes out, so a second loadData call is ignored
        // even before the response arrives.
        isCommunication=true;
    }

    public void onEventMainThread(CommentListResponsBean event) {
        // CommentFragmentBad posts under the same "commentList" function code, so the posterClass
        // match keeps its response out of this list.
        if (event != null
                && event.requestParams.posterClass == getClass()
                && event.requestParams.funCode.equals("commentList")) {
            setData(event.getCommentList());
        }
    }
    public void setData(List<CommentListBean> list){
        // Appends rather than replaces; the single-request guard keeps the list from being filled
        // twice.
        commentList.addAll(list);
        commentListAdapter.notifyDataSetChanged();
    }
}
