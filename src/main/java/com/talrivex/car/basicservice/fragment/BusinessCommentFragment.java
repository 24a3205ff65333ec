/*
 * Shows the store's comment preview passed in through the arguments and links to the full comment
 * list. onCreate sets the layout before initView looks up the views. initData then reads the
 * comment list and businessId and fills the ListView. initListener makes the "more" row open
 * CommentListActivity with that businessId, but only when the preview list has entries.
 */
package com.talrivex.car.basicservice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.CommentListActivity;
import com.talrivex.car.basicservice.adapter.CommentListAdapter;
import com.talrivex.car.basicservice.bean.CommentListBean;
import com.master.framework.base.BaseFragment;

import java.util.ArrayList;

public class BusinessCommentFragment extends BaseFragment {
    private RelativeLayout moreCommentContentLayout;
    private ListView commentListView;
    private TextView moreCommentTextView;
    private CommentListAdapter adapter;

    private ArrayList<CommentListBean> commentList;
    private String businessId;

    /**
     * The comments go in as a Serializable ArrayList under "data", and initData reads them back
     * under the same key.
     */
    public static BusinessCommentFragment newInstance(ArrayList<CommentListBean> commentList,String businessId){
        BusinessCommentFragment fragment = new BusinessCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",commentList);
        bundle.putString("businessId",businessId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, whose findViewById calls search this layout.
        setContentView(R.layout.business_comment_fragment);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        moreCommentContentLayout = (RelativeLayout) findViewById(R.id.moreCommentContentLayout);
        commentListView = (ListView) findViewById(R.id.commentListView);
        moreCommentTextView = (TextView) findViewById(R.id.more_comment_text_view);
    }

    private void initListener() {

        moreCommentContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty preview the row does nothing, so the full list opens only
                // when there is at least one comment.
                if (commentList == null || commentList.size() == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("businessId", businessId);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // This can be null if the caller passed no list; the checks below and in initListener
        // treat null the same as empty.
        commentList = (ArrayList<CommentListBean>) getArguments().getSerializable("data");
        businessId = getArguments().getString("businessId");
        adapter = new CommentListAdapter(getActivity(),commentList);
        commentListView.setAdapter(adapter);
        // For an empty or null list the "more" label is replaced by the no-comment message.
        if (commentList == null || commentList.size() == 0) {
            moreCommentTextView.setText("暂无评论");
        }
    }
}
