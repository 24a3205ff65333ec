/*
 * Binds a list of FriendsTrendBean entries to rows inflated from friends_trend_list_item, leaving
 * all row drawing to FriendsTrendListItemView. getView reuses a recycled row when one is passed
 * in, then gives it the bean, its position and the constructor's reply, like and delete listeners,
 * so every row reports to the same shared callbacks. The list is held by reference and must be
 * non-null, because getCount reads its size directly.
 */
package com.talrivex.car.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrivex.car.R;
import com.talrivex.car.friends.bean.FriendsTrendBean;
import com.talrivex.car.friends.view.FriendsTrendListItemView;

import java.util.List;

/**
 * 出行动态列表
 */
public class FriendsTrendListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FriendsTrendBean> friendsTrendList;
    private FriendsTrendListItemView.OnReplyListener replyListener;
    private FriendsTrendListItemView.OnLikeListener likeListener;
    private FriendsTrendListItemView.OnDeleteListener deleteListener;
    
    public FriendsTrendListAdapter(Context context, List<FriendsTrendBean> dataList,
            FriendsTrendListItemView.OnReplyListener listener,FriendsTrendListItemView.OnLikeListener likeListener,FriendsTrendListItemView.OnDeleteListener deleteListener) {
        mContext = context;
        friendsTrendList = dataList;
        replyListener = listener;
        this.likeListener = likeListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return friendsTrendList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendsTrendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            // Inflates with no parent, so inflate does not apply the layout root's XML layout
            // parameters.
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.friends_trend_list_item, null, false);
        }
        // A row whose root is not a FriendsTrendListItemView is returned unbound. Data, position
        // and listeners are set again on every call, because a recycled row may now show a
        // different entry.
        if (view instanceof FriendsTrendListItemView) {
            FriendsTrendBean bean = friendsTrendList.get(position);
            ((FriendsTrendListItemView)view).setFriendsTrendData(bean);
            ((FriendsTrendListItemView)view).setPosition(position);
            ((FriendsTrendListItemView)view).setReplyListener(replyListener);
            ((FriendsTrendListItemView)view).setLikeListener(likeListener);
            ((FriendsTrendListItemView)view).setDeleteListener(deleteListener);
        }
        return view;
    }
}
